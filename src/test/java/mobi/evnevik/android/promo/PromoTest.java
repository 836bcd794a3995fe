/*
 * Tests drive the update-check service CS against a local PromoServer. Each test starts a server
 * with a reply status and open mode and points CS.serverUrl at it. It then runs the service's
 * intent handler and idles the main looper so that toasts, dialogs and broadcasts posted from it
 * take effect. Follow-up intents that CS starts are taken from the activity's shadow and run the
 * same way, and the forms the server kept show what each post carried.
 */
package mobi.evnevik.android.promo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;

import java.util.Map;

import mobi.evnevik.android.host.PromoServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The update check and reports through CS and the promo server, and the promotion dialog. */
@RunWith(RobolectricTestRunner.class)
public class PromoTest {
    /**
     * Set only by serve; stopServer dereferences it after every test, so each test must call serve
     * first.
     */
    private PromoServer server;
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final PromoManager manager = new PromoManager(activity);

    private void serve(String status, String openMode) throws Exception {
        server = new PromoServer(status, openMode);
        // The URL is static on CS, so each test overwrites it with its own server's /check address
        // on a fresh free port.
        CS.serverUrl = server.url();
    }

    private void check() {
        // 20480 is the only type for which the server builds its XML reply; any other type gets an
        // empty 200.
        run(new Intent(activity, CS.class).putExtra("ck_update_type", 20480));
    }

    private void run(Intent intent) {
        // onHandleIntent is called directly on the test thread, so the HTTP post finishes before
        // this returns. Idling the main looper afterwards runs whatever the service posted there,
        // such as a toast or dialog.
        Robolectric.buildService(CS.class, intent).create().get().onHandleIntent(intent);
        ShadowLooper.idleMainLooper();
    }

    private Intent nextService() {
        // Each call removes one intent from the started-service queue and returns null once it is
        // empty, so calls must match the reports in order.
        return shadowOf(activity).getNextStartedService();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void upToDateCheckToastsAndReportsItWasShown() throws Exception {
        serve("0", "1");
        check();
        Map<String, String> form = server.forms.get(0);
        assertEquals("20480", form.get("ck_update_type"));
        assertEquals("1.35", form.get("i_v"));
        assertEquals("1", form.get("days"));
        assertEquals("mobi.evnevik.android.changemouth", form.get("pname"));
        assertEquals("Current version is up to date.", ShadowToast.getTextOfLatestToast());

        // The check starts a 20481 report, and its form carries r_id 1 from the first reply, t
        // 20480 and the reply's adid 7.
        Intent shown = nextService();
        assertEquals(20481, shown.getIntExtra("ck_update_type", 0));
        run(shown);
        form = server.forms.get(1);
        assertEquals("20481", form.get("ck_update_type"));
        assertEquals("1.26", form.get("i_v"));
        assertEquals("1", form.get("r_id"));
        assertEquals("20480", form.get("t"));
        assertEquals("7", form.get("adid"));
        assertEquals("1", manager.getRequestId());
    }

    @Test
    public void acceptedPromotionOpensItsUrlAndIsReported() throws Exception {
        serve("1", "1");
        check();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("New version", shadowOf(dialog).getTitle());
        // Discards the 20481 report so the next call yields the 20482 report for the button click.
        nextService();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("http://download.promo.example/changemouth?id=1&lang=en", shadowOf(activity).getNextStartedActivity().getDataString());
        run(nextService());
        Map<String, String> form = server.forms.get(1);
        assertEquals("20482", form.get("ck_update_type"));
        assertEquals("1", form.get("u_stat"));
        assertEquals("0", form.get("t"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void storeModeOpensOnlyThroughAnInstalledStoreAndStatus3Finishes() throws Exception {
        serve("3", "3");
        check();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
        // The first call drops the shown report, and the second yields the click report, where the
        // negative button gives u_stat -1.
        nextService();
        assertEquals("-1", nextService().getStringExtra("u_stat"));

        // Repeats the positive click through the listener. Open mode 3 starts nothing until
        // com.android.vending is installed, after which the intent targets that package.
        manager.dialogListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        assertNull(shadowOf(activity).getNextStartedActivity());
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(activity.getPackageManager()).installPackage(store);
        manager.dialogListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("com.android.vending", shadowOf(activity).getNextStartedActivity().getPackage());
    }

    @Test
    public void receiverIgnoresOtherAppsAndTypes() throws Exception {
        serve("0", "1");
        Intent reply = new Intent("mobi.evnevik.android.receiver.COMN_ACTION").putExtra("r_stat", "0");
        // Neither a foreign APP_ID nor COMN_TYPE 2 may toast or start a service; only the own
        // package with type 1 toasts.
        activity.sendBroadcast(new Intent(reply).putExtra("APP_ID", "mobi.example.other").putExtra("COMN_TYPE", 1));
        activity.sendBroadcast(new Intent(reply).putExtra("APP_ID", activity.getPackageName()).putExtra("COMN_TYPE", 2));
        ShadowLooper.idleMainLooper();
        assertEquals(0, ShadowToast.shownToastCount());
        assertNull(nextService());
        activity.sendBroadcast(new Intent(reply).putExtra("APP_ID", activity.getPackageName()).putExtra("COMN_TYPE", 1));
        ShadowLooper.idleMainLooper();
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void replyThatIsNotOkOrNotXmlBringsNothing() throws Exception {
        serve("0", "1");
        // Both checks reach the server, which stores two forms, but neither a 500 nor a non-XML
        // body leads to a broadcast or toast.
        server.checkStatus = 500;
        check();
        server.checkStatus = 200;
        server.checkBody = "<html>not found";
        check();
        assertEquals(2, server.forms.size());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
