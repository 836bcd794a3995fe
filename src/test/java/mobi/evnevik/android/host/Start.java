/*
 * Plays the Android host for the app inside one Robolectric test. System properties pick the
 * locale, microphone amplitude, promo server replies and a comma list of taps, and CS is pointed
 * at a local PromoServer. Activities live on a stack of controllers whose top is the front screen.
 * After the launch and after each tap, settle advances the clock, starts the activities and
 * services requested, closes finished screens and prints what changed. The run ends by drawing the
 * last started screen, with any top dialog over it, to target/start.png.
 */
package mobi.evnevik.android.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.PreferenceActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import mobi.evnevik.android.promo.CS;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: runs the app in Robolectric as Android would. It launches the launcher activity and
 * plays the host's part: starts each activity, runs CS for each service intent, delivers the taps
 * given, and prints each screen, dialog, toast and promo server form. The README gives the options.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Activity controllers in start order; the last is the front screen that taps act on.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * Dialogs seen showing, in the order they appeared; the last is taken as the front window.
     */
    private final List<Dialog> showing = new ArrayList<>();
    private PromoServer server;
    /**
     * The activity started most recently, which screenshot draws.
     */
    private Activity last;
    /**
     * Counts of toasts and server forms already printed, so report prints only new ones.
     */
    private int toasts;
    private int forms;

    @Test
    public void run() throws Exception {
        RuntimeEnvironment.setQualifiers(System.getProperty("locale", "en-rUS"));
        ShadowMicrophone.setAmplitude(Integer.getInteger("amplitude", 1000));
        server = new PromoServer(System.getProperty("rstat", "0"), System.getProperty("openmode", "1"));
        // Sends every form CS posts to the local server, whose replies follow rstat and openmode.
        CS.serverUrl = server.url();
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        settle();
        // Taps are comma separated with optional spaces; an empty taps property yields one empty
        // entry, which is skipped.
        for (String tap : System.getProperty("taps", "").trim().split("\\s*,\\s*")) {
            if (tap.startsWith("amplitude=")) {
                System.out.println("microphone " + tap);
                // The substring skips the ten characters of amplitude=.
                ShadowMicrophone.setAmplitude(Integer.parseInt(tap.substring(10)));
            } else if (!tap.isEmpty()) {
                System.out.println("tap " + tap);
                tap(tap);
            }
            settle();
        }
        screenshot();
        server.stop();
    }

    private void start(Intent intent) throws Exception {
        // Intents without a component or for another package, such as web pages, are printed
        // instead of run.
        if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(app.getPackageName())) {
            System.out.println("opens " + intent.getData() + (intent.getPackage() == null ? "" : " in " + intent.getPackage()));
            return;
        }
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("screen " + type.getSimpleName());
        ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        // The screen below is paused before the new one is set up and stopped afterwards, in the
        // order Android uses.
        if (below != null)
            below.pause();
        stack.add(Robolectric.buildActivity(type, intent));
        last = stack.get(stack.size() - 1).setup().get();
        if (below != null)
            below.stop();
    }

    /** Runs the main looper 2 s in 500 ms steps, or 7 s from a new screen or dialog, for a measurement. */
    private void settle() throws Exception {
        // Four 500 ms steps make 2 s. A new screen or dialog sets steps to step + 14, adding 7 s
        // from that step; for example, a dialog seen at step 1 stretches the loop to 15 steps.
        for (int step = 0, steps = 4; step < steps; step++) {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            // The looper is idled after each pass, and the loop repeats until a pass starts or
            // closes nothing, so chains of screens and services settle within one step.
            for (boolean busy = true; busy; ShadowLooper.idleMainLooper()) {
                Intent next = shadowOf(app).getNextStartedActivity();
                Intent service = shadowOf(app).getNextStartedService();
                if (next != null)
                    start(next);
                if (service != null)
                    runService(service);
                boolean closed = closeFinished();
                busy = next != null || service != null || closed;
                if (report() || next != null)
                    steps = step + 14;
            }
        }
    }

    private void runService(Intent intent) throws Exception {
        // onHandleIntent is protected, so it is called by reflection, on this thread rather than
        // an IntentService worker.
        Method handle = CS.class.getDeclaredMethod("onHandleIntent", Intent.class);
        handle.setAccessible(true);
        handle.invoke(Robolectric.buildService(CS.class, intent).create().get(), intent);
    }

    private boolean closeFinished() {
        boolean closed = false;
        // Scans from the top, so removals do not shift indexes still to be visited.
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).get().isFinishing()) {
                System.out.println("finished " + stack.get(i).get().getClass().getSimpleName());
                stack.remove(i).close();
                closed = true;
                // After removal, i equals the size only when the finished screen was on top; the
                // screen below is then restarted and resumed as on a return.
                if (i == stack.size() && i > 0) {
                    System.out.println("back to " + stack.get(i - 1).get().getClass().getSimpleName());
                    stack.get(i - 1).restart().resume();
                }
            }
        }
        if (closed && stack.isEmpty())
            System.out.println("app closed");
        return closed;
    }

    /** Prints what is new; tells whether a dialog is. */
    private boolean report() {
        boolean shown = false;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // A dialog is new only the first time it is seen showing; closed ones are dropped
            // below, so a reopened dialog is reported again.
            if (dialog.isShowing() && !showing.contains(dialog)) {
                showing.add(dialog);
                shown = true;
                List<String> texts = new ArrayList<>();
                texts(dialog.getWindow().getDecorView(), texts);
                System.out.println("dialog " + dialog.getClass().getSimpleName() + " " + texts);
            }
        }
        showing.removeIf(dialog -> !dialog.isShowing());
        // Only the latest toast's text is printed, even when several appeared since the last
        // report.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("toast " + ShadowToast.getTextOfLatestToast());
        }
        while (forms < server.forms.size())
            System.out.println("server got " + server.forms.get(forms++));
        return shown;
    }

    private static void texts(View view, List<String> texts) {
        // Collects the text of every shown, non-empty TextView under view, depth first.
        if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0)
            texts.add(((TextView) view).getText().toString());
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            texts(((ViewGroup) view).getChildAt(i), texts);
    }

    /** Taps a view by id name, a settings key, "touch" (the screen) or "back", in the front window. */
    private void tap(String name) {
        Activity activity = stack.get(stack.size() - 1).get();
        // The front window is the last dialog seen showing, else the top activity.
        Dialog dialog = showing.isEmpty() ? null : showing.get(showing.size() - 1);
        if (name.equals("back") || name.equals("touch")) {
            // Action 0 is down and 1 is up for both key and motion events, so the loop makes one
            // press and release.
            for (int action = 0; action < 2; action++) { // down, then up
                KeyEvent key = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
                MotionEvent touch = MotionEvent.obtain(0, 0, action, 10, 10, 0);
                if (dialog != null && name.equals("back"))
                    dialog.dispatchKeyEvent(key);
                else if (dialog != null)
                    dialog.dispatchTouchEvent(touch);
                else if (name.equals("back"))
                    activity.dispatchKeyEvent(key);
                else
                    activity.dispatchTouchEvent(touch);
            }
            return;
        }
        // On a preference screen, the name is first tried as a preference key and clicked at its
        // position in the root adapter.
        if (dialog == null && activity instanceof PreferenceActivity) {
            ListAdapter preferences = ((PreferenceActivity) activity).getPreferenceScreen().getRootAdapter();
            for (int i = 0; i < preferences.getCount(); i++) {
                if (((PreferenceActivity) activity).findPreference(name) == preferences.getItem(i)) {
                    ((PreferenceActivity) activity).getListView().performItemClick(null, i, 0);
                    return;
                }
            }
        }
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        View view = (dialog != null ? dialog.getWindow() : activity.getWindow())
                .findViewById(id != 0 ? id : app.getResources().getIdentifier(name, "id", "android"));
        // Tapping something hidden or absent stops the run with an exception naming it.
        if (view == null || !view.isShown())
            throw new IllegalArgumentException("nothing shown to tap named " + name);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        for (int action = 0; action < 2; action++) // a finger's down, then up, at the view's centre
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action,
                    at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0));
    }

    private void screenshot() throws Exception {
        View screen = last.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        if (!showing.isEmpty()) {
            View top = showing.get(showing.size() - 1).getWindow().getDecorView();
            // Centres the top dialog's drawing over the screen.
            canvas.translate((screen.getWidth() - top.getWidth()) / 2f, (screen.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot target/start.png");
    }
}
