/*
 * Stand-in for the audio-jack card reader library's ReadResult: the outcome of one exchange with
 * the reader (flag 0 = answered, with the reply packet in data).
 */
package com.audioComm.audioDevice;

public class ReadResult {
	public int flag;
	public byte[] data;
}
