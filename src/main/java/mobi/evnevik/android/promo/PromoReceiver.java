/*
 * Accepts only broadcasts with the shared action, an APP_ID equal to this application's package
 * name, and COMN_TYPE 1. A missing COMN_TYPE defaults to 0 and is rejected. Each accepted response
 * overwrites every response field in PromoManager. Statuses "0" to "3" are then forwarded to the
 * manager's handler as messages with the same number. Any other status is stored but shows
 * nothing.
 */
package mobi.evnevik.android.promo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stores a promotion response meant for this application in the {@link PromoManager}
 * and passes its status on to the manager's handler.
 */
final class PromoReceiver extends BroadcastReceiver {

	final PromoManager promoManager;

	PromoReceiver(PromoManager promoManager){
		this.promoManager = promoManager;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if(action.equals("mobi.evnevik.android.receiver.COMN_ACTION")){
			// DeviceInfo is used here only to get the package name that APP_ID is compared
			// against.
			DeviceInfo info = new DeviceInfo(context, false, (byte) 0);
			String appId = intent.getStringExtra("APP_ID");
			int comnType = intent.getIntExtra("COMN_TYPE", 0);
			// A null APP_ID is rejected before equals is called. A broadcast for another
			// application, or with any COMN_TYPE other than 1, leaves the manager untouched.
			if(appId == null || !appId.equals(info.getPackageName()) || comnType != 1)
				return;
			String responseStatus = intent.getStringExtra("r_stat");
			String requestId = intent.getStringExtra("r_id");
			String message = intent.getStringExtra("txt");
			String url = intent.getStringExtra("url");
			String type = intent.getStringExtra("t");
			String adId = intent.getStringExtra("adid");
			String appName = intent.getStringExtra("app");
			String packageName = intent.getStringExtra("pkg");
			String barTitle = intent.getStringExtra("bar");
			String positiveBtn = intent.getStringExtra("submitbtn");
			String negativeBtn = intent.getStringExtra("cancelbtn");
			String openMode = intent.getStringExtra("open_mode");
			String adRequestTime = intent.getStringExtra("ad_req_dt");
			// All fields are written before the message is sent, so the handler and dialog
			// listener read this response. A second accepted broadcast arriving before the message
			// is handled would replace them.
			promoManager.requestId = requestId;
			promoManager.message = message;
			promoManager.adId = adId;
			promoManager.appName = appName;
			promoManager.packageName = packageName;
			promoManager.url = url;
			promoManager.barTitle = barTitle;
			promoManager.positiveLabel = positiveBtn;
			promoManager.negativeLabel = negativeBtn;
			promoManager.openMode = openMode;
			promoManager.adRequestTime = adRequestTime;
			promoManager.responseStatus = responseStatus;
			promoManager.type = type;
			// The number sent matches the status string, so for example "2" becomes what 2 and,
			// like "1" and "3", shows the dialog.
			if(responseStatus.equals("0"))
				promoManager.handler.sendEmptyMessage(0);
			else if(responseStatus.equals("1"))
				promoManager.handler.sendEmptyMessage(1);
			else if(responseStatus.equals("2"))
				promoManager.handler.sendEmptyMessage(2);
			else if(responseStatus.equals("3"))
				promoManager.handler.sendEmptyMessage(3);
		}
	}

}
