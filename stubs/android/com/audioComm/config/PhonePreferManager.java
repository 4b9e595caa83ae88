/*
 * Stand-in for the audio-jack card reader library's PhonePreferManager: hands out the phone's
 * audio settings for the reader. The library keeps a table of phone models; the stand-in answers
 * one fixed profile whatever the phone, for a phone whose music stream has the usual 15 steps.
 */
package com.audioComm.config;

public class PhonePreferManager {

	public static PhonePrefer getPhonePrefer(int type) {
		return new PhonePrefer(12);
	}
}
