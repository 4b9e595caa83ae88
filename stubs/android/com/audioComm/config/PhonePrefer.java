/*
 * Stand-in for the audio-jack card reader library's PhonePrefer: a phone's audio settings for the
 * reader, here the lowest music volume at which the reader hears the phone.
 */
package com.audioComm.config;

public class PhonePrefer {

	private final int minVoiceVolume;

	PhonePrefer(int minVoiceVolume) {
		this.minVoiceVolume = minVoiceVolume;
	}

	public int getMinVoiceVolume() {
		return minVoiceVolume;
	}
}
