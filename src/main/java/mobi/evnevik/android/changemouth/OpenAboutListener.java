/*
 * Click handler for the main screen's about button: it starts AboutActivity with an explicit
 * intent built from the application context, leaving the main activity running underneath.
 */
package mobi.evnevik.android.changemouth;

import android.content.Intent;
import android.view.View;

final class OpenAboutListener implements View.OnClickListener {
	final ChangeMouthActivity activity;

	OpenAboutListener(ChangeMouthActivity cma) {
		activity = cma;
	}

	public final void onClick(View view) {
		Intent aboutIntent = new Intent();
		aboutIntent.setClass(activity.getApplicationContext(), AboutActivity.class);
		activity.startActivity(aboutIntent);
		
	}

}
