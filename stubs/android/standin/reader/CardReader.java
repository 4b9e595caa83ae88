/*
 * Stand-in for the card reader device (a plain stand-in, not a rebuilt device): it answers the
 * reader protocol of the zenmeza.qpos SDK for the card that a run or test presents.
 * Packets: 0x4D | LL LL | b3 | OP1 OP2 | status | DL DL | data | tail, where the tail is the 1-byte
 * XOR CRC, or a 4-byte DES MAC (packet key TCK) and the CRC. It answers the terminal id (02 00),
 * the trade (02 88: ack, then the result once a card is swiped; 02 08 on the audio reader: the
 * result alone). The result carries the track 2 data encrypted with the data key TDK and the PIN
 * typed on its keypad as an ISO 9564 format-0 block encrypted with the PIN key TPK; the payment
 * server stand-in holds the same keys. Reached through com.audioComm.audioDevice.AudioDevice
 * (audio-jack reader) and through the Robolectric Bluetooth shadows (standin.shadows).
 */
package standin.reader;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class CardReader {

	/** The phone's end of one exchange: where the replies go, and whether it still listens. */
	public interface Link {
		boolean isOpen();

		void send(byte[] packet);
	}

	private static final byte[] TCK = hex("8888888888888888");
	private static final byte[] TDK = hex("0123456789ABCDEFFEDCBA9876543210");
	private static final byte[] TPK = hex("00112233445566778899AABBCCDDEEFF");
	private static final byte[] PID = hex("5150000000000001");

	private static byte[] terminalId;
	private static String track2;
	private static String pin;
	private static int tradeCounter;

	/** The reader's terminal id (10 bytes, 20 hex digits). */
	public static synchronized void setTerminalId(String tidHex) {
		terminalId = hex(tidHex);
	}

	/** The card for the next swipe, and the PIN its holder types on the keypad. */
	public static synchronized void present(String cardTrack2, String cardPin) {
		track2 = cardTrack2;
		pin = cardPin;
		CardReader.class.notifyAll();
	}

	/** Answers one request packet on the link; waits for a swipe while a trade asks for one. */
	public static void handle(byte[] request, Link link) {
		byte[] tid;
		synchronized (CardReader.class) {
			tid = terminalId;
		}
		// Garbled packets are dropped; without a terminal id the reader is not set up.
		if (!valid(request) || tid == null) {
			return;
		}
		int op1 = request[4], op2 = request[5] & 0xFF;
		if (op1 != 0x02) {
			return;
		}
		if (op2 == 0x00 || op2 == 0x88) {
			link.send(packet(0x00, 0x00, concat(PID, tid), false));
		}
		if (op2 == 0x88 || op2 == 0x08) {
			String[] card = awaitSwipe(request[6] & 0xFF, link);
			if (card != null) {
				link.send(tradeResult(op2, card[0], card[1], tid));
			}
		}
	}

	private static synchronized String[] awaitSwipe(int seconds, Link link) {
		long deadline = System.currentTimeMillis() + seconds * 1000L;
		try {
			while (track2 == null) {
				long left = deadline - System.currentTimeMillis();
				if (left <= 0 || !link.isOpen()) {
					return null;
				}
				CardReader.class.wait(Math.min(left, 50));
			}
		} catch (InterruptedException e) {
			return null;
		}
		String[] card = { track2, pin };
		track2 = null;
		pin = null;
		return card;
	}

	private static synchronized int nextTradeCounter() {
		tradeCounter = (tradeCounter + 1) & 0xFFFFF;
		return tradeCounter;
	}

	// Stripe card: L1 | CARD | PIN[12] | L2=0 | L3=0 | PID | TID | MAC8, with the MAC+CRC tail.
	private static byte[] tradeResult(int op2, String cardTrack2, String cardPin, byte[] tid) {
		byte[] card = tdes(TDK, zeroPad(cardTrack2.getBytes(StandardCharsets.US_ASCII)));
		int sep = cardTrack2.indexOf('=');
		String pan = sep < 0 ? cardTrack2 : cardTrack2.substring(0, sep);
		int counter = 0xE00000 | nextTradeCounter();
		byte[] pinField = concat(tdes(TPK, pinBlock(cardPin, pan)),
				new byte[] { 0, (byte) (counter >> 16), (byte) (counter >> 8), (byte) counter });
		byte[] mac8 = tdes(TDK, fold(concat(card, pinField)));
		byte[] data = concat(concat(concat(new byte[] { (byte) card.length }, card), pinField),
				concat(concat(new byte[] { 0, 0 }, PID), concat(tid, mac8)));
		return packet(0x01, op2, data, true);
	}

	// ISO 9564 format 0: 0 | PIN length | PIN | F padding, XOR 0000 | 12 PAN digits before the check digit.
	private static byte[] pinBlock(String cardPin, String pan) {
		byte[] block = hex(("0" + Integer.toHexString(cardPin.length()) + cardPin + "FFFFFFFFFFFFFF")
				.substring(0, 16));
		byte[] panBlock = hex("0000" + pan.substring(pan.length() - 13, pan.length() - 1));
		for (int i = 0; i < 8; i++) {
			block[i] ^= panBlock[i];
		}
		return block;
	}

	private static byte[] packet(int cardFlag, int op2, byte[] data, boolean macTail) {
		int tail = macTail ? 5 : 1;
		int ll = data.length + 5 + tail;
		byte[] p = new byte[ll + 4];
		p[0] = 0x4D;
		p[1] = (byte) (ll >> 8);
		p[2] = (byte) ll;
		p[3] = (byte) cardFlag;
		p[4] = 0x02;
		p[5] = (byte) op2;
		p[6] = 0x00;
		p[7] = (byte) (data.length >> 8);
		p[8] = (byte) data.length;
		System.arraycopy(data, 0, p, 9, data.length);
		if (macTail) {
			System.arraycopy(mac(p), 0, p, p.length - 5, 4);
		}
		p[p.length - 1] = crc(p);
		return p;
	}

	private static boolean valid(byte[] p) {
		if (p == null || p.length < 10 || p[0] != 0x4D
				|| p.length != ((p[1] & 0xFF) << 8 | (p[2] & 0xFF)) + 4 || p[p.length - 1] != crc(p)) {
			return false;
		}
		int tail = p.length - 9 - ((p[7] & 0xFF) << 8 | (p[8] & 0xFF));
		if (tail != 5) {
			return tail == 1;
		}
		byte[] mac = mac(p);
		for (int i = 0; i < 4; i++) {
			if (p[p.length - 5 + i] != mac[i]) {
				return false;
			}
		}
		return true;
	}

	// Bytes 3 .. before the MAC, zero-padded and XOR-folded to 8 bytes, DES with the packet key.
	private static byte[] mac(byte[] p) {
		byte[] body = new byte[p.length - 8];
		System.arraycopy(p, 3, body, 0, body.length);
		return cipher("DES", TCK, fold(body));
	}

	private static byte crc(byte[] p) {
		byte crc = p[0];
		for (int i = 1; i < p.length - 1; i++) {
			crc ^= p[i];
		}
		return crc;
	}

	private static byte[] fold(byte[] data) {
		byte[] folded = new byte[8];
		for (int i = 0; i < data.length; i++) {
			folded[i % 8] ^= data[i];
		}
		return folded;
	}

	private static byte[] zeroPad(byte[] data) {
		byte[] padded = new byte[(data.length + 7) / 8 * 8];
		System.arraycopy(data, 0, padded, 0, data.length);
		return padded;
	}

	private static byte[] tdes(byte[] key16, byte[] data) {
		return cipher("DESede", concat(key16, Arrays.copyOf(key16, 8)), data);
	}

	private static byte[] cipher(String algorithm, byte[] key, byte[] data) {
		try {
			Cipher c = Cipher.getInstance(algorithm + "/ECB/NoPadding");
			c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, algorithm));
			return c.doFinal(data);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static byte[] concat(byte[] a, byte[] b) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(a, 0, a.length);
		out.write(b, 0, b.length);
		return out.toByteArray();
	}

	private static byte[] hex(String s) {
		byte[] b = new byte[s.length() / 2];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
		}
		return b;
	}
}
