/*
 * Takes one microphone reading per run and adds it to the SettingActivity's running sum, then
 * reposts the activity's sampleTask 1.5 seconds later until five readings exist.
 * MeasureStartListener must zero sampleCount and dbValue and post the first run. The fifth run
 * averages the sum, saves it under RoundDB, closes the sampling dialog and shows a quiet, general
 * or noisy toast.
 */
package mobi.evnevik.android.changemouth;

import android.content.SharedPreferences;
import android.widget.Toast;

final class MeasureRunnable implements Runnable {

	final SettingActivity settingActivity;
	
	MeasureRunnable(SettingActivity activity){
		this.settingActivity = activity;
	}
	
	@Override
	public final void run() {
		settingActivity.sampleCount = settingActivity.sampleCount + 1;
		double level = SoundLevelMeter.getAverageLevel(settingActivity.sensitivity);
		settingActivity.dbValue = level + settingActivity.dbValue;
		// Runs 1 to 4 repost. For example, readings of 40, 42, 44, 46 and 48 sum to 220, and the
		// fifth run stores 44.
		if(settingActivity.sampleCount < 5){
			settingActivity.handler.postDelayed(settingActivity.sampleTask, 1500L);
		}else{
			settingActivity.dbValue = settingActivity.dbValue / 5.0;
			SharedPreferences.Editor editor = settingActivity.preferences.edit();
			// The cast truncates the average, so 44.8 is saved as 44.
			editor.putInt("RoundDB", (int)settingActivity.dbValue);
			editor.commit();
			settingActivity.samplingDialog.dismiss();
			if(settingActivity.dbValue <= 50.0){
				Toast.makeText(settingActivity.getApplicationContext(), settingActivity.getString(R.string.decibel_message_quiet), Toast.LENGTH_SHORT).show();
			}else if(settingActivity.dbValue <= 70.0){
				Toast.makeText(settingActivity.getApplicationContext(),  settingActivity.getString(R.string.decibel_message_general), Toast.LENGTH_SHORT).show();
			}else if(settingActivity.dbValue > 70.0){
				Toast.makeText(settingActivity.getApplicationContext(),  settingActivity.getString(R.string.decibel_message_noisy), Toast.LENGTH_SHORT).show();
			}
		}
	}

}
