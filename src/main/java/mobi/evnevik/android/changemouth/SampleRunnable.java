/*
 * Calibration loop on the main activity's handler: it takes one level reading every 1.5 seconds,
 * five in all, and then turns the mean into the baseline and step that AnimationRunnable uses.
 */
package mobi.evnevik.android.changemouth;

import android.content.SharedPreferences;
import android.widget.Toast;

/**
 * Takes five level samples, stores their average as RoundDB and derives
 * the level step between the mouth sizes.
 */
	final class SampleRunnable implements Runnable {
    final ChangeMouthActivity activity;

    SampleRunnable(ChangeMouthActivity cma) {
        activity = cma;
    }

    public final void run() {
        activity.sampleCount++;
        double db = SoundLevelMeter.getAverageLevel(activity.sensitivity);
        activity.dbSum = db + activity.dbSum;
        // Runs 1 to 4 repost themselves and the fifth run averages, so the divisor of 5 below must
        // match this count.
        if (activity.sampleCount < 5) {
            activity.handler.postDelayed(activity.sampleTask, 1500);
        } else {                         
        	activity.dbSum = activity.dbSum / 5;                
			SharedPreferences.Editor ed = activity.preferences.edit();
			// The stored value is truncated: a mean of 50.6 is saved as 50.
			ed.putInt("RoundDB", (int)activity.dbSum);
			ed.commit();
			activity.roundDb = activity.preferences.getInt("RoundDB", 50);
			activity.maxDb = activity.preferences.getInt("MaxDB", 100);
			// The division is done on integers before the result is widened. A baseline of 53 with
			// MaxDB 100 gives 47 / 5 = 9, not 9.4.
			activity.dbStep = (activity.maxDb - activity.roundDb) / 5;
			if (activity.preferences.getBoolean("SetAuto", true) == true)
            {
				activity.progressDialog.dismiss();                        	
				// Uses the untruncated mean, so 50.6 shows the normal toast even though 50 was
				// stored.
				if (activity.dbSum <= 50)
					Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.toast_quiet),
							Toast.LENGTH_SHORT)
							.show();
				else if (activity.dbSum <= 80)
					Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.toast_normal),
							Toast.LENGTH_SHORT)
							.show();
				else if (activity.dbSum > 80)
					Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.toast_noisy),
							Toast.LENGTH_SHORT)
							.show();
            }
			
			// Hands over to the animation loop only if the activity is not paused.
			if (activity.running)
				activity.handler.post(activity.animationTask);						
                
      }        
    }

}
