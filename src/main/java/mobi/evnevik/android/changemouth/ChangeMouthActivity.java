/*
 * Main screen: it calibrates a baseline sound level, then animates a mouth background according to
 * how loud the microphone input is. onCreate starts SampleRunnable, which averages five readings
 * into roundDb and dbStep and then hands over to AnimationRunnable. onResume and onPause start and
 * stop that animation loop, the wake lock and recording. The runnables, listeners and dialogs read
 * and write this activity's package-private fields directly, sharing the handler, preferences,
 * layout and animation. A tap shows the about and settings buttons, which HideButtonsRunnable
 * hides again after three seconds. Session start and end are reported to a service and to an
 * analytics tracker.
 */
package mobi.evnevik.android.changemouth;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import mobi.evnevik.android.promo.CS;
import mobi.evnevik.android.promo.PromoManager;

public class ChangeMouthActivity extends Activity {
    /**
     * Set to this instance at the end of onCreate.
     */
    public static ChangeMouthActivity current = null;
    Handler handler;
    SharedPreferences preferences;
    /**
     * Baseline level from calibration; AnimationRunnable measures loudness as the distance above
     * it.
     */
    int roundDb;
    int maxDb;
    int sensitivity;
    RelativeLayout layout;
    /**
     * Level width of one mouth size, computed as (maxDb - roundDb) / 5.
     */
    double dbStep;
    AnimationDrawable animation;
    ProgressDialog progressDialog;
    /**
     * Counter and running sum used by SampleRunnable during calibration.
     */
    int sampleCount;
    double dbSum;
    ImageView aboutButton;
    ImageView settingButton;
    /**
     * False between onPause and onResume; SampleRunnable checks it before starting the animation
     * loop.
     */
    boolean running = true;
    private PromoManager sessionStats;
    private MoreAppsDialog exitDialog;
    private long startTime = -1L;
    private GoogleAnalyticsTracker analytics;
    private PowerManager powerManager = null;
    private PowerManager.WakeLock wakeLock = null;
    /**
     * Built during field initialisation with this activity. The runnables only read handler when
     * they run, and onCreate assigns handler before posting any of them.
     */
    Runnable sampleTask = new SampleRunnable(this);
    Runnable animationTask = new AnimationRunnable(this);
    Runnable hideButtonsTask = new HideButtonsRunnable(this);

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main);
        aboutButton = (ImageView) findViewById(R.id.about_button);
        settingButton = (ImageView) findViewById(R.id.settings_button);
        handler = new Handler();
        exitDialog = new MoreAppsDialog(this);
        layout = (RelativeLayout) findViewById(R.id.change_mouth_view);
        preferences = getSharedPreferences("mobi.evnevik.android.changemouth_preferences",Context.MODE_PRIVATE);
		// The dialog is shown only when SetAuto is true (default true), and SampleRunnable
		// dismisses it under the same check.
		if (preferences.getBoolean("SetAuto", true) == true) {
			progressDialog = ProgressDialog.show(ChangeMouthActivity.this,
					getString(R.string.progress_title_measure),
					getString(R.string.progress_message_get_db), true, false);
			progressDialog.setCancelable(true);
		}
        // Calibration runs through the main looper, so onCreate returns before the baseline
        // exists.
        handler.post(sampleTask);
        layout.setBackgroundResource(R.drawable.animation);   
        // animation must be set here, before onResume posts animationTask, because
        // AnimationRunnable calls isRunning on it at once.
        animation = (AnimationDrawable)layout.getBackground();
 
        aboutButton.setOnClickListener(new OpenAboutListener(this));
        settingButton.setOnClickListener(new OpenSettingListener(this));
        
        startTime = System.currentTimeMillis();
        sessionStats = new PromoManager(this);
        Intent it = new Intent(this, CS.class);
		it.putExtra("ck_update_type", 20480);
		this.startService(it);
		
		analytics = GoogleAnalyticsTracker.getInstance();
        analytics.startNewSession("UA-XXXXXXXX-X", 20, this);
        analytics.trackPageView("/changemouth_14");
        
        powerManager = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        // FULL_WAKE_LOCK keeps the screen lit. It is acquired in onResume and released in onPause
        // so that acquires and releases stay paired.
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock");
        
        current  = this;
    }
    
    protected void onDestroy() {
    	sessionStats.unregister();
		Intent it = new Intent(this, CS.class);
		it.putExtra("ck_update_type", 20485);
		it.putExtra("r_id", sessionStats.getRequestId());
		// Session length in whole seconds: 125,900 ms since onCreate gives "125".
		it.putExtra("t_period", String.valueOf((System.currentTimeMillis() - startTime) / 1000));
		it.putExtra("adid", sessionStats.getAdId());
		this.startService(it);
		analytics.stopSession();
    	super.onDestroy();
    }

    /**
     * Shows the exit dialog when the "back" button is pressed.
     */
    @Override 
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	boolean handled = false;

    	 // Only the first back event opens the exit dialog and is consumed. Repeats from a held
    	 // key, and all other keys, go to the default handling.
    	 if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
    		 exitDialog.show();
    		 handled = true;
    	 } else {
    		 handled = super.onKeyDown(keyCode, event);
    	 }
    	 return handled;    	 
    }

    @Override
    protected void onPause() {
        // Stops the animation loop, recording and any calibration dialog before the activity
        // leaves the foreground.
        handler.removeCallbacks(animationTask);
        SoundLevelMeter.stopRecording();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        wakeLock.release();
        running = false;
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Read again on every resume, so a sensitivity changed in SettingActivity applies on
        // return. A non-numeric value makes parseInt throw.
        sensitivity = Integer.parseInt(preferences.getString("sensitivity", "2"));
        handler.post(animationTask);
        wakeLock.acquire();
        running = true;
        super.onResume();
    }
    
    @Override 
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				settingButton.setVisibility(View.VISIBLE);
				aboutButton.setVisibility(View.VISIBLE);
				// Removing the pending hide first makes each tap restart the three-second timer
				// instead of queuing several hides.
				handler.removeCallbacks(hideButtonsTask);
				handler.postDelayed(hideButtonsTask, 3000);
				break;
		}
		
		return super.onTouchEvent(event);
	}
    
    
}
