/*
 * Checks the library helpers the promotion relies on: how UrlBuilder picks a language, how
 * AppInstallUtil keeps the install time, what NetworkUtil reports with no network, and how
 * AdXmlHandler gathers element text. The XML test feeds SAX callbacks by hand as a parser would
 * deliver them, including text split across calls.
 */
package mobi.evnevik.android.promo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;

import mobi.evnevik.android.cm.ad.AdInfo;
import mobi.evnevik.android.cm.ad.AdXmlHandler;
import mobi.evnevik.android.cm.util.AppInstallUtil;
import mobi.evnevik.android.cm.util.NetworkUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The library calls that the screens and the promotion rest on. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static Context withLanguageDefinition(Context base, String language) {
        // Every string read through this context's resources returns the given language, whatever
        // resource UrlBuilder asks for.
        return new ContextWrapper(base) {
            @Override
            public Resources getResources() {
                Resources resources = super.getResources();
                return new Resources(resources.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration()) {
                    @Override
                    public String getString(int id) {
                        return language;
                    }
                };
            }
        };
    }

    @Test
    public void languageDefinitionWinsElseSimplifiedChineseLocale() {
        RuntimeEnvironment.setQualifiers("zh-rCN");
        // Without a definition only zh-rCN gives CHINESE; a definition of en or cn overrides the
        // locale either way.
        assertEquals(Language.CHINESE, UrlBuilder.currentLanguage(context));
        assertEquals(Language.ENGLISH, UrlBuilder.currentLanguage(withLanguageDefinition(context, "en")));
        RuntimeEnvironment.setQualifiers("zh-rTW");
        assertEquals(Language.ENGLISH, UrlBuilder.currentLanguage(context));
        RuntimeEnvironment.setQualifiers("en-rUS");
        assertEquals(Language.CHINESE, UrlBuilder.currentLanguage(withLanguageDefinition(context, "cn")));
    }

    @Test
    public void installTimeIsKeptPerVersionAndCountsDays() {
        long installed = AppInstallUtil.getInstallTime(context);
        // The first call stores the time under the version name 1.4 plus _inst_time, and later
        // calls return the stored value.
        assertEquals(installed, PreferenceManager.getDefaultSharedPreferences(context).getLong("1.4_inst_time", 0));
        assertEquals(installed, AppInstallUtil.getInstallTime(context));
        // Days count from 1 on the install day, and 36 hours back gives 2.
        assertEquals(1, AppInstallUtil.getDaysSinceInstall(context));
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putLong("1.4_inst_time", System.currentTimeMillis() - 36 * 3600 * 1000L).commit();
        assertEquals(2, AppInstallUtil.getDaysSinceInstall(context));
        assertEquals("free", AppInstallUtil.getAppStat(context));
    }

    @Test
    public void networkTypeIsMinusOneWithoutNetwork() {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        assertEquals(connectivity.getActiveNetworkInfo().getTypeName(), NetworkUtil.getNetworkType(context));
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // With no active network the type is the string -1; with one it is the network's type
        // name.
        assertEquals("-1", NetworkUtil.getNetworkType(context));
    }

    @Test
    public void xmlHandlerJoinsTextChunksAndDropsStrayText() {
        AdXmlHandler handler = new AdXmlHandler();
        handler.startElement("", "url", "url", null);
        handler.characters("http://a".toCharArray(), 0, 8);
        handler.characters("x/b?c=1".toCharArray(), 1, 6);
        handler.endElement("", "url", "url");
        // Text outside any element is dropped rather than joined to the next one.
        handler.characters("stray".toCharArray(), 0, 5);
        handler.startElement("", "txt", "txt", null);
        handler.characters("a&b".toCharArray(), 0, 1);
        // The chunks a and &b, split as a parser may split text at an entity, join to a&b.
        handler.characters("a&b".toCharArray(), 1, 2);
        handler.endElement("", "txt", "txt");
        handler.startElement("", "r_stat", "r_stat", null);
        handler.characters("1".toCharArray(), 0, 1);
        handler.endElement("", "r_stat", "r_stat");
        AdInfo info = handler.getAdInfo();
        assertEquals("http://a/b?c=1", info.getUrl());
        assertEquals("1", info.getResultStatus());
        assertEquals("a&b", info.getText());
    }
}
