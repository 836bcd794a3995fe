/*
 * Stand-in for the device's microphone: a Robolectric shadow of android.media.MediaRecorder whose
 * getMaxAmplitude returns the amplitude set here. SoundLevelMeter turns it into 10 * ln(amplitude):
 * 100 gives 46, 1000 gives 69, 10000 gives 92.
 */
package mobi.evnevik.android.host;

import android.media.MediaRecorder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

@Implements(MediaRecorder.class)
public class ShadowMicrophone extends ShadowMediaRecorder {
    private static volatile int amplitude = 100;

    public static void setAmplitude(int value) {
        amplitude = value;
    }

    @Implementation
    protected int getMaxAmplitude() {
        return amplitude;
    }
}
