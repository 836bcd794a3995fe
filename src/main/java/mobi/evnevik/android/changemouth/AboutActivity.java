/*
 * Shows the about screen: three image buttons, a logo and two texts, with artwork chosen by
 * whether the default locale's language is Chinese. The EULA text becomes a tappable link. Each
 * button gets its own listener built with this activity, and the second and third buttons start
 * intents from UrlBuilder.
 */
package mobi.evnevik.android.changemouth;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Locale;

public class AboutActivity extends Activity {
    private ImageButton firstButton;
    private ImageButton secondButton;
    private ImageButton thirdButton;
    private ImageView logoView;
    private TextView eulaText;
    private TextView footerText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.about);
        // Only the language code is compared, so every Chinese region (zh_CN, zh_TW and so on)
        // takes the Chinese branch, and every other language gets the English artwork.
        Boolean isChinese = Locale.getDefault()
                .getLanguage().equals("zh");

        firstButton = (ImageButton) findViewById(R.id.first_button);
        secondButton = (ImageButton) findViewById(R.id.second_button);
        thirdButton = (ImageButton) findViewById(R.id.third_button);
        logoView = (ImageView) findViewById(R.id.about_logo_view);
        footerText = (TextView) findViewById(R.id.about_footer_text);
        eulaText = (TextView) findViewById(R.id.about_eula_text);
        // Html.fromHtml turns the anchor into a spanned link whose label comes from a string
        // resource. The link is drawn either way, but it only responds to taps because of the
        // LinkMovementMethod set on the next line.
        eulaText.setText(Html.fromHtml("<a href=\"http://www.app-vendor.example/eula\">" + getString(R.string.about_eula) +"</a>"));
        eulaText.setMovementMethod(LinkMovementMethod.getInstance());

        if (isChinese) {
            firstButton.setImageResource(R.drawable.button_zh_help);
            secondButton.setImageResource(R.drawable.button_zh_feedback);
            thirdButton.setImageResource(R.drawable.button_zh_more);
            logoView.setImageResource(R.drawable.about_logo_zh);
            // The EULA link and the footer appear only for Chinese locales.
            eulaText.setVisibility(View.VISIBLE);
            footerText.setVisibility(View.VISIBLE);
        } else {
            firstButton.setImageResource(R.drawable.button_en_help);
            secondButton.setImageResource(R.drawable.button_en_feedback);
            thirdButton.setImageResource(R.drawable.button_en_more);
            logoView.setImageResource(R.drawable.about_logo_en);
            // Hidden but still taking its layout space, unlike GONE.
            eulaText.setVisibility(View.INVISIBLE);
            footerText.setVisibility(View.INVISIBLE);
        }

        firstButton.setOnClickListener(new AboutFirstButtonListener(this));
        secondButton.setOnClickListener(new AboutSecondButtonListener(this));
        thirdButton.setOnClickListener(new AboutThirdButtonListener(this));
    }

}
