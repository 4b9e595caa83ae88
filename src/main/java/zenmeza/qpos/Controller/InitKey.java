/*
 * Sends key-loading and setup commands to the connected POS device and turns each reply into an
 * int status. Each setter checks its hex-string argument, builds a packet with
 * Packet.CompositionPacket, sends it through POSManage.thePOS.SendData and reads the status from
 * the reply with Packet.getPacketStatus. doPKIInitConf also keeps its successful reply, and
 * getTerminalPublicKey extracts data from it later, so those two must be called in that order. All
 * methods are static and share only pkiResponse.
 */
package zenmeza.qpos.Controller;

import java.util.Arrays;

public final class InitKey {
	/**
	 * Stays null until doPKIInitConf gets a reply whose packet status is 0; a later failed call
	 * leaves an earlier stored reply in place.
	 */
	private static byte[] pkiResponse = null;

	public static int doPKIInitConf(String fng) {
		// 9985 is returned for a null, blank or odd-length argument, because a hex string needs
		// two characters per byte; for example "A1B" is rejected before any packet is built.
		int status = 9985;
		if ((fng == null) || (fng.trim().length() == 0)) {
			return status;
		}
		if (fng.trim().length() % 2 != 0) {
			return status;
		}

		byte[] command = Packet.CompositionPacket(11, 1, 0,
				util.HexStringToByteArray(fng), 4);
		// CompositionPacket signals a build failure by returning the bytes of IntToHex(9987). This
		// comparison catches that case and returns it as the status without sending anything.
		if (Arrays.equals(command, util.IntToHex(9987))) {
			status = util.byteArrayToInt(command);
		} else {
			// The timeout is in seconds, since POS.SendData waits timeOut * 1000 ms. This call and
			// doSetServerPubKey allow 40, and the other setters allow 16.
			byte[] response = POSManage.thePOS.SendData(command, 40,
					new byte[] {}, 4);

			// A reply shorter than 9 bytes is read as a status encoded by the transport itself,
			// such as the busy or exception codes POS.SendData returns, rather than as a device
			// packet.
			if (response.length < 9) {
				status = util.byteArrayToInt(response);
			} else {
				status = Packet.getPacketStatus(response);
				if (status == 0) {
					pkiResponse = response;
				}
			}
		}
		return status;
	}

	public static int doSetBANKID(String bankid) {
		int status = 9985;
		if ((bankid == null) || (bankid.trim().length() == 0)) {
			return status;
		}
		if (bankid.trim().length() % 2 != 0) {
			return status;
		}

		byte[] command = Packet.CompositionPacket(136, 4, 0,
				util.HexStringToByteArray(bankid), 4);

		if (Arrays.equals(command, util.IntToHex(9987))) {
			status = util.byteArrayToInt(command);
		} else {
			// The expected success bytes repeat the first two values given to CompositionPacket,
			// because 136 as a signed byte is -120. Each setter below pairs its sub-code the same
			// way.
			byte[] response = POSManage.thePOS.SendData(command, 16,
					new byte[] { -120, 4 }, 4);

			if (response.length < 9) {
				status = util.byteArrayToInt(response);
			} else {
				status = Packet.getPacketStatus(response);
			}
		}
		return status;
	}

	public static int doSetMACKEY(String mackey) {
		int status = 9985;
		if ((mackey == null) || (mackey.trim().length() == 0)) {
			return status;
		}
		if (mackey.trim().length() % 2 != 0) {
			return status;
		}

		byte[] command = Packet.CompositionPacket(136, 2, 0,
				util.HexStringToByteArray(mackey), 4);

		if (Arrays.equals(command, util.IntToHex(9987))) {
			status = util.byteArrayToInt(command);
		} else {
			byte[] response = POSManage.thePOS.SendData(command, 16,
					new byte[] { -120, 2 }, 4);

			if (response.length < 9) {
				status = util.byteArrayToInt(response);
			} else {
				status = Packet.getPacketStatus(response);
			}
		}
		return status;
	}

	public static int doSetPINKEY(String pinkey) {
		int status = 9985;
		if ((pinkey == null) || (pinkey.trim().length() == 0)) {
			return status;
		}
		if (pinkey.trim().length() % 2 != 0) {
			return status;
		}

		byte[] command = Packet.CompositionPacket(136, 1, 0,
				util.HexStringToByteArray(pinkey), 4);

		if (Arrays.equals(command, util.IntToHex(9987))) {
			status = util.byteArrayToInt(command);
		} else {
			byte[] response = POSManage.thePOS.SendData(command, 16,
					new byte[] { -120, 1 }, 4);

			if (response.length < 9) {
				status = util.byteArrayToInt(response);
			} else {
				status = Packet.getPacketStatus(response);
			}
		}
		return status;
	}

	public static int doSetPSAMid(String PSAMid) {
		int status = 9985;
		if ((PSAMid == null) || (PSAMid.trim().length() == 0)) {
			return status;
		}
		if (PSAMid.trim().length() % 2 != 0) {
			return status;
		}

		byte[] command = Packet.CompositionPacket(136, 6, 0,
				util.HexStringToByteArray(PSAMid), 4);

		if (Arrays.equals(command, util.IntToHex(9987))) {
			status = util.byteArrayToInt(command);
		} else {
			byte[] response = POSManage.thePOS.SendData(command, 16,
					new byte[] { -120, 6 }, 4);

			if (response.length < 9) {
				status = util.byteArrayToInt(response);
			} else {
				status = Packet.getPacketStatus(response);
			}
		}
		return status;
	}

	public static int doSetServerPubKey(String serverPUBKey) {
		int status = 9985;
		if ((serverPUBKey == null) || (serverPUBKey.trim().length() == 0)) {
			return status;
		}
		if (serverPUBKey.trim().length() % 2 != 0) {
			return status;
		}

		byte[] command = Packet.CompositionPacket(136, 8, 0,
				util.HexStringToByteArray(serverPUBKey), 4);

		if (Arrays.equals(command, util.IntToHex(9987))) {
			status = util.byteArrayToInt(command);
		} else {
			byte[] response = POSManage.thePOS.SendData(command, 40,
					new byte[] { -120, 8 }, 4);

			if (response.length < 9) {
				status = util.byteArrayToInt(response);
			} else {
				status = Packet.getPacketStatus(response);
			}
		}
		return status;
	}

	public static int doSetTCK(String tcksn) {
		int status = 9985;
		if ((tcksn == null) || (tcksn.trim().length() == 0)) {
			return status;
		}
		if (tcksn.trim().length() % 2 != 0) {
			return status;
		}

		byte[] command = Packet.CompositionPacket(136, 3, 0,
				util.HexStringToByteArray(tcksn), 4);

		if (Arrays.equals(command, util.IntToHex(9987))) {
			status = util.byteArrayToInt(command);
		} else {
			byte[] response = POSManage.thePOS.SendData(command, 16,
					new byte[] { -120, 3 }, 4);

			if (response.length < 9) {
				status = util.byteArrayToInt(response);
			} else {
				status = Packet.getPacketStatus(response);
			}
		}
		return status;
	}

	public static int doSetTerminal(String terminalNO) {
		int status = 9985;
		if ((terminalNO == null) || (terminalNO.trim().length() == 0)) {
			return status;
		}
		if (terminalNO.trim().length() % 2 != 0) {
			return status;
		}

		byte[] command;
		if (POSManage.Tidlength == 5)
			command = Packet
					.CompositionPacket(
							136,
							5,
							0,
							util.HexStringToByteArray(terminalNO),
							4);
		else {
			command = Packet.CompositionPacket(136, 5, 0,
					util.HexStringToByteArray(terminalNO), 4);
		}

		if (Arrays.equals(command, util.IntToHex(9987))) {
			status = util.byteArrayToInt(command);
		} else {
			byte[] response = POSManage.thePOS.SendData(command, 16,
					new byte[] { -120, 5 }, 4);

			if (response.length < 9) {
				status = util.byteArrayToInt(response);
			} else {
				status = Packet.getPacketStatus(response);
			}
		}
		return status;
	}

	public static int doSetWorkMode(String WorkMode) {
		int status = 9985;
		if ((WorkMode == null) || (WorkMode.trim().length() == 0)) {
			return status;
		}
		if (WorkMode.trim().length() % 2 != 0) {
			return status;
		}

		byte[] command = Packet.CompositionPacket(136, 7, 0,
				util.HexStringToByteArray(WorkMode), 4);

		if (Arrays.equals(command, util.IntToHex(9987))) {
			status = util.byteArrayToInt(command);
		} else {
			byte[] response = POSManage.thePOS.SendData(command, 16,
					new byte[] { -120, 7 }, 4);

			if (response.length < 9) {
				status = util.byteArrayToInt(response);
			} else {
				status = Packet.getPacketStatus(response);
			}
		}
		return status;
	}

	public static int doTwoBoot() {
		int status = 9985;

		// Sends no payload and waits up to 32 seconds, with no expected success bytes.
		byte[] command = Packet.CompositionPacket(2, -14, 0, null, 4);

		if (Arrays.equals(command, util.IntToHex(9987))) {
			status = util.byteArrayToInt(command);
		} else {
			byte[] response = POSManage.thePOS.SendData(command, 32,
					new byte[] {}, 4);

			if (response.length < 9) {
				status = util.byteArrayToInt(response);
			} else {
				status = Packet.getPacketStatus(response);
			}
		}
		return status;
	}

	public static String getTerminalPublicKey() {
		// Without a stored PKI reply, returns the hex string of IntToHex(10001) instead of key
		// data.
		if (pkiResponse == null) {
			return util.byteArray2Hex(util.IntToHex(10001));
		}

		// Passes offset 22 and length 128 to getSkipHEADEROPCODE on the stored reply and
		// hex-encodes the result.
		return util.byteArray2Hex(Packet.getSkipHEADEROPCODE(pkiResponse, 22,
				128));
	}
}
