/*
 * Cancel handler for the agreement dialog: it finishes the license activity, which leaves without
 * opening help or the main screen.
 */
package mobi.evnevik.android.changemouth;

import android.content.DialogInterface;

final class LicenseCancelListener implements DialogInterface.OnCancelListener {
	final LicenseActivity activity;

	LicenseCancelListener(LicenseActivity la) {
		activity = la;
	}

	public final void onCancel(DialogInterface dialog) {
		activity.finish();		
	}

}
