/*
 * Click handler for the help screen's continue button: it starts ChangeMouthActivity from the
 * application context and finishes the help activity, so back does not return to it.
 */
package mobi.evnevik.android.changemouth;

import android.content.Intent;
import android.view.View;

final class HelpContinueListener implements View.OnClickListener {
	final HelpActivity activity;

	HelpContinueListener(HelpActivity ha) {
		activity = ha;
	}

	public final void onClick(View view) {
		Intent mainIntent = new Intent();
		mainIntent.setClass(activity.getApplicationContext(), ChangeMouthActivity.class);
		activity.startActivity(mainIntent);		
		activity.finish();
	}

}
