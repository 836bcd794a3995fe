package mobi.evnevik.android.promo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;

import mobi.evnevik.android.cm.ad.ChineseUpToDateMessage;
import mobi.evnevik.android.cm.ad.EnglishUpToDateMessage;
import mobi.evnevik.android.cm.ad.LocalizedMessage;

/**
 * Receives promotion responses broadcast by {@link CS} and shows them to the user.
 */
public final class PromoManager {
	
	LocalizedMessage upToDateMessage; 

	/**
	 * Picks the localized messages and registers the receiver for promotion
	 * responses on the given {@code Context}.
	 */
	public PromoManager(Context context){
		this.context = context;
		Language language = UrlBuilder.currentLanguage(context.getApplicationContext());
		if(Language.CHINESE == language)
			upToDateMessage = new ChineseUpToDateMessage();
		else
			upToDateMessage = new EnglishUpToDateMessage();
		IntentFilter filter = new IntentFilter();
		filter.addAction("mobi.evnevik.android.receiver.COMN_ACTION");
		// Only senders with this app's signature permission (the app itself, so CS) are heard.
		this.context.registerReceiver(receiver, filter, context.getPackageName() + ".permission.PROMO", null);
	}
	
	/**
	 * Unregisters the receiver from the {@code Context}.
	 */
	public final void unregister(){
		if(null != context)
			context.unregisterReceiver(receiver);
	}
	/**
	 * @return  the id of the last received request, -1 if none was received
	 */
	public final String getRequestId(){
		return requestId;
	}
	
	
	/**
	 * @return  the id of the last received ad
	 */
	public final String getAdId(){
		return adId;
	}
	
	
	Context context;
	
	private BroadcastReceiver receiver = new PromoReceiver(this);
	
	String requestId = "-1";
	
	String adId;
	
	String adRequestTime;
	
	String openMode;
	
	String userStatus = "0";
	
	String message;
	
	String url;
	
	String responseStatus;
	
	String positiveLabel;
	
	String negativeLabel;
	
	String appName;
	
	String packageName;
	
	String barTitle;
	
	long startTime;
	
	String type;
	
	PromoDialogListener dialogListener = new PromoDialogListener(this);
	
	Handler handler = new PromoHandler(this);
}
