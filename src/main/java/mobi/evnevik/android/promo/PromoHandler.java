/*
 * Runs on the looper of the thread that created PromoManager, because the handler is one of its
 * field initializers. PromoReceiver stores a response in the manager first and then sends its
 * status as msg.what. Status 0 toasts the localized up-to-date text and reports the response.
 * Statuses 1 to 3 report it, record the display start time and show a dialog whose buttons go to
 * PromoDialogListener.
 */
package mobi.evnevik.android.promo;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.widget.Toast;

final class PromoHandler extends Handler {
	
	final PromoManager promoManager;

	PromoHandler(PromoManager promoManager){
		this.promoManager = promoManager;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch(msg.what){
		case 0:
			// upToDateMessage is chosen once, in the PromoManager constructor, from
			// UrlBuilder.currentLanguage.
			Toast.makeText(promoManager.context, promoManager.upToDateMessage.text, Toast.LENGTH_SHORT).show();
			Intent statIntent = new Intent(promoManager.context, CS.class);
			statIntent.putExtra("ck_update_type", 20481);
			statIntent.putExtra("r_id", promoManager.requestId);
			statIntent.putExtra("t", promoManager.type);
			statIntent.putExtra("adid", promoManager.adId);
			promoManager.context.startService(statIntent);
			break;
		case 1:
		case 2:
		case 3:
			Intent downStatIntent = new Intent(promoManager.context, CS.class);
			downStatIntent.putExtra("ck_update_type", 20481);
			downStatIntent.putExtra("r_id", promoManager.requestId);
			downStatIntent.putExtra("t", promoManager.type);
			downStatIntent.putExtra("adid", promoManager.adId);
			promoManager.context.startService(downStatIntent);
			// Recorded just before the dialog appears so that PromoDialogListener's stay time
			// measures how long the dialog was on screen.
			promoManager.startTime = SystemClock.elapsedRealtime();
			AlertDialog.Builder promoDialogBuilder = new AlertDialog.Builder(promoManager.context);
			// The dialog cannot be cancelled, so it closes only through one of the two buttons.
			// That guarantees the listener runs and reports the choice.
			promoDialogBuilder.setIcon(android.R.drawable.ic_dialog_info)
			        .setTitle(promoManager.barTitle)
			        .setMessage(promoManager.message)
			        .setCancelable(false)
			        .setPositiveButton(promoManager.positiveLabel, promoManager.dialogListener)
			        .setNegativeButton(promoManager.negativeLabel, promoManager.dialogListener);
			promoDialogBuilder.show();
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}

}
