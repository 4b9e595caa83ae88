/*
 * Stand-in for the audio-jack card reader library's AudioDevice (not served by any registry): the
 * audio link to the reader plugged into the headset jack. interacte hands the request packet to
 * the reader stand-in (standin.reader.CardReader) and returns its answer, as the library returns
 * the reader's demodulated reply. Whether the reader is plugged in is the SDK's own concern (the
 * ACTION_HEADSET_PLUG broadcast).
 */
package com.audioComm.audioDevice;

import standin.reader.CardReader;

public class AudioDevice {

	// The reader answers no sooner than a real one over the audio link.
	private static final long REPLY_DELAY_MS = 150;

	private static AudioDevice instance;

	private volatile boolean opened;
	private volatile int asyncTimeout = 8000;

	public static synchronized AudioDevice getInstance() {
		if (instance == null) {
			instance = new AudioDevice();
		}
		return instance;
	}

	/** The library keeps its logs on the SD card; the stand-in keeps none. */
	public void setSdcardPath() {
	}

	public void setLogcat(boolean debug, boolean error) {
	}

	public int open() {
		opened = true;
		return 0;
	}

	public void close() {
		opened = false;
	}

	public void setAsyncTimeout(int timeoutMs) {
		asyncTimeout = timeoutMs;
	}

	/** Sends a request packet and waits for the reader's answer: flag 0 with the reply, 1 when not opened, 2 without a reply in time. */
	public ReadResult interacte(int mode, byte[] command) {
		final ReadResult result = new ReadResult();
		final long deadline = System.currentTimeMillis() + asyncTimeout;
		try {
			Thread.sleep(REPLY_DELAY_MS);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		if (!opened) {
			result.flag = 1;
			return result;
		}
		CardReader.handle(command, new CardReader.Link() {
			@Override
			public boolean isOpen() {
				return opened && System.currentTimeMillis() < deadline;
			}

			@Override
			public void send(byte[] packet) {
				result.data = packet;
			}
		});
		result.flag = result.data != null ? 0 : 2;
		return result;
	}
}
