/*
 * Walks the screens around the main one under Robolectric: the user agreement shown for the zh-rCN
 * locale, the Help screen gated by SetHelp, the Settings measurement and the About buttons. Each
 * test builds the activity with setup and acts on its views or dialogs. It then checks the next
 * started activity, the finishing flag, preferences or the latest toast. Without a qualifier the
 * locale is English, which skips the agreement and gives English pages.
 */
package mobi.evnevik.android.changemouth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;

import mobi.evnevik.android.host.ShadowMicrophone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** The agreement, Help, Settings and About screens. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * Default shared preferences of the test application, the store that the activities' choices
     * are read back from.
     */
    private final SharedPreferences preferences =
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    private static String next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idles the main looper so work posted by the button's handler runs before the test checks
        // its effects.
        ShadowLooper.idleMainLooper();
    }

    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void acceptedAgreementOpensHelpNowAndLater() {
        LicenseActivity license = Robolectric.buildActivity(LicenseActivity.class).setup().get();
        // In zh-rCN the agreement dialog appears at start; accepting stores userAgreementAgree,
        // opens Help and finishes.
        click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(preferences.getBoolean("userAgreementAgree", false));
        assertEquals(HelpActivity.class.getName(), next(license));
        assertTrue(license.isFinishing());

        ShadowDialog.reset();
        LicenseActivity again = Robolectric.buildActivity(LicenseActivity.class).setup().get();
        // With the agreement stored, a second start shows no dialog and goes straight to Help.
        assertEquals(null, ShadowDialog.getLatestDialog());
        assertEquals(HelpActivity.class.getName(), next(again));
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void checkBoxEnablesAcceptAndDeclineLoopsBackUntilCancelled() {
        LicenseActivity license = Robolectric.buildActivity(LicenseActivity.class).setup().get();
        AlertDialog agreement = latestDialog();
        CheckBox box = agreement.findViewById(R.id.agree_check_box);
        box.performClick();
        // The box starts checked: the first click unchecks it and disables accept, and the second
        // enables it again.
        assertFalse(agreement.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        box.performClick();
        assertTrue(agreement.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());

        click(agreement, DialogInterface.BUTTON_NEGATIVE);
        AlertDialog refusal = latestDialog();
        // Declining does not finish; it swaps the agreement for a second, refusal dialog.
        assertTrue(refusal != agreement && refusal.isShowing() && !agreement.isShowing());
        click(refusal, DialogInterface.BUTTON_NEGATIVE);
        // Declining the refusal brings the agreement back, so the two dialogs can loop.
        assertTrue(agreement.isShowing());

        agreement.cancel();
        ShadowLooper.idleMainLooper();
        assertTrue(license.isFinishing());
        assertFalse(preferences.getBoolean("userAgreementAgree", false));
        // Cancelling the agreement finishes the activity without storing agreement or starting
        // anything.
        assertEquals(null, shadowOf(license).getNextStartedActivity());
    }

    @Test
    public void otherLocalesGoStraightOnToHelpOrMainScreen() {
        assertEquals(HelpActivity.class.getName(),
                next(Robolectric.buildActivity(LicenseActivity.class).setup().get()));
        preferences.edit().putBoolean("SetHelp", false).commit();
        // With SetHelp false the license screen goes to the main screen instead.
        assertEquals(ChangeMouthActivity.class.getName(),
                next(Robolectric.buildActivity(LicenseActivity.class).setup().get()));
    }

    @Test
    public void helpContinueOrBackOpensMainScreen() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        // The English locale picks the help_en background.
        assertEquals(R.drawable.help_en,
                shadowOf(help.findViewById(R.id.help_view).getBackground()).getCreatedFromResId());
        help.findViewById(R.id.help_start_button).performClick();
        assertEquals(ChangeMouthActivity.class.getName(), next(help));
        assertTrue(help.isFinishing());

        HelpActivity back = Robolectric.buildActivity(HelpActivity.class).setup().get();
        back.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back on Help acts like the start button: it opens the main screen, then finishes.
        assertEquals(ChangeMouthActivity.class.getName(), next(back));
        assertTrue(back.isFinishing());
    }

    @Test
    public void helpIsSkippedWhenSetHelpIsOff() {
        preferences.edit().putBoolean("SetHelp", false).commit();
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        // With SetHelp off, Help forwards to the main screen at once and finishes.
        assertEquals(ChangeMouthActivity.class.getName(), next(help));
        assertTrue(help.isFinishing());
    }

    @Test
    public void settingsMeasureStoresRoundDbAndToasts() {
        ShadowMicrophone.setAmplitude(10000);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Position 0 of the settings list starts the measurement and its sampling dialog.
        settings.getListView().performItemClick(null, 0, 0);
        assertTrue(settings.samplingDialog.isShowing());
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
        // 10000 gives 92.1, stored as 92, which counts as noisy.
        assertEquals(92, preferences.getInt("RoundDB", 0));
        assertFalse(settings.samplingDialog.isShowing());
        assertEquals("The room is noisy.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsMeasureSaysQuietUpTo50AndGeneralUpTo70() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // 10 ln(amplitude): 148 gives 49.97, 149 50.04, 1096 69.999, 1097 70.0004.
        int[] amplitudes = {1097, 1096, 148, 149};
        String[] toasts = {"noisy.", "of general loudness.", "quiet.", "of general loudness."};
        for (int i = 0; i < amplitudes.length; i++) {
            ShadowMicrophone.setAmplitude(amplitudes[i]);
            settings.sampleCount = 0;
            // Settings keeps its running total in dbValue rather than dbSum; both are reset so
            // each amplitude is measured alone.
            settings.dbValue = 0;
            for (int sample = 0; sample < 5; sample++)
                settings.sampleTask.run();
            // Settings uses a lower upper bound than the main screen: just over 70 is already
            // noisy, and 50 to 70 reads as general loudness.
            assertEquals("The room is " + toasts[i], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void aboutButtonsOpenHelpFeedbackAndMore() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The EULA link is hidden outside Chinese.
        assertEquals(View.INVISIBLE, about.findViewById(R.id.about_eula_text).getVisibility());
        about.findViewById(R.id.first_button).performClick();
        assertEquals(HelpActivity.class.getName(), next(about));
        about.findViewById(R.id.second_button).performClick();
        String feedback = shadowOf(about).getNextStartedActivity().getDataString();
        // The feedback address carries the app name, package and version first, then the locale
        // and the fixed parameters checked next.
        assertTrue(feedback, feedback.startsWith("http://enfeedback.promo.example/feedback_v1_2/en?name=ChangeMouth"
                + "&pname=mobi.evnevik.android.changemouth&version=1.4&"));
        assertTrue(feedback, feedback.contains("&lang=en_US&") && feedback.contains("&c_id=1000&sdkid=1&app_stat=free&rom=0&i_v=1.2&"));
        about.findViewById(R.id.third_button).performClick();
        // The third button opens the more-apps page on the English host.
        assertTrue(shadowOf(about).getNextStartedActivity().getDataString()
                .startsWith("http://enmore.promo.example/more_v1_2/en?name=ChangeMouth&"));
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void chineseAboutShowsEulaLinkAndChinesePages() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals(View.VISIBLE, about.findViewById(R.id.about_eula_text).getVisibility());
        about.findViewById(R.id.second_button).performClick();
        // In zh-rCN the EULA link shows, and feedback goes to the Chinese host and path.
        assertTrue(shadowOf(about).getNextStartedActivity().getDataString()
                .startsWith("http://cnfeedback.promo.example/feedback_v1_2/cn?"));
    }
}
