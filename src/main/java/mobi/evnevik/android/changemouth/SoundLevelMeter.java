/*
 * Estimates the microphone level by polling a MediaRecorder that records AMR audio with its output
 * discarded. The recorder is static and is started lazily on the first getAverageLevel call. Later
 * calls reuse it until stopRecording stops and releases it, and the next call after that starts a
 * fresh one.
 */
package mobi.evnevik.android.changemouth;

import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.IOException;

public final class SoundLevelMeter extends Thread{
	private static MediaRecorder recorder;
	private static double level;
	private static int sampleRate = 8000;
    private static AudioRecord audioRecord;
	public static double getAverageLevel(int sampleCount){
		// A recorder that fails to prepare or start is released and cleared, and the call returns
		// 0, so the next call tries again.
		if(recorder == null){
			recorder = new MediaRecorder();
	        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
	        recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
	        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
	        recorder.setOutputFile("/dev/null");
	        try {
				recorder.prepare();
				recorder.start();
			} catch (RuntimeException e) {
				e.printStackTrace();
				recorder.release();
				recorder = null;
				return 0;
			} catch (IOException e) {
				e.printStackTrace();
				recorder.release();
				recorder = null;
				return 0;
			}
		}
        level = 0;
		int i = 0;
		// only readings with a positive level are counted; after half a second of polling the
		// missing ones count as silence
		long end = System.currentTimeMillis() + 500;
        while(i<sampleCount && System.currentTimeMillis() < end){
        	// Uses the natural log. A peak of 1000 gives about 69.1, while 0 gives negative
        	// infinity and 1 gives 0, and both of those are skipped by the check below.
        	double db = 10 * Math.log(recorder.getMaxAmplitude());
        	if(db > 0){
        		i++;
				level = level + db;
        	}
        }
        return level/sampleCount;
	}
	public static void stopRecording(){
		if(recorder != null){
		    recorder.stop();
		    recorder.release();
		    recorder = null;
		}
		if(audioRecord != null)
			audioRecord.stop();
	}

}
