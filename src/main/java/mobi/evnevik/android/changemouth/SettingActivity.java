/*
 * Preference screen loaded from the settings XML, with a sampling dialog and a handler ready for a
 * level measurement that starts when the getDB preference is clicked. MeasureStartListener and the
 * MeasureRunnable in sampleTask are built with this activity, so they can reach its
 * package-private fields. onPause stops recording and removes any pending sampleTask.
 */
package mobi.evnevik.android.changemouth;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.LayoutInflater;
import android.view.View;

public class SettingActivity extends PreferenceActivity {
    private Preference dbPreference;
    SharedPreferences preferences;
    Handler handler;
    AlertDialog samplingDialog;
    double dbValue;
    private View dialogView;
    int sensitivity;
    int sampleCount;
    
    Runnable sampleTask = new MeasureRunnable(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);
        setTitle(getString(R.string.app_name));
        LayoutInflater li = LayoutInflater.from(this);
        dialogView = li.inflate(R.layout.text, null);
        handler = new Handler();
        samplingDialog = new AlertDialog.Builder(this).create();
        samplingDialog.setTitle(getString(R.string.progress_title_measure));
        samplingDialog.setView(dialogView);      
        preferences = getSharedPreferences("mobi.evnevik.android.changemouth_preferences", Context.MODE_PRIVATE);
        // Read only here, so the value stays as it was when the screen opened.
        sensitivity = Integer.parseInt(preferences.getString("sensitivity", "2"));
        dbPreference = findPreference("getDB");
        dbPreference.setOnPreferenceClickListener(new MeasureStartListener(this));       
    }
    
    
    @Override
    protected void onPause() {
    	SoundLevelMeter.stopRecording();
    	// Removing the callback keeps a pending measurement step from running while the screen is
    	// paused.
    	handler.removeCallbacks(sampleTask);
    	super.onPause();
    }
    
}
