/*
 * Click handler for the main screen's settings button: it starts SettingActivity with an explicit
 * intent, and the main screen reads sensitivity again when it resumes afterwards.
 */
package mobi.evnevik.android.changemouth;

import android.content.Intent;
import android.view.View;

final class OpenSettingListener implements View.OnClickListener {
	final ChangeMouthActivity activity;

	OpenSettingListener(ChangeMouthActivity cma) {
		activity = cma;
	}

	public final void onClick(View view) {
		Intent settingIntent = new Intent();
		settingIntent.setClass(activity.getApplicationContext(), SettingActivity.class);
		activity.startActivity(settingIntent);
	}

}
