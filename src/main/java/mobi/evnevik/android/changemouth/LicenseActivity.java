/*
 * Entry gate that, for Chinese locales only, requires accepting a user agreement before moving on
 * to help or the main screen. Acceptance is stored as a flag in the default shared preferences.
 * While that flag is false, managed dialog 1 asks for agreement, declining leads to dialog 2, and
 * dialog 2's only button shows dialog 1 again. openNextScreen is the path onward and finishes this
 * activity, and an analytics session runs from onCreate to onDestroy.
 */
package mobi.evnevik.android.changemouth;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.util.Locale;

public class LicenseActivity extends Activity {
	private SharedPreferences preferences;
	GoogleAnalyticsTracker tracker;

	/**
	 * Chooses the help screen while SetHelp is true (its default) and the main screen otherwise.
	 * In both cases this activity finishes, so back does not reach it.
	 */
	final void openNextScreen() {
		if (preferences.getBoolean("SetHelp", true)) {
			startActivity(new Intent(LicenseActivity.this, HelpActivity.class));
			LicenseActivity.this.finish();
		} else {
			startActivity(new Intent(LicenseActivity.this,
					ChangeMouthActivity.class));
			LicenseActivity.this.finish();

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		preferences = this.getSharedPreferences(
				"mobi.evnevik.android.changemouth_preferences",
				Context.MODE_PRIVATE);

		Boolean isChinese = Locale.getDefault().getLanguage()
				.equals("zh");

		tracker = GoogleAnalyticsTracker.getInstance();
		tracker.startNewSession("UA-XXXXXXXX-X", 20, this);

		if (isChinese) {
			// Checks the stored agreement flag; once LicenseAgreeListener has saved it, later
			// launches skip the dialog.
			if (!PreferenceManager.getDefaultSharedPreferences(
					getApplicationContext()).getBoolean("userAgreementAgree",
					false)) {
				showDialog(1);
				tracker.trackPageView("/license_10");
				tracker.trackEvent("UserAgreement", "On UserAgreement",
						"Show UserAgreement", 10);
			} else {
				openNextScreen();
			}
		} else {
			openNextScreen();
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		AlertDialog.Builder builder = null;

		// showDialog creates each id once through this method and reuses the dialog afterwards;
		// ids other than 1 and 2 return null.
		switch (id) {
		case 1:
			builder = new AlertDialog.Builder(this);
			builder.setIcon(null);
			builder.setTitle(R.string.dialog_agree);
			View agreeDialogLayout = getLayoutInflater().inflate(
					R.layout.agree_dialog, null);
			final CheckBox agreeCheckBox = (CheckBox) agreeDialogLayout
					.findViewById(R.id.agree_check_box);
			builder.setView(agreeDialogLayout);
			builder.setPositiveButton(R.string.button_accept_agree,
					new LicenseAgreeListener(this));
			builder.setNegativeButton(R.string.button_reject_agree,
					new LicenseDeclineListener(this));

			dialog = builder.create();
			// The listener needs the created AlertDialog to reach its positive button, so it is
			// attached after create.
			agreeCheckBox
					.setOnCheckedChangeListener(new LicenseCheckListener(this,
							(AlertDialog) dialog));
			// Dismissing the agreement with back finishes the activity without opening the next
			// screen.
			dialog.setOnCancelListener(new LicenseCancelListener(this));

			break;

		case 2:
			builder = new AlertDialog.Builder(this);
			builder.setIcon(null);
			builder.setTitle(R.string.dialog_refuse_title);
			builder.setMessage(R.string.dialog_refuse_information);
			builder.setNegativeButton(R.string.dialog_refuse_reselect,
					new LicenseRejectListener(this));
			// Not cancelable, so the user has to return to the agreement.
			builder.setCancelable(false);
			dialog = builder.create();
			break;
		default:
			break;
		}
		return dialog;
	}

	@Override
	protected void onDestroy() {
		tracker.stopSession();
		super.onDestroy();
	}
}
