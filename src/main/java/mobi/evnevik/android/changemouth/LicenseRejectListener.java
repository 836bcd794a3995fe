/*
 * Button of the refusal notice: it shows managed dialog 1 again so the user can reconsider the
 * agreement.
 */
package mobi.evnevik.android.changemouth;

import android.content.DialogInterface;

final class LicenseRejectListener implements DialogInterface.OnClickListener {
	final LicenseActivity activity;

	LicenseRejectListener(LicenseActivity la) {
		activity = la;
	}

	public final void onClick(DialogInterface dialog, int id) {
		
		activity.showDialog(1);
	}

}
