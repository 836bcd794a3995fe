/*
 * Click listener held by the About screen: each click starts HelpActivity with an intent built on
 * the activity's application context.
 */
package mobi.evnevik.android.changemouth;

import android.content.Intent;
import android.view.View;

/**
 * Opens the help screen.
 */
final class AboutFirstButtonListener implements View.OnClickListener {
    final AboutActivity activity;

    AboutFirstButtonListener(AboutActivity aa) {
        activity = aa;
    }

    public final void onClick(View v) {
        activity.startActivity(new Intent(activity.getApplicationContext(), HelpActivity.class));
    }

}
