/*
 * Sends commands to the reader over audio using PSK modulation. The constructor chooses a csTable
 * row by Build.MODEL, falling back to row 9. setCS feeds that row through setULpara into both the
 * native codec and the 10-byte baseParams header. Each write encodes and plays the header, then
 * encodes and plays the payload, then resets the codec. powerOff is one such write carrying a
 * fixed three-byte command.
 */
package zenmeza.qpos.PosAudio.QposAudio;

import android.content.Context;
import android.os.Build;

import zenmeza.qpos.Controller.Event;
import zenmeza.qpos.Controller.util;
import zenmeza.qpos.Record.L;
import zenmeza.qpos.Record.Lw;

import java.util.HashMap;

public final class QPOSPsk extends QPOSAudio
{
  /**
   * Header encoded and played before every payload; bytes 0 and 1 stay fixed, bytes 2 to 8 are
   * rewritten by setULpara and byte 9 by setCS.
   */
  private byte[] baseParams;
  private Context context4;
  // PSK parameter sets (CS0..CS19); the last byte of each set is copied into baseParams[9]
  private byte[][] csTable = { { 4, 8, 0, 1, 1, 0, 0, 1, 2, 6, 7, 12, 0 }, { 6, 9, 0, 4, 4, 0, 1, 3, 18, 29, 30, 50, 0 }, { 4, 8, 0, 2, 2, 0, 0, 1, 4, 12, 13, 20, 0 }, { 4, 8, 0, 2, 2, 0, 0, 1, 4, 12, 13, 20, 1 }, { 4, 8, 0, 4, 4, 0, 0, 1, 8, 24, 25, 40, 0 }, { 4, 8, 0, 4, 4, 0, 0, 1, 8, 24, 25, 40, 1 }, { 6, 12, 0, 2, 2, 0, 0, 1, 9, 18, 19, 32, 0 }, { 6, 12, 0, 2, 2, 0, 0, 1, 9, 18, 19, 32, 1 }, { 6, 12, 0, 4, 4, 0, 0, 1, 18, 37, 38, 64, 0 }, { 6, 12, 0, 4, 4, 0, 0, 1, 18, 37, 38, 64, 1 }, { 4, 8, 0, 1, 1, 0, 1, 1, 2, 6, 7, 12, 0 }, { 4, 8, 0, 1, 1, 0, 1, 1, 2, 6, 7, 12, 1 }, { 4, 8, 0, 2, 2, 0, 1, 1, 4, 12, 13, 20, 0 }, { 4, 8, 0, 2, 2, 0, 1, 1, 4, 12, 13, 20, 1 }, { 4, 8, 0, 4, 4, 0, 1, 1, 8, 24, 25, 40, 0 }, { 4, 8, 0, 4, 4, 0, 1, 1, 8, 24, 25, 40, 1 }, { 6, 12, 0, 2, 2, 0, 1, 1, 9, 18, 19, 32, 0 }, { 6, 12, 0, 2, 2, 0, 1, 1, 9, 18, 19, 32, 1 }, { 6, 12, 0, 4, 4, 0, 1, 1, 18, 37, 38, 64, 0 }, { 6, 12, 0, 4, 4, 0, 1, 1, 18, 37, 38, 64, 1 } };
  // device model -> index into csTable
  private HashMap modelCsMap;

  public QPOSPsk()
  {
    byte[] arrayOfByte = new byte[10];
    arrayOfByte[0] = 67;
    arrayOfByte[1] = 85;
    arrayOfByte[2] = 6;
    arrayOfByte[3] = 12;
    arrayOfByte[5] = 4;
    arrayOfByte[6] = 4;
    arrayOfByte[9] = 1;
    this.baseParams = arrayOfByte;
    this.modelCsMap = new HashMap();
    codec.setMode(1);
    this.modelCsMap.put("Lenovo A66t", Integer.valueOf(17));
    this.modelCsMap.put("ZTE U970", Integer.valueOf(17));
    this.modelCsMap.put("motorola ME865", Integer.valueOf(17));
    this.modelCsMap.put("ZTE N880E", Integer.valueOf(19));
    this.modelCsMap.put("HUAWEI T8600", Integer.valueOf(19));
    this.modelCsMap.put("C8500", Integer.valueOf(19));
    this.modelCsMap.put("LG-P970", Integer.valueOf(9));
    this.modelCsMap.put("Lenovo A366t", Integer.valueOf(19));
    this.modelCsMap.put("OMAP_SS", Integer.valueOf(9));
    this.modelCsMap.put("Coolpad W706", Integer.valueOf(19));
    this.modelCsMap.put("LT22i", Integer.valueOf(1));
    // The lookup needs an exact match of the model string; any model not in the map gets row 9.
    String str = Build.MODEL;
    if (this.modelCsMap.containsKey(str))
    {
      int i = ((Integer)this.modelCsMap.get(str)).intValue();
      setCS(i);
      L.e(str + " using CS" + i);
      return;
    }
    setCS(9);
    L.e(str + " not in db, using CS9");
  }

  // Passes the PSK parameters to the codec and mirrors them into the header sent before each frame
  public final void setULpara(byte paramByte1, byte paramByte2, byte paramByte3, byte paramByte4, byte paramByte5, byte paramByte6, byte paramByte7, byte paramByte8, byte paramByte9, byte paramByte10, byte paramByte11, byte paramByte12)
  {
    // The codec receives eleven values; the seventh argument is left out and goes only into
    // baseParams[8].
    codec.java_set_psk_para(paramByte1, paramByte2, paramByte3, paramByte4, paramByte5, paramByte6, paramByte8, paramByte9, paramByte10, paramByte11, paramByte12);
    // The first three values are scaled by 1.5 and truncated. For row 9 (6, 12, 0, ...), bytes 2,
    // 4 and 6 become 9, 18 and 0, and bytes 3, 5, 7 and 8 become 4, 4, 0 and 0.
    this.baseParams[2] = ((byte)(int)(1.5D * paramByte1));
    this.baseParams[3] = paramByte4;
    this.baseParams[4] = ((byte)(int)(paramByte2 * 1.5D));
    this.baseParams[5] = paramByte5;
    this.baseParams[6] = ((byte)(int)(paramByte3 * 1.5D));
    this.baseParams[7] = paramByte6;
    this.baseParams[8] = paramByte7;
  }

  @Override
  public final void CancelListener()
  {
    // Drops the context used for log writes before delegating.
    this.context4 = null;
    super.CancelListener();
  }

  public final String getCSString(int paramInt)
  {
    // Gives the hex form of all 13 bytes of the row; the index must be 0 to 19.
    return util.byteArray2Hex(this.csTable[paramInt]);
  }

  @Override
  public final byte[] powerOff()
  {
    byte[] arrayOfByte = new byte[3];
    arrayOfByte[0] = 67;
    arrayOfByte[1] = 80;
    arrayOfByte[2] = 48;
    String str = util.byteArray2Hex(arrayOfByte);
    Lw.WriteLog(this.context4, "s写入的数据：" + str);
    L.e("写入的数据:" + str);
    // write always returns 0 here, so the result is the hex of 0; the extra arguments are ignored.
    return util.IntToHex(write(arrayOfByte, -1, 8, false));
  }

  @Override
  public final void setCS(int paramInt)
  {
    // paramInt must be 0 to 19, or the array access throws.
    byte b1 = this.csTable[paramInt][0];
    byte b2 = this.csTable[paramInt][1];
    byte b3 = this.csTable[paramInt][2];
    byte b4 = this.csTable[paramInt][3];
    byte b5 = this.csTable[paramInt][4];
    byte b6 = this.csTable[paramInt][5];
    byte b7 = this.csTable[paramInt][6];
    byte b8 = this.csTable[paramInt][7];
    byte b9 = this.csTable[paramInt][8];
    byte b10 = this.csTable[paramInt][9];
    byte b11 = this.csTable[paramInt][10];
    byte b12 = this.csTable[paramInt][11];
    byte b13 = this.csTable[paramInt][12];
    setULpara(b1, b2, b3, b4, b5, b6, b7, b8, b9, b10, b11, b12);
    // Set after setULpara, which never touches index 9.
    this.baseParams[9] = b13;
    L.e("CSSTRING:" + getCSString(paramInt));
  }

  @Override
  public final void setCS(String paramString)
  {
    // Same rule as the constructor, but for a given model name instead of Build.MODEL.
    if (this.modelCsMap.containsKey(paramString))
    {
      int i = ((Integer)this.modelCsMap.get(paramString)).intValue();
      setCS(i);
      L.e(paramString + " using CS" + i);
    }
    else
    {
      setCS(9);
      L.e(paramString + "not in db, using CS9 ");
    }
  }

  @Override
  public final boolean setListener(Context paramContext, Event paramEvent)
  {
    super.setListener(paramContext, paramEvent);
    // The context is stored after the superclass call and is later used by powerOff's log write.
    this.context4 = paramContext;
    return true;
  }

  @Override
  public final int write(byte[] paramArrayOfByte, int paramInt1, int paramInt2, boolean paramBoolean)
  {
    Start();
    L.e("CS:" + util.byteArray2Hex(this.baseParams));
    // Header and payload go to the same looper queue, so the header always plays before the
    // payload.
    byte[] arrayOfByte1 = codec.encode(this.baseParams);
    this.player.write(arrayOfByte1);
    byte[] arrayOfByte2 = codec.encode(paramArrayOfByte);
    L.e("开始发送数据");
    this.player.write(arrayOfByte2);
    // The reset happens once both buffers are encoded, not after playback, because player.write
    // only posts the buffers.
    codec.reset();
    // Always 0; the last three arguments are not used.
    return 0;
  }
}
