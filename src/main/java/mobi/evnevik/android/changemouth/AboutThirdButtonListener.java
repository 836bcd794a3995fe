/*
 * Click handler for the about screen's third button: it starts the intent that
 * UrlBuilder.buildMoreIntent returns for the application context, from the held activity.
 */
package mobi.evnevik.android.changemouth;

import android.view.View;

import mobi.evnevik.android.promo.UrlBuilder;

final class AboutThirdButtonListener implements View.OnClickListener {
    final AboutActivity activity;

    AboutThirdButtonListener(AboutActivity aa) {
        activity = aa;
    }

    public final void onClick(View v) {
        activity.startActivity(UrlBuilder.buildMoreIntent(activity.getApplicationContext()));
    }

}
