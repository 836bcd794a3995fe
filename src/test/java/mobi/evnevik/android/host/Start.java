package mobi.evnevik.android.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mobi.evnevik.android.promo.CS;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: runs the app in Robolectric as Android would, playing the host's part. Launches the
 * manifest's launcher activity, starts each activity and runs CS for each service intent the app
 * sends, delivers the taps given, and prints each screen, dialog, toast and server form reached.
 * Options (system properties): locale (qualifiers, default en-rUS), amplitude (the microphone,
 * default 1000), rstat (the promo server's r_stat, default 0), taps (comma-separated view id
 * names, preference keys, "touch", "back", or "amplitude=N" to change the microphone). Writes target/start.png of the last screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Dialog> showing = new ArrayList<>();
    private ShadowApplication host;
    private PromoServer server;
    private Activity last;
    private int toasts;
    private int forms;

    @Test
    public void run() throws Exception {
        RuntimeEnvironment.setQualifiers(System.getProperty("locale", "en-rUS"));
        ShadowMicrophone.setAmplitude(Integer.getInteger("amplitude", 1000));
        Map<String, String> reply = new LinkedHashMap<>();
        reply.put("r_stat", System.getProperty("rstat", "0"));
        reply.put("adid", "7");
        reply.put("bar", "New version");
        reply.put("txt", "A new version of ChangeMouth is out.");
        reply.put("submitbtn", "Download");
        reply.put("cancelbtn", "Later");
        reply.put("url", "http://download.promo.example/changemouth");
        reply.put("open_mode", "1");
        reply.put("ad_req_dt", "2026-12-16");
        server = new PromoServer(reply);
        CS.serverUrl = server.url();
        host = shadowOf(RuntimeEnvironment.getApplication());
        start(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
        settle();
        for (String tap : System.getProperty("taps", "").split(",")) {
            if (tap.isBlank())
                continue;
            if (tap.trim().startsWith("amplitude=")) {
                System.out.println("microphone " + tap.trim());
                ShadowMicrophone.setAmplitude(Integer.parseInt(tap.trim().substring(10)));
            } else {
                System.out.println("tap " + tap.trim());
                tap(tap.trim());
            }
            settle();
        }
        screenshot();
        server.stop();
    }

    private void start(Intent intent) throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(pkg)) {
            System.out.println("opens " + intent.getData() + (intent.getPackage() == null ? "" : " in " + intent.getPackage()));
            return;
        }
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("screen " + type.getSimpleName());
        ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null)
            below.pause();
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        stack.add(controller);
        controller.setup();
        last = controller.get();
        if (below != null)
            below.stop();
    }

    /**
     * Lets the main looper run in 500 ms steps, doing the host's part after each: 2 s, or 7 s
     * from a screen's start or a dialog's showing, long enough for a measurement.
     */
    private void settle() throws Exception {
        for (int step = 0, steps = 4; step < steps; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            for (boolean busy = true; busy; shadowOf(Looper.getMainLooper()).idle()) {
                busy = false;
                Intent next = host.getNextStartedActivity();
                if (next != null) {
                    start(next);
                    steps = step + 14;
                    busy = true;
                }
                Intent service = host.getNextStartedService();
                if (service != null) {
                    runService(service);
                    busy = true;
                }
                busy |= closeFinished();
                if (report())
                    steps = step + 14;
            }
        }
    }

    private void runService(Intent intent) throws Exception {
        CS service = Robolectric.buildService(CS.class, intent).create().get();
        Method handle = CS.class.getDeclaredMethod("onHandleIntent", Intent.class);
        handle.setAccessible(true);
        handle.invoke(service, intent);
        service.onDestroy();
    }

    private boolean closeFinished() {
        boolean closed = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).get().isFinishing()) {
                System.out.println("finished " + stack.get(i).get().getClass().getSimpleName());
                stack.remove(i).close();
                closed = true;
                if (i == stack.size() && i > 0)
                    stack.get(i - 1).restart().resume();
            }
        }
        if (closed && stack.isEmpty())
            System.out.println("app closed");
        return closed;
    }

    /** Prints what is new, and tells whether a dialog is. */
    private boolean report() {
        boolean shown = false;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && !showing.contains(dialog)) {
                showing.add(dialog);
                shown = true;
                List<String> texts = new ArrayList<>();
                texts(dialog.getWindow().getDecorView(), texts);
                System.out.println("dialog " + dialog.getClass().getSimpleName() + " " + texts);
            }
        }
        showing.removeIf(dialog -> !dialog.isShowing());
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("toast " + ShadowToast.getTextOfLatestToast());
        }
        while (forms < server.forms.size())
            System.out.println("server got " + server.forms.get(forms++));
        return shown;
    }

    private static void texts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                texts(((ViewGroup) view).getChildAt(i), texts);
    }

    private void tap(String name) {
        Activity activity = stack.get(stack.size() - 1).get();
        Dialog dialog = showing.isEmpty() ? null : showing.get(showing.size() - 1);
        if (name.equals("back")) {
            for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
                KeyEvent event = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
                if (dialog != null)
                    dialog.dispatchKeyEvent(event);
                else
                    activity.dispatchKeyEvent(event);
            }
        } else if (name.equals("touch")) {
            for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, 10, 0);
                if (dialog != null)
                    dialog.dispatchTouchEvent(event);
                else
                    activity.dispatchTouchEvent(event);
            }
        } else if (activity instanceof PreferenceActivity
                && ((PreferenceActivity) activity).findPreference(name) != null) {
            PreferenceActivity settings = (PreferenceActivity) activity;
            Preference preference = settings.findPreference(name);
            for (int i = 0; i < settings.getPreferenceScreen().getRootAdapter().getCount(); i++)
                if (settings.getPreferenceScreen().getRootAdapter().getItem(i) == preference)
                    settings.getListView().performItemClick(null, i, 0);
        } else {
            int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
            if (id == 0)
                id = activity.getResources().getIdentifier(name, "id", "android");
            View view = dialog != null ? dialog.findViewById(id) : activity.findViewById(id);
            if (view == null || !view.isShown())
                throw new IllegalArgumentException("nothing shown to tap named " + name);
            view.performClick();
        }
    }

    private void screenshot() throws Exception {
        View screen = last.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        if (!showing.isEmpty()) {
            View top = showing.get(showing.size() - 1).getWindow().getDecorView();
            canvas.translate((screen.getWidth() - top.getWidth()) / 2f, (screen.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot target/start.png");
    }
}
