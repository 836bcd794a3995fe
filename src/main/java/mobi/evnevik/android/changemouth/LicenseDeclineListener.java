/*
 * Decline button of the agreement dialog: it opens managed dialog 2, the refusal notice, on the
 * license activity.
 */
package mobi.evnevik.android.changemouth;

import android.content.DialogInterface;

final class LicenseDeclineListener implements DialogInterface.OnClickListener {
	final LicenseActivity activity;

	LicenseDeclineListener(LicenseActivity la) {
		activity = la;
	}

	public final void onClick(DialogInterface dialog, int id) {

		activity.showDialog(2);

	}

}
