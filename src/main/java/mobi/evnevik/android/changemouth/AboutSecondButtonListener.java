/*
 * Click handler for the about screen's second button: it asks UrlBuilder for a feedback intent
 * built from the application context and starts it from the held activity.
 */
package mobi.evnevik.android.changemouth;

import android.view.View;

import mobi.evnevik.android.promo.UrlBuilder;

final class AboutSecondButtonListener implements View.OnClickListener {
    final AboutActivity activity;

    AboutSecondButtonListener(AboutActivity aa) {
        activity = aa;
    }

    public final void onClick(View v) {
        activity.startActivity(UrlBuilder.buildFeedbackIntent(activity.getApplicationContext()));

    }

}
