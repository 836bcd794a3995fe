/*
 * Drives ChangeMouthActivity under Robolectric, with ShadowMicrophone setting the amplitude; the
 * expected values treat its level as 10 ln(amplitude). Most tests start with measure, which builds
 * and resumes the activity and idles the looper until the first measurement ends. Later steps
 * either idle the looper further or run the activity's sampleTask and animationTask directly to
 * control timing. Results are read back from preferences, the background drawable's resource id,
 * wake locks, toasts and the started intents.
 */
package mobi.evnevik.android.changemouth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import mobi.evnevik.android.host.ShadowMicrophone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** The main screen: measurement, the mouth, the buttons, the exit dialog and the session report. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private ActivityController<ChangeMouthActivity> controller;
    private ChangeMouthActivity activity;

    /**
     * 7 s covers the first measurement; for example 100 gives 10 ln 100 = 46.05, stored as RoundDB
     * 46.
     */
    private void measure(int amplitude) {
        ShadowMicrophone.setAmplitude(amplitude);
        controller = Robolectric.buildActivity(ChangeMouthActivity.class).setup();
        activity = controller.get();
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
    }

    private int mouth() {
        // Identifies the mouth by the resource the layout background was created from.
        return shadowOf(activity.layout.getBackground()).getCreatedFromResId();
    }

    private void touch() {
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    @Test
    public void measurementStoresRoundDbAndToasts() {
        measure(100);
        assertEquals(46, PreferenceManager.getDefaultSharedPreferences(activity).getInt("RoundDB", 0));
        assertEquals(10.0, activity.dbStep, 0);
        assertFalse(activity.progressDialog.isShowing());
        assertEquals("The room is quiet.", ShadowToast.getTextOfLatestToast());
        // The first service started after measuring is the update check, ck_update_type 20480.
        assertEquals(20480, shadowOf(activity).getNextStartedService().getIntExtra("ck_update_type", 0));
    }

    @Test
    public void measurementSaysQuietUpTo50AndNormalUpTo80() {
        measure(100);
        // 10 ln(amplitude): 148 gives 49.97, 149 50.04, 2980 79.9997, 2981 80.0003; 0 is silence.
        int[] amplitudes = {2981, 2980, 148, 149, 0};
        String[] toasts = {"noisy", "normal", "quiet", "normal", "quiet"};
        for (int i = 0; i < amplitudes.length; i++) {
            ShadowMicrophone.setAmplitude(amplitudes[i]);
            // Resets the count and running sum so each amplitude gets a fresh five-sample
            // measurement; the toast after the fifth sample gives the verdict.
            activity.sampleCount = 0;
            activity.dbSum = 0;
            for (int sample = 0; sample < 5; sample++)
                activity.sampleTask.run();
            // Levels just under 50 count as quiet and just over 80 as noisy, with normal in
            // between.
            assertEquals("The room is " + toasts[i] + ".", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void mouthFollowsLevelWhileResumed() {
        measure(100);
        // Right after measuring, the level of 46.05 is only 0.05 above RoundDB, so the closed
        // mouth shows.
        assertEquals(R.drawable.mouth_0, mouth());
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        ShadowMicrophone.setAmplitude(10000);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        // 10000 gives 92.1, which is 46.1 above RoundDB 46. That lies between the margins 44.08
        // and 54.08 that give animation_2 below.
        assertEquals(R.drawable.animation_2, mouth());
        assertTrue(activity.animation.isRunning());

        controller.pause();
        // Pausing releases the wake lock and stops sampling, so a quieter microphone leaves the
        // last mouth in place.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        ShadowMicrophone.setAmplitude(100);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(R.drawable.animation_2, mouth());
    }

    @Test
    public void busyMicrophoneReadsSilenceAndIsTriedAgainOnResume() {
        measure(1000);
        controller.pause();
        ShadowMicrophone.setBusy(true);
        controller.resume();
        ShadowLooper.idleMainLooper();
        // A busy microphone reads as silence, far below RoundDB 69, which gives the still
        // animation drawable.
        assertEquals(R.drawable.animation, mouth());
        controller.pause();
        ShadowMicrophone.setBusy(false);
        controller.resume();
        ShadowLooper.idleMainLooper();
        // Resuming again retries the microphone, whose 69.08 sits just above RoundDB 69.
        assertEquals(R.drawable.mouth_0, mouth());
    }

    @Test
    public void stepsAboveRoundDbPickTheMouth() {
        measure(1000);
        controller.pause();
        activity.dbStep = 10;
        // The level is 69.08; margins from -10.9 to 64.1.
        int[] roundDbs = {80, 75, 69, 55, 45, 35, 25, 15, 5};
        int[] mouths = {R.drawable.animation, R.drawable.mouth_0, R.drawable.mouth_0, R.drawable.mouth_0,
                R.drawable.animation, R.drawable.animation_1, R.drawable.animation_2, R.drawable.animation_3,
                R.drawable.animation};
        // Worked through: a margin of -10.9 gives the still animation, -5.9 to 14.08 the closed
        // mouth, 24.08 animation, 34.08 animation_1, 44.08 animation_2, 54.08 animation_3, and
        // 64.08 the still animation again. Only margins from 24.08 to 54.08 run it.
        boolean[] running = {false, false, false, false, true, true, true, true, false};
        for (int i = 0; i < roundDbs.length; i++) {
            activity.roundDb = roundDbs[i];
            // Runs one animation step directly, so each RoundDB is judged without waiting on the
            // looper.
            activity.animationTask.run();
            Drawable background = activity.layout.getBackground();
            assertEquals("RoundDB " + roundDbs[i], mouths[i], mouth());
            assertEquals("RoundDB " + roundDbs[i], running[i],
                    background instanceof AnimationDrawable && ((AnimationDrawable) background).isRunning());
        }
    }

    @Test
    public void touchShowsButtonsUntilThreeSecondsAfterTheLast() {
        measure(100);
        touch();
        assertEquals(View.VISIBLE, activity.aboutButton.getVisibility());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        touch();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, activity.settingButton.getVisibility());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Touched at 0 s and 2 s, the buttons are still up at 4 s and gone at 5 s, three seconds
        // after the second touch.
        assertEquals(View.INVISIBLE, activity.settingButton.getVisibility());
        assertEquals(View.INVISIBLE, activity.aboutButton.getVisibility());

        // performClick runs the listener even while the button is invisible.
        activity.aboutButton.performClick();
        assertEquals(AboutActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.settingButton.performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backOpensExitDialogWhoseExitEndsTheSessionWithAReport() {
        measure(100);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MoreAppsDialog && dialog.isShowing());
        dialog.findViewById(R.id.btnMoreApp5).performClick();
        assertEquals("http://en.appstore.example/soft/detail/18", shadowOf(activity).getNextStartedActivity().getDataString());
        dialog.findViewById(R.id.btn_cancel).performClick();
        // Cancel only closes the dialog, and the activity keeps running.
        assertFalse(dialog.isShowing() || activity.isFinishing());

        dialog.show();
        dialog.findViewById(R.id.btn_exit).performClick();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        // Skips the update check started by the measurement to reach the report sent as the
        // session ends.
        shadowOf(activity).getNextStartedService();
        Intent report = shadowOf(activity).getNextStartedService();
        assertEquals(20485, report.getIntExtra("ck_update_type", 0));
        assertEquals("-1", report.getStringExtra("r_id"));
        // t_period is the session length as a string, checked here only to be non-negative.
        assertTrue(Long.parseLong(report.getStringExtra("t_period")) >= 0);
    }
}
