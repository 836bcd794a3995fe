/*
 * Starts a five-reading measurement on a preference click by zeroing the activity's counter and
 * sum, which MeasureRunnable relies on, showing the sampling dialog and posting the first task.
 */
package mobi.evnevik.android.changemouth;

import android.preference.Preference;

final class MeasureStartListener implements Preference.OnPreferenceClickListener{

	final SettingActivity settingActivity;
	
	MeasureStartListener(SettingActivity activity){
		this.settingActivity = activity;
	}
	
	@Override
	public final boolean onPreferenceClick(Preference preference) {
		settingActivity.sampleCount = 0;
		settingActivity.dbValue = 0.0;
		settingActivity.samplingDialog.show();
		settingActivity.handler.post(settingActivity.sampleTask);
		return false;
	}

}
