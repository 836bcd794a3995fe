/*
 * Runs on the main activity's handler every 500 ms. It reads the averaged sound level and turns
 * the level's distance above the calibrated baseline into an index that picks the mouth
 * background. It reads roundDb, dbStep and sensitivity, which are set elsewhere, and replaces the
 * shared animation drawable whenever it starts a new one.
 */
package mobi.evnevik.android.changemouth;

import android.graphics.drawable.AnimationDrawable;

/**
 * Picks the mouth background for the current level and reschedules itself.
 */
final class AnimationRunnable implements Runnable {
    final ChangeMouthActivity activity;

    AnimationRunnable(ChangeMouthActivity cma) {
        activity = cma;
    }

    public final void run() {        	
    	double db = SoundLevelMeter.getAverageLevel(activity.sensitivity);
    	double margin = db - activity.roundDb;
        // The cast truncates toward zero. With roundDb 50 and dbStep 10, a reading of 73 gives
        // margin 23 and index 2, a reading of 45 gives -0.5 and still index 0, and 35 gives -1 and
        // falls to default. While dbStep is still 0.0, a positive margin divides to Infinity,
        // which casts to Integer.MAX_VALUE and also lands in default.
        switch ((int)(margin/activity.dbStep)) {
        // Levels 0 and 1 both show the still mouth.
        case 0:
            if(activity.animation.isRunning())
                activity.animation.stop();
            activity.layout.setBackgroundResource(R.drawable.mouth_0);  
            break;
        case 1:
            if(activity.animation.isRunning())
                activity.animation.stop();
            activity.layout.setBackgroundResource(R.drawable.mouth_0);  
            break;
        case 2:
            if(activity.animation.isRunning())
                activity.animation.stop();
            activity.layout.setBackgroundResource(R.drawable.animation);   
            // The background must be read back after setBackgroundResource and stored, so that the
            // next run can stop this drawable.
            activity.animation = (AnimationDrawable)activity.layout.getBackground();
            activity.animation.start();                    
            break;
        case 3:
            if(activity.animation.isRunning())
                activity.animation.stop();
            activity.layout.setBackgroundResource(R.drawable.animation_1);
            activity.animation = (AnimationDrawable)activity.layout.getBackground();
            activity.animation.start();                 
            break;
        case 4:
            if(activity.animation.isRunning())
                activity.animation.stop();
            activity.layout.setBackgroundResource(R.drawable.animation_2);
            activity.animation = (AnimationDrawable)activity.layout.getBackground();
            activity.animation.start();
            break;
        case 5:
            if(activity.animation.isRunning())
                activity.animation.stop();
            activity.layout.setBackgroundResource(R.drawable.animation_3);
            activity.animation = (AnimationDrawable)activity.layout.getBackground();
            activity.animation.start();
            break;
        // For an index below 0 or above 5, this shows the first animation resource without
        // starting it and leaves the previous drawable in activity.animation.
        default:
            if(activity.animation.isRunning())
                activity.animation.stop();
            activity.layout.setBackgroundResource(R.drawable.animation);    
            break;
        }
        // Reschedules itself. The loop ends only when onPause removes animationTask from the
        // handler.
        activity.handler.postDelayed(activity.animationTask, 500);
    }

}
