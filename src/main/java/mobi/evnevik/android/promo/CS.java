/*
 * Handles each intent on the IntentService worker thread. It builds the shared parameter list,
 * adds the type, the install age in days and every String extra, and posts them as a UTF-8 form to
 * serverUrl. Reports end once posted. Only an update check answered with status 200 has its body
 * parsed into an AdInfo and sent again as extras of a COMN_ACTION broadcast. Network and parse
 * errors are printed and end the call with no broadcast.
 */
package mobi.evnevik.android.promo;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import java.io.IOException;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import mobi.evnevik.android.cm.ad.AdInfo;
import mobi.evnevik.android.cm.ad.AdXmlHandler;
import mobi.evnevik.android.cm.util.AppInstallUtil;
import mobi.evnevik.android.cm.util.HttpPoster;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.xml.sax.SAXException;

/**
 * Posts the update check (ck_update_type 20480) and the reports (20481, 20482, 20485) to the
 * promotion server, and broadcasts the check's reply for {@link PromoReceiver}.
 */
public final class CS extends IntentService {

	/**
	 * The promotion server's address.
	 */
	public static String serverUrl = "http://check.promo.example/check_v1_2";

	public CS() {
		super("CS");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		int type = intent.getIntExtra("ck_update_type", 0);
		// The second argument is 0 for the update check and 3 for every other type.
		List<NameValuePair> params = UrlBuilder.buildParams(this, type == 20480 ? 0 : 3);
		params.add(new BasicNameValuePair("ck_update_type", String.valueOf(type)));
		// AppInstallUtil counts the install day itself as day 1, as the library test shows.
		params.add(new BasicNameValuePair("days", String.valueOf(AppInstallUtil.getDaysSinceInstall(this))));
		// The report's own fields: r_id, t, u_stat, adid and t_period.
		Bundle extras = intent.getExtras();
		for (String name : extras.keySet()) {
			// Only String extras are copied, so the int ck_update_type extra is not sent a second
			// time.
			if (extras.get(name) instanceof String)
				params.add(new BasicNameValuePair(name, extras.getString(name)));
		}
		try {
			if (HttpPoster.postForm(serverUrl, params, "UTF-8") != 200 || type != 20480)
				return;
			AdXmlHandler handler = new AdXmlHandler();
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			// The reply is read from HttpPoster's static responseStream, so this must follow the
			// postForm call above.
			factory.newSAXParser().parse(HttpPoster.responseStream, handler);
			AdInfo info = handler.getAdInfo();
			Intent reply = new Intent("mobi.evnevik.android.receiver.COMN_ACTION");
			reply.putExtra("APP_ID", getPackageName());
			reply.putExtra("COMN_TYPE", 1);
			reply.putExtra("t", String.valueOf(type));
			reply.putExtra("r_stat", info.getResultStatus());
			reply.putExtra("r_id", info.getRequestId());
			reply.putExtra("adid", info.getAdId());
			reply.putExtra("txt", info.getText());
			reply.putExtra("url", info.getUrl());
			reply.putExtra("app", info.getAppName());
			reply.putExtra("pkg", info.getPackageName());
			reply.putExtra("bar", info.getBar());
			reply.putExtra("submitbtn", info.getSubmitButton());
			reply.putExtra("cancelbtn", info.getCancelButton());
			reply.putExtra("open_mode", info.getOpenMode());
			reply.putExtra("ad_req_dt", info.getAdRequestDate());
			sendBroadcast(reply);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}
	}

}
