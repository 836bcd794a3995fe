/*
 * Stand-in for the device's microphone: a Robolectric shadow of android.media.MediaRecorder whose
 * getMaxAmplitude returns the amplitude set here while recording, and 0 otherwise. SoundLevelMeter
 * turns it into 10 * ln(amplitude): 100 gives 46, 1000 gives 69, 10000 gives 92. Like a device, a
 * busy microphone fails start, and stop fails on a recorder that is not recording.
 */
package mobi.evnevik.android.host;

import android.media.MediaRecorder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowMediaRecorder;

@Implements(MediaRecorder.class)
public class ShadowMicrophone extends ShadowMediaRecorder {
    private static volatile int amplitude = 100;
    private static volatile boolean busy;

    public static void setAmplitude(int value) {
        amplitude = value;
    }

    /** While busy, as when another app records, start throws. */
    public static void setBusy(boolean value) {
        busy = value;
    }

    @Resetter
    public static void resetBusy() {
        busy = false;
    }

    @Implementation
    protected int getMaxAmplitude() {
        return getState() == STATE_RECORDING ? amplitude : 0;
    }

    @Implementation
    protected void start() {
        if (busy)
            throw new RuntimeException("start failed.");
        super.start();
    }

    @Implementation
    protected void stop() {
        if (getState() != STATE_RECORDING)
            throw new IllegalStateException();
        super.stop();
    }
}
