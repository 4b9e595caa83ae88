/*
 * Stand-in for the audio-jack card reader library's AudioVolumeModifier: raises the music stream
 * to a level the reader can hear (a random level from the phone's minimum up to the maximum) and
 * puts the previous level back.
 */
package com.audioComm.audioDevice;

import android.content.Context;
import android.media.AudioManager;

import java.util.Random;

public class AudioVolumeModifier {

	private final AudioManager audioManager;
	private int previousVolume = -1;

	public AudioVolumeModifier(Context context) {
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	}

	public int setRandomVolume(int minVolume) {
		int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int min = Math.min(minVolume, max);
		if (previousVolume < 0) {
			previousVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		}
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, min + new Random().nextInt(max - min + 1), 0);
		return 0;
	}

	public void recoverToPreviousVolume() {
		if (previousVolume >= 0) {
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, previousVolume, 0);
			previousVolume = -1;
		}
	}
}
