/*
 * Base class for POS device transports. It runs one command at a time through SendData and leaves
 * the device-specific hooks (Start, Stop, Reset, Close, write, read and the Bluetooth methods) as
 * defaults that do nothing or return false, empty or fixed values, for subclasses to override.
 * SendData opens the link with Start, hands the command to a PosCommandThread and blocks the
 * caller until that thread signals or the timeout passes. The reply is then read from the shared
 * response field, and the timing of the open and of the exchange goes to the listener set by
 * setListener.
 */
package zenmeza.qpos.Controller;

import android.content.Context;

import zenmeza.qpos.PosBlueTooth.DeviceBean;
import zenmeza.qpos.Record.L;
import zenmeza.qpos.Record.Lw;

import java.util.ArrayList;

public abstract class POS {
	/**
	 * These are message ids for the listener; SendData passes the literals 3079 and 3080, which
	 * equal POSConnimeConsuming and POSCommimeConsuming.
	 */
	public static final int POSStatus = 3073;
	public static final int POSSendData = 3074;
	public static final int POSReceiveData = 3075;
	public static final int POSPlug = 3076;
	public static final int LocalBTNameChanged = 3077;
	public static final int RemoteBTDevice = 3078;
	public static final int POSConnimeConsuming = 3079;
	public static final int POSCommimeConsuming = 3080;
	public static final int SleepTime = 100;
	Context context;
	Event listener;
	/**
	 * Volatile because the command thread can write response and status while the caller waits,
	 * and the caller reads them after the wait ends.
	 */
	public volatile byte[] response;
	public volatile boolean isRunning = false;
	/**
	 * 9990 marks that no result has arrived; SendData resets it before each command and checks it
	 * after the wait.
	 */
	volatile int status = 9990;

	// Resets the device when the first flag is set and the second is not, otherwise stops it.
	static void resetOrStop(POS pos, boolean shouldReset, boolean forceStop) {
		if (shouldReset && !forceStop) {
			pos.Reset();
		} else {
			pos.Stop();
		}
	}

	/**
	 * Passes ok as the reset flag and retry as the stop override of resetOrStop.
	 */
	void onCommandResult(boolean ok, boolean retry) {
		resetOrStop(this, ok, retry);
	}

	public void CancelListener() {
		this.context = null;
		this.listener = null;
	}

	public void Close() {
	}

	public boolean CloseBT() {
		return false;
	}

	public void Destroy() {
		CancelListener();
		Close();
	}

	public boolean OpenBT() {
		return false;
	}

	protected void Reset() {
	}

	public final byte[] SendData(byte[] SendData, int timeOut,
			byte[] successStatus, int cs) {
		return SendData(SendData, timeOut, successStatus, cs, true);
	}

	public final byte[] SendData(byte[] SendData, int timeOut,
			byte[] successStatus, int cs, boolean retry) {
		return SendData(SendData, timeOut, successStatus, cs, retry, true);
	}

	public final byte[] SendData(byte[] SendData, int timeOut,
			byte[] successStatus, int cs, boolean retry, boolean frequency) {
		// Only one command runs at a time; a call made while another is active returns
		// IntToHex(7681) at once without touching the device.
		if (this.isRunning) {
			return util.IntToHex(7681);
		}

		this.isRunning = true;
		PosCommandThread PosCommand = null;
		try {
			long beginTime = System.nanoTime();
			int openStatus = Start();
			long endTime = System.nanoTime();
			long usedTime = (endTime - beginTime) / 1000000L;
			// The listener is used directly here, so with no listener set this line throws and the
			// catch below returns IntToHex(7682).
			this.listener.setEvent(3079, Long.valueOf(usedTime));

			// Start must return 8195 for the command to go ahead; on any other value the device is
			// stopped and that value is returned as the status bytes.
			if (openStatus != 8195) {
				Stop();
				this.isRunning = false;
				return util.IntToHex(openStatus);
			}
			this.status = 9990;
			this.response = util.IntToHex(9990);
			beginTime = System.nanoTime();

			PosCommand = new PosCommandThread(this, Thread.currentThread(),
					SendData, timeOut, successStatus, cs, retry, frequency);
			// The calling thread is handed to PosCommandThread and waits on its own monitor, so
			// the wait ends on a notify on that thread, on an interrupt, or after timeOut seconds.
			// Because the thread is started while the monitor is held, any notify it issues on
			// that thread has to wait until wait releases the lock.
			synchronized (Thread.currentThread()) {
				PosCommand.start();
				Thread.currentThread().wait(timeOut * 1000);
			}
			endTime = System.nanoTime();
			usedTime = (endTime - beginTime) / 1000000L;
			this.listener.setEvent(3080, Long.valueOf(usedTime));
			// A status still at 9990 means no result arrived in time. A live command thread is
			// then stopped by closing the link and interrupting it, and response keeps the 9990
			// bytes set above.
			if (this.status == 9990) {
				if (PosCommand.isAlive()) {
					Close();
					PosCommand.interrupt();
					L.e("");
				}
			}
			PosCommand = null;
		} catch (Exception e) {
			e.printStackTrace();
			if ((PosCommand != null) && (this.status == 9990)
					&& (PosCommand.isAlive())) {
				Close();
				PosCommand.interrupt();
			}
			Stop();
			this.isRunning = false;
			return util.IntToHex(7682);
		}

		this.isRunning = false;
		return this.response;
	}

	public boolean SetBlueToothAddress(String address) {
		return false;
	}

	protected int Start() {
		return 8195;
	}

	public void Stop() {
	}

	public boolean cancelBTDiscovery() {
		return false;
	}

	protected void cancelSwipeCard() {
	}

	public ArrayList getBTBondedDevices() {
		return new ArrayList();
	}

	public String getBTVersion() {
		return "";
	}

	public DeviceBean getLocalBTDevice() {
		return new DeviceBean("", "", 0, 0);
	}

	public int getState() {
		return 8192;
	}

	public boolean isBTDiscovering() {
		return false;
	}

	public boolean isBTEnabled() {
		return false;
	}

	/**
	 * Builds the packet and logs it in hex, then sends it with an 8-second timeout, with retry on
	 * and frequency off.
	 */
	public byte[] powerOff() {
		byte[] command = Packet.CompositionPacket(10, 3, 10, null, 3);
		String AA = util.byteArray2Hex(command);
		Lw.WriteLog(this.context, "写入的数据：" + AA);
		L.e("" + AA);
		return SendData(command, 8, new byte[] {}, 3, true, false);
	}

	protected byte[] read() {
		return new byte[0];
	}

	public boolean removeAllBonded() {
		return false;
	}

	public boolean removeBonded(String address) {
		return false;
	}

	public void setBTAccept(boolean isAccept) {
	}

	public void setCS(int cs) {
	}

	public void setCS(String cs) {
	}

	public boolean setConnectTimer(int milliseconds) {
		return false;
	}

	public void setDebugMode(int debugMode) {
	}

	public void setEvent(int message, Object obj) {
		try {
			this.listener.setEvent(message, obj);
		} catch (Exception localException) {
		}
	}

	/**
	 * The event is stored even when false is returned, but the context is kept only when both
	 * arguments are non-null.
	 */
	public boolean setListener(Context context, Event event) {
		this.listener = event;
		if ((context == null) || (event == null))
			return false;
		this.context = context;
		return true;
	}

	public void setULpara(byte Ulcmk, byte Ulpwk, byte Ulmk, byte Ultsk,
			byte Ultpk, byte Ultrk) {
	}

	/**
	 * Returns false if interrupted and otherwise whether a command is still running, so polling
	 * loops can stop once SendData clears isRunning.
	 */
	protected final boolean sleep_ms(int time) {
		try {
			Thread.sleep(time);
		} catch (InterruptedException e) {
			return false;
		}
		return this.isRunning;
	}

	public boolean startBTDiscovery() {
		return false;
	}

	protected void startSwipeCard() {
	}

	protected int write(byte[] command, int cmdLen, int timeOutMS,
			boolean isInit) {
		return 9986;
	}
}
