/*
 * Stand-in for the Bluetooth card reader's radio link: a Robolectric BluetoothDevice shadow whose
 * RFCOMM sockets (one fresh socket per dial) lead to the card reader stand-in
 * (standin.reader.CardReader) when the device is the reader. A reader thread on the socket's far
 * end reads the phone's request packets and writes the reader's replies, one packet at a time.
 */
package standin.shadows;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.util.UUID;

import standin.reader.CardReader;

@Implements(BluetoothDevice.class)
public class ShadowCardReaderDevice extends ShadowBluetoothDevice {

	/** The reader's Bluetooth address and name. */
	public static final String ADDRESS = "00:0C:BF:88:00:01";
	public static final String NAME = "CardReader-0001";

	private static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	@RealObject
	private BluetoothDevice device;

	@Implementation
	protected BluetoothSocket createInsecureRfcommSocketToServiceRecord(UUID uuid) throws IOException {
		if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
			throw new IOException("Bluetooth is off");
		}
		BluetoothSocket socket = Shadow.newInstanceOf(BluetoothSocket.class);
		if (ADDRESS.equals(device.getAddress()) && SERIAL_PORT.equals(uuid)) {
			new ReaderEnd(socket).start();
		} else {
			// Nothing answers there: connect() fails.
			ShadowBluetoothSocket shadow = Shadow.extract(socket);
			shadow.setConnectException(new IOException("Service discovery failed"));
			socket.close();
		}
		return socket;
	}

	/** The reader's end of one RFCOMM connection; it lives as long as the connection. */
	private static final class ReaderEnd extends Thread implements CardReader.Link {

		// A reply comes no sooner than a real reader's.
		private static final long REPLY_DELAY_MS = 100;

		private final BluetoothSocket socket;
		private final PipedInputStream fromPhone;
		private final OutputStream toPhone;

		ReaderEnd(BluetoothSocket socket) {
			super("card reader");
			setDaemon(true);
			this.socket = socket;
			ShadowBluetoothSocket shadow = Shadow.extract(socket);
			fromPhone = shadow.getOutputStreamSink();
			toPhone = shadow.getInputStreamFeeder();
		}

		@Override
		public boolean isOpen() {
			return socket.isConnected();
		}

		// Waits until the phone has taken up the previous packet, so no two arrive together.
		@Override
		public void send(byte[] packet) {
			try {
				Thread.sleep(REPLY_DELAY_MS);
				while (socket.isConnected() && socket.getInputStream().available() > 0) {
					Thread.sleep(10);
				}
				Thread.sleep(20);
				toPhone.write(packet);
				toPhone.flush();
			} catch (Exception e) {
				// The phone has gone: the reply is lost.
			}
		}

		// The phone's writers are short-lived threads, so the pipe is polled, never read blocking.
		@Override
		public void run() {
			try {
				long deadline = System.currentTimeMillis() + 20000;
				while (!socket.isConnected()) {
					if (System.currentTimeMillis() > deadline) {
						return;
					}
					Thread.sleep(10);
				}
				ByteArrayOutputStream request = new ByteArrayOutputStream();
				while (socket.isConnected()) {
					int n = fromPhone.available();
					if (n == 0) {
						Thread.sleep(10);
						continue;
					}
					byte[] chunk = new byte[n];
					request.write(chunk, 0, fromPhone.read(chunk, 0, n));
					byte[] r = request.toByteArray();
					if (r.length >= 3 && r.length >= ((r[1] & 0xFF) << 8 | (r[2] & 0xFF)) + 4) {
						request.reset();
						CardReader.handle(r, this);
					}
				}
			} catch (Exception e) {
				// The connection is gone.
			}
		}
	}
}
