/*
 * Ties the agreement checkbox to the dialog's accept button, enabling or disabling the button as
 * the box changes. It needs the already created AlertDialog, because getButton reads from that
 * dialog.
 */
package mobi.evnevik.android.changemouth;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.CompoundButton;

final class LicenseCheckListener implements CompoundButton.OnCheckedChangeListener {
	final LicenseActivity licenseActivity;
	final AlertDialog dialog;

	LicenseCheckListener(LicenseActivity la, AlertDialog d) {
		licenseActivity = la;
		dialog = d;
	}

	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Accept is enabled only while the box is checked.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(isChecked);
	}

}
