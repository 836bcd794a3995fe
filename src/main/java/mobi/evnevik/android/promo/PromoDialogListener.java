/*
 * Handles the two buttons of the non-cancelable promotion dialog that PromoHandler builds. It
 * records the user's choice in PromoManager and, for the positive button, opens the stored url.
 * After either button it reports the request id, ad id, choice and seconds on screen in an intent
 * started as a service addressed to CS. It finishes the hosting Activity when the stored response
 * status is "3".
 */
package mobi.evnevik.android.promo;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;

import mobi.evnevik.android.cm.util.PackageUtil;

final class PromoDialogListener implements DialogInterface.OnClickListener{

	final PromoManager promoManager;

	PromoDialogListener(PromoManager promoManager){
		this.promoManager = promoManager;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch(which){
		case DialogInterface.BUTTON1: // positive button: open the promoted url
			promoManager.userStatus = "1";
			// open mode "3" opens the url only in Google Play, if it is installed
			if(promoManager.openMode.equals("3")){
				if(PackageUtil.isPackageInstalled(promoManager.context, "com.android.vending")){
					Uri data = Uri.parse(promoManager.url);
					Intent intent = new Intent(Intent.ACTION_VIEW, data);
					intent.setPackage("com.android.vending");
					promoManager.context.startActivity(intent);
				}
			}else {
				Uri data = Uri.parse(promoManager.url);
				Intent intent = new Intent(Intent.ACTION_VIEW, data);
				promoManager.context.startActivity(intent);
			}
			break;
		case DialogInterface.BUTTON2: // negative button
			promoManager.userStatus = "-1";
			break;
		}
		// startTime is set by PromoHandler just before the dialog is shown. Integer division
		// truncates, so 12500 ms becomes 12.
		long stayTime = (SystemClock.elapsedRealtime() - promoManager.startTime) / 1000;
		Intent intent = new Intent(promoManager.context, CS.class);
		intent.putExtra("ck_update_type", 20482);
		intent.putExtra("r_id", promoManager.requestId);
		intent.putExtra("u_stat", promoManager.userStatus);
		intent.putExtra("t", String.valueOf(stayTime));
		intent.putExtra("adid", promoManager.adId);
		promoManager.context.startService(intent);
		// The finish happens only for status "3" and only when the manager was built with an
		// Activity context. Other contexts are left running.
		if(promoManager.responseStatus.equals("3") && promoManager.context instanceof Activity)
			((Activity)promoManager.context).finish();
	}

}
