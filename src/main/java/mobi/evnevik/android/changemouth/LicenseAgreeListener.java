/*
 * Positive button of the agreement dialog. It commits the agreement flag synchronously before
 * calling openNextScreen, so the flag is stored even though the activity then finishes. It also
 * records analytics events.
 */
package mobi.evnevik.android.changemouth;

import android.content.DialogInterface;
import android.preference.PreferenceManager;

final class LicenseAgreeListener implements DialogInterface.OnClickListener {
	final LicenseActivity activity;

	LicenseAgreeListener(LicenseActivity la) {
		activity = la;
	}

	public final void onClick(DialogInterface dialog, int id) {
		
		PreferenceManager
				.getDefaultSharedPreferences(activity.getApplicationContext())
				.edit().putBoolean("userAgreementAgree", true).commit();

		activity.tracker.trackEvent("UserAgreement", "On UserAgreement",
				"Agree UserAgreement", 20);
		activity.tracker.trackEvent("", "", "",0);
		activity.openNextScreen();
	}

}
