/*
 * Builds and checks the framed packets exchanged with the POS. A frame is a 0x4D start byte, a
 * two-byte length, a zero byte, then either opcode, status and a length-prefixed data field or raw
 * data, and finally an optional check trailer. CompositionPacket fills the frame and appends, by
 * verify mode, a one-byte check or a four-byte DES MAC followed by that check byte. ValidLength
 * and VerifyValid accept a received frame, and the getters read fields from it. The MAC key is
 * static and shared, so setDesKey affects every later packet built or verified.
 */
package zenmeza.qpos.Controller;

import zenmeza.qpos.Record.L;

import java.util.Arrays;

public final class Packet {

    // 包头长度
    public final static int

            HEADER_LEN = 4,

    // 无数据域数据包长度
    HEADEROPCODE_LEN = 9,

    // 无数据域包数据长度
    OPCODE_LEN = 5,

    // 校验域数据长度
    TAILER_LEN = 5,

    // 无数据域及校验域数据包长度
    HEADTAILER_LEN = 9,

    /**
     * 组包校验方式
     */
    NO_Verify_NO_LENGTH = -1; // 不需要校验 ,无需数据域长度
    /**
     * The verify mode chooses the trailer. CRC_Verify and XOR_Verify add one byte, MAC_CRC_Verify
     * adds TAILER_LEN bytes (a four-byte MAC, then the CRC byte), and any other value, such as
     * NO_Verify_NO_LENGTH, adds none.
     */
    public final static int CRC_Verify = 2; // 校验位的CRC校验
    public final static int MAC_CRC_Verify = 3; // 校验位的MAC及CRC校验
    public final static int XOR_Verify = 4; // 校验位的XOR校验
    /**
     * Default MAC key used by computeMac until setDesKey replaces it.
     */
    private static byte desKey[] = util
            .HexStringToByteArray("8888888888888888");

    public static boolean BaseValidLength(byte[] data) {
        boolean vaild = true;
        if (null != data && data.length >= Packet.HEADEROPCODE_LEN) {
            // Bytes 1 and 2 count everything after the four header bytes, so the total must equal
            // that count plus HEADER_LEN. For example, 3 data bytes with a CRC byte carry 0x00
            // 0x09, and the frame must be 4 + 9 = 13 bytes long.
            int packetlength = util.byteArrayToInt(data[1]) * 256
                    + HEADER_LEN
                    + util.byteArrayToInt(data[2]);//数据域的长度
            L.e("pack length：" + packetlength);//数据域数据的长度，根据情况判断数据长度是否相等
            if (data.length != packetlength)

                vaild = false;
        } else
            vaild = false;
        return vaild;
    }

    /**
     * Returns bytes 4 and 5 (OPCODE1, OPCODE2), so data must have at least six bytes.
     * PosCommandThread compares this pair with the command it expects.
     */
    public static byte[] Command(byte[] data) {
        byte[] command = new byte[2];
        System.arraycopy(data, HEADER_LEN, command, 0, command.length);
        return command;
    }


    /**
     * 组包信息
     * @param OPCODE1 指令
     * @param OPCODE2 指令
     * @param PosStatus 状态
     * @param data block内容
     * @param Verify 校验方式
     */
    public static byte[] CompositionPacket(int OPCODE1, int OPCODE2,
                                           int PosStatus, byte[] data, int Verify) {
        L.e("TCK:****");

        // 包数据长度
        int packetlength = 0;
        // 数据内有data数据
        boolean ContainOK = false;

        // 检验数据包输入
        if (null != data && data.length > 0) {
            packetlength = data.length;
            ContainOK = true;
        }

        int Mac_CRC_Length = 0;
        if (Verify == Packet.MAC_CRC_Verify)
            Mac_CRC_Length = Packet.TAILER_LEN;
        else if ((Verify == Packet.CRC_Verify) || (Verify == Packet.XOR_Verify))
            Mac_CRC_Length = 1;

        // 组数据包
        byte[] sendCommand = new byte[packetlength + Packet.HEADEROPCODE_LEN
                + Mac_CRC_Length];
/** 0x4D+LL+LL+00+OPCODE1+OPCODE2+PosStatus+Datalength+Data[…] **/

        sendCommand[0] = (byte) 0x4D;
        //	数据域 长度为00 ； 校验域 MAC长度为0005，CRC长度为0001
        sendCommand[1] = (byte) ((packetlength + Packet.OPCODE_LEN + Mac_CRC_Length) / 256);
        // The length field is data + OPCODE_LEN + trailer, split into high and low bytes. For
        // example, 3 data bytes with MAC_CRC_Verify give 13, stored as 0x00 0x0D, in a 17-byte
        // array.
        sendCommand[2] = (byte) ((packetlength + Packet.OPCODE_LEN + Mac_CRC_Length) % 256);
        sendCommand[3] = (byte) 0;
        sendCommand[4] = (byte) OPCODE1;
        sendCommand[5] = (byte) OPCODE2;
        sendCommand[6] = (byte) PosStatus;
        sendCommand[7] = (byte) (packetlength / 256);
        sendCommand[8] = (byte) (packetlength % 256);
        if (ContainOK) {
            System.arraycopy(data, 0, sendCommand, Packet.HEADEROPCODE_LEN,
                    packetlength);
        }

        // The MAC is written before the CRC because calCRC covers every byte but the last,
        // including the four MAC bytes; reversing the order would leave a CRC that no longer
        // matches. For XOR_Verify the last byte is still zero when computeXor runs over the whole
        // array, so the stored byte is the XOR of all bytes before it.
        if (Verify == Packet.MAC_CRC_Verify) {
            // 计算MAC值
            byte[] DesRet = computeMac(sendCommand);
            if (null == DesRet || DesRet.length < 4) {
                // If the MAC cannot be produced, util.IntToHex(9987) is returned in place of a
                // frame.
                return util.IntToHex(9987);
            }
            L.e("MAC:" + util.byteArray2Hex(DesRet));
            System.arraycopy(DesRet, 0, sendCommand, sendCommand.length
                    - Packet.TAILER_LEN, 4);
            //计算CRC值
            sendCommand[sendCommand.length - 1] = calCRC(sendCommand);
        } else if (Verify == Packet.CRC_Verify)
            sendCommand[sendCommand.length - 1] = calCRC(sendCommand);
        else if (Verify == Packet.XOR_Verify)
            sendCommand[sendCommand.length - 1] = computeXor(sendCommand, 0,
                    sendCommand.length);

        L.e("组包结果：" + util.byteArray2Hex(sendCommand));

        return sendCommand;
    }

    /**
     * 组包信息
     * @param ContainData 是否包含data数据
     * @param onlydata data数据包
     */
    public static byte[] CompositionPacket(boolean ContainData,
                                           byte[] onlydata, int Verify) {
        byte[] sendCommand = null;
        // With ContainData false, onlydata is returned as given, with no header or trailer, and
        // Verify is ignored.
        if (!ContainData) {
            return onlydata;
        }
        // 包数据长度
        int packetlength = 0;
        // 数据内有data数据
        boolean ContainOK = false;

        // 检验数据包输入
        if (null != onlydata && onlydata.length > 0) {
            packetlength = onlydata.length;
            ContainOK = true;
        }

        int Mac_CRC_Length = 0;
        if (Verify == Packet.MAC_CRC_Verify)
            Mac_CRC_Length = Packet.TAILER_LEN;
        else if ((Verify == Packet.CRC_Verify) || (Verify == Packet.XOR_Verify))
            Mac_CRC_Length = 1;

        // 组数据包
        sendCommand = new byte[packetlength + Packet.HEADER_LEN
                + Mac_CRC_Length];
/** 0x4D+LL+LL+00+onlyData **/
        sendCommand[0] = (byte) 0x4D;
        // This form has no opcode, status or data-length bytes, so the length field is data plus
        // trailer. For example, 5 data bytes with XOR_Verify give 6 in bytes 1-2 and a 10-byte
        // array, which BaseValidLength accepts as 4 + 6.
        sendCommand[1] = (byte) ((packetlength + Mac_CRC_Length) / 256);
        sendCommand[2] = (byte) ((packetlength + Mac_CRC_Length) % 256);
        sendCommand[3] = (byte) 0;

        if (ContainOK)
            System
                    .arraycopy(onlydata, 0, sendCommand, Packet.HEADER_LEN,
                            packetlength);

        if (Verify == Packet.MAC_CRC_Verify) {
            // 计算MAC值
            byte[] DesRet = computeMac(sendCommand);
            if (null == DesRet || DesRet.length < 4) {
                return util.IntToHex(9987);
            }
            L.e("MAC:" + util.byteArray2Hex(DesRet));
            System.arraycopy(DesRet, 0, sendCommand, sendCommand.length
                    - Packet.TAILER_LEN, 4);

            //计算CRC值
            sendCommand[sendCommand.length - 1] = calCRC(sendCommand);
        } else if (Verify == Packet.CRC_Verify)
            sendCommand[sendCommand.length - 1] = calCRC(sendCommand);
        else if (Verify == Packet.XOR_Verify)
            sendCommand[sendCommand.length - 1] = computeXor(sendCommand, 0,
                    sendCommand.length);

        L.e("组包结果：" + util.byteArray2Hex(sendCommand));

        return sendCommand;
    }

    /**
     * 数据域长度合法性判定，为了避免多读取
     *
     * @param data 包数据
     * @return 是否合法
     */
    public static boolean ValidLength(byte[] data) {
        boolean vaild = false;
        // The total-length check and the 0x4D start byte must both pass, and then the frame must
        // hold at least HEADEROPCODE_LEN plus the declared data length, so trailer bytes after it
        // are allowed. For example, 3 data bytes plus a CRC give 9 + 3 = 12, and the 13-byte frame
        // passes.
        if (Packet.BaseValidLength(data) && data[0] == 0x4D) {
            int packetlength = Packet.HEADEROPCODE_LEN + util.byteArrayToInt(data[7]) * 256 + util.byteArrayToInt(data[8]);
            L.e("pack data length：" + packetlength);
            if (data.length >= packetlength) {
                vaild = true;
            }
        }
        return vaild;
    }

    /**
     * 包验证合法性判定，MAC,CRC校验计算并比较
     *
     * @param data    数据包
     * @param Verify  MAC 3或 CRC 2，XOR 4
     * @return 0:验证通过 9992为MAC校验失败 9993为CRC校验失败 10000为XOR校验失败
     */
    public static byte[] VerifyValid(byte[] data, int Verify) {
        byte[] retErr = util.IntToHex(0);
        boolean isCorrect = false;

        //MAC校验
        if (Verify == Packet.MAC_CRC_Verify) {
            // The MAC is recomputed over the received frame the same way it was built, and its
            // first four bytes are compared with the four bytes just before the final CRC byte.
            byte[] DesRet = computeMac(data);
            byte[] MacData = new byte[4];
            byte[] ReceiveMac = new byte[4];
            System.arraycopy(data, data.length
                    - Packet.TAILER_LEN, ReceiveMac, 0, 4);
            System.arraycopy(DesRet, 0, MacData, 0, 4);
            if (Arrays.equals(ReceiveMac, MacData)) {
                L.e("MAC OK in received Packet");
                isCorrect = true;
            } else {
                L.e("MAC Error in received Packet!!" + "Should be : "
                        + util.byteArray2Hex(DesRet) + "~~Instead of: "
                        + util.byteArray2Hex(ReceiveMac));
                isCorrect = false;
            }
            if (!isCorrect) {
                return util.IntToHex(9992);
            }
        }
        // MAC校验通过后同样进行CRC校验
        if (Verify == Packet.MAC_CRC_Verify || Verify == Packet.CRC_Verify) { //CRC校验
            // In MAC_CRC_Verify this runs only after the MAC matched. The last byte must equal the
            // XOR of all bytes before it.
            byte DesRet = calCRC(data);
            byte ReceiveCrc = data[data.length - 1];
            if (DesRet == ReceiveCrc) {
                L.e("CRC OK in received Packet");
                isCorrect = true;
            } else {
                L.e("CRC Error in received Packet, should be:" + DesRet + " instead of " + ReceiveCrc);
                isCorrect = false;
            }
            if (!isCorrect) {
                return util.IntToHex(9993);
            }
        } else if (Verify == Packet.XOR_Verify) { //XOR校验
            byte ReceiveXor = data[data.length - 1];
            // The received check byte is zeroed so that it does not fold into its own XOR,
            // matching how it was zero when the frame was built. It is then restored so the
            // caller's array is returned unchanged.
            data[data.length - 1] = 0;
            byte DesRet = computeXor(data, 0, data.length);
            data[data.length - 1] = ReceiveXor;
            if (DesRet == ReceiveXor) {
                L.e("XOR OK in received Packet");
                isCorrect = true;
            } else {
                L.e("XOR Error in received Packet!!" + "Should be : "
                        + ReceiveXor + "~~Instead of: " + DesRet);
                isCorrect = false;
            }
            if (!isCorrect) {
                return util.IntToHex(10000);
            }
        }
        return retErr;
    }

    //XOR校验算法
    private static byte computeXor(byte[] data, int index, int len) {
        byte bcc = 0;
        for (int i = 0; i < len; i++)
            bcc ^= data[0 + i];
        return bcc;
    }

    private static byte[] computeMac(byte[] data) {
        // The MAC input runs from byte 3 up to just before the four MAC bytes, which is
        // data.length - 8 bytes. For example, a 17-byte frame gives 9 bytes, at indexes 3 to 11.
        int validMacLength = data.length
                - Packet.HEADEROPCODE_LEN
                + 1; // 从第4字节起到MAC之前的数据
        int NECMacLength = 0;
        // Rounds up to a multiple of eight with zero fill: 9 becomes 16, and 16 stays 16.
        if (validMacLength % 8 == 0)
            NECMacLength = validMacLength;
        else
            NECMacLength = validMacLength
                    + (8 - validMacLength
                    % 8);
        byte[] NECMacData = new byte[NECMacLength];
        for (int i = 0; i < validMacLength; i++) {
            NECMacData[i] = data[3 + i];
        }
        for (int i = validMacLength; i < NECMacLength; i++) {
            NECMacData[i] = 0x00;
        }
        // 按8字节分组依次异或
        byte[] NECMacData8 = new byte[8];
        // Folds the padded input into one eight-byte block by XORing byte i into position i % 8,
        // so DES encrypts exactly one block.
        for (int i = 0; i < NECMacLength; i++) {
            NECMacData8[i % 8] ^= NECMacData[i];
        }

        return DesCipher.encrypt(Packet.desKey, NECMacData8);
    }


    //CRC计算
    public static byte calCRC(byte[] packet) {

        // XOR of every byte except the last, which is where the result goes; a one-byte array
        // returns that byte.
        byte crc = packet[0];
        for (int i = 1; i < packet.length - 1; i++) {
            crc ^= packet[i];
        }
        return crc;
    }


    //从包数据里面得到真正的数据
    public static byte[] getSkipHEADEROPCODE(byte[] data, int offset, int len) {
        byte[] result;
        // The strict comparison needs at least one byte after the requested range. A 13-byte frame
        // allows offset 0, len 3 (12 < 13) but not len 4. On refusal, util.IntToHex(9991) comes
        // back instead of data.
        if ((Packet.HEADEROPCODE_LEN + offset + len) < data.length) {
            result = new byte[len];
            System.arraycopy(data, Packet.HEADEROPCODE_LEN + offset, result, 0,
                    result.length);
        } else {
            L.e( "GetByte Packet len Overflow");
            System.out.println("offset == " + offset + ",len ==" + len);
            result = util.IntToHex(9991);
        }
        return result;
    }


    //返回真正的数据域的长度
    public static int getDataFieldLength(byte[] data) {
        int packetlength = 0;
        if (Packet.ValidLength(data)) {
            packetlength = 256
                    * util.byteArrayToInt(data[7])
                    + util.byteArrayToInt(data[8]);
        }

        return packetlength;
    }

    public static int getPacketData(byte[] data, int offset) {
        // offset counts from the start of the data field, so offset 0 reads byte 9; nothing here
        // checks bounds.
        return util.byteArrayToInt(data[offset + HEADEROPCODE_LEN]);
    }

    //返回包状态
    public static int getPacketStatus(byte[] data) {
        return util.byteArrayToInt(data[6]);
    }

    public static boolean setDesKey(byte[] DataKey) {
        boolean ret = true;
        L.e( "start TCK:"
                + (null != DataKey ? "****" : "null"));
        // Only 8- or 16-byte keys are accepted, and null or any other length returns false and
        // keeps the current key. An 8-byte array is stored itself, not copied, so later changes to
        // it change the key. A 16-byte key is folded to 8 bytes by XORing its two halves.
        if (null != DataKey && (DataKey.length == 8 || DataKey.length == 16)) {
            if (DataKey.length == 8)
                desKey = DataKey;
            else {
                desKey = new byte[8];
                for (int i = 0; i < desKey.length; i++)
                    desKey[i] = (byte) (DataKey[i] ^ DataKey[i + 8]);
            }
            L.e( "Current TCK:****");
        } else {
            ret = false;
            if (null != DataKey)
                L.e( "TCK length error !");
        }
        return ret;
    }
}
