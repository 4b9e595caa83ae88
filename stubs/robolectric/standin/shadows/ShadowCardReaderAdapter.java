/*
 * Stand-in for Bluetooth discovery around the card reader: a Robolectric BluetoothAdapter shadow
 * whose discovery finds the Bluetooth card reader (ShadowCardReaderDevice), broadcasting
 * ACTION_DISCOVERY_STARTED, ACTION_FOUND (device, name, RSSI as a short) and
 * ACTION_DISCOVERY_FINISHED as Android does; the reader accepts pairing.
 */
package standin.shadows;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;

@Implements(BluetoothAdapter.class)
public class ShadowCardReaderAdapter extends ShadowBluetoothAdapter {

	@Implementation
	@Override
	protected boolean startDiscovery() {
		if (!isEnabled()) {
			return false;
		}
		super.startDiscovery();
		Context app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_STARTED));
		BluetoothDevice reader = getRemoteDevice(ShadowCardReaderDevice.ADDRESS);
		ShadowBluetoothDevice shadow = Shadow.extract(reader);
		shadow.setName(ShadowCardReaderDevice.NAME);
		// The reader accepts pairing: createBond bonds it.
		shadow.setCreatedBond(true);
		app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND)
				.putExtra(BluetoothDevice.EXTRA_DEVICE, reader)
				.putExtra(BluetoothDevice.EXTRA_NAME, ShadowCardReaderDevice.NAME)
				.putExtra(BluetoothDevice.EXTRA_RSSI, (short) -60));
		super.cancelDiscovery();
		app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
		return true;
	}
}
