/*
 * Posted by ChangeMouthActivity three seconds after a tap. It hides the settings and about buttons
 * using INVISIBLE, so the layout keeps their space.
 */
package mobi.evnevik.android.changemouth;

import android.view.View;

final class HideButtonsRunnable implements Runnable {
    final ChangeMouthActivity activity;

    HideButtonsRunnable(ChangeMouthActivity cma) {
        activity = cma;
    }

    public final void run() {        	                    
    	activity.settingButton.setVisibility(View.INVISIBLE);
        activity.aboutButton.setVisibility(View.INVISIBLE);
    }

}
