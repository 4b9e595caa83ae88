/*
 * Drives an audio-jack card reader through the shared AudioDevice. write opens the device via
 * Start, runs one blocking interacte exchange and parks any reply in pendingData, which read hands
 * out once. Start turns the open and volume steps into status codes, with 8195 meaning ready. The
 * closeRequested and reopenPending flags carry over from one write call to the next.
 */
package zenmeza.qpos.PosAudio.XAudio;

import android.content.Context;

import com.audioComm.audioDevice.AudioDevice;
import com.audioComm.audioDevice.AudioVolumeModifier;
import com.audioComm.audioDevice.ReadResult;
import com.audioComm.config.PhonePrefer;
import com.audioComm.config.PhonePreferManager;

import zenmeza.qpos.Controller.Event;
import zenmeza.qpos.Controller.util;
import zenmeza.qpos.PosAudio.POSAudio;
import zenmeza.qpos.Record.L;
import zenmeza.qpos.Record.Lw;

public final class XPOSAudio extends POSAudio{

    /**
     * Both locks are static, so all instances share them; readLock guards pendingData and
     * writeLock guards the flag updates in write.
     */
    private static final byte[] readLock = new byte[0];
    private static final byte[] writeLock = new byte[0];

    private AudioDevice audioDevice;
    private PhonePrefer phonePrefer;/* 手机音频硬件参数 */
    private AudioVolumeModifier volumeModifier;/* 音量修改器 */
    private Context context;
    private Thread swipeThread;/* 刷卡监听线程 */

    private volatile boolean closeRequested;
    private volatile boolean reopenPending;
    private byte[] pendingData;

    public XPOSAudio() {
        closeRequested = true;
        reopenPending = false;
        audioDevice = AudioDevice.getInstance();
        audioDevice.setSdcardPath();
        phonePrefer = PhonePreferManager.getPhonePrefer(3);
    }

    @Override
    public final void CancelListener() {
        volumeModifier = null;
        context = null;
        super.CancelListener();
    }

    @Override
    public final void Close() {
        /* 取消刷卡监听任务 */
        cancelSwipeCard();
        L.e("close");
        audioDevice.close();
        L.e("close success");
    }

    @Override
    public final void Destroy() {
        super.Destroy();
        if (volumeModifier != null) {
            volumeModifier.recoverToPreviousVolume();
        }
        phonePrefer = null;
        audioDevice = null;
    }

    @Override
    protected final int Start() {
        L.e("open");
        int ret;
        // 已设置上下文但设备未插入时不打开音频设备
        if (context != null && !isPlugin || audioDevice.open() != 0) {
            L.e("open fail");
            ret = 8196;
        } else {
            L.e("open success");
            /* 设置随机音量 */
            if (volumeModifier != null) {
                ret = volumeModifier.setRandomVolume(phonePrefer.getMinVoiceVolume());
                if (ret == 0) {
                    ret = 8195;
                } else {
                    // A non-zero result from setRandomVolume is moved into the 7680 range, e.g. 3
                    // gives 7683; zero becomes the ready code 8195.
                    ret = ret + 7680;
                }
            } else {
                // Without a prior setListener there is no volume modifier, and this code is not
                // 8195, so write returns it and never sends.
                ret = 7580;
            }
        }
        return ret;
    }

    @Override
    public final void Stop() {
        Close();
    }

    @Override
    public final void cancelSwipeCard() {
        if (swipeThread != null) {
            swipeThread.interrupt();
            swipeThread = null;
        }
    }

    @Override
    public final byte[] read() {
        byte[] ret;
        // Take-and-clear under the lock, so each reply reaches at most one read and later calls
        // get null until another reply arrives.
        synchronized (readLock) {
            ret = pendingData;
            pendingData = null;
        }
        return ret;
    }

    /* 设置log */
    @Override
    public final void setDebugMode(int debug) {
        audioDevice.setLogcat(debug != 0, debug != 0);
    }

    @Override
    public final boolean setListener(Context content, Event event) {
        super.setListener(content, event);
        if (content == null) {
            return false;
        } else {
            context = content;
            // 初始化随机音量类
            volumeModifier = new AudioVolumeModifier(context);
            return true;
        }
    }

    @Override
    public final void startSwipeCard() {
        if (swipeThread == null) {
            swipeThread = new Thread(new SwipeCardTask(this));
            swipeThread.start();
        }
    }

    @Override
    public final int write(byte[] commands, int recvTimeoutInMs, int pktLen, boolean closeAfterDone) {
        int ret;
        synchronized (writeLock) {
            // closeAfterDone true closes the device before reopening; false sets reopenPending,
            // which stays set until the discard branch below clears it.
            closeRequested = closeAfterDone;

            if (!closeRequested) {
                reopenPending = true;
            } else {
                Close();
            }

            ret = Start();

            if (ret != 8195) {
                return ret;
            }

            // pktLen is scaled by 1000, e.g. 5 gives 5000.
            audioDevice.setAsyncTimeout(pktLen * 1000);
        }

        L.e("开始发送数据");
        ReadResult result = audioDevice.interacte(1, commands);
        L.e("通讯完毕,返回标记：" + result.flag + "获取数据：" + util.byteArray2Hex(result.data));


        synchronized (writeLock) {
            // Both flags hold when this call asked to close while an earlier call with
            // closeAfterDone false left reopenPending set; both are cleared, any buffered reply is
            // dropped and 0 is returned without looking at result.
            if (closeRequested && reopenPending) {
                closeRequested = !closeRequested;
                reopenPending = !reopenPending;
                synchronized (readLock) {
                    pendingData = null;
                }
                return 0;
            }
        }

        // A device error flag is moved into the 7680 range, e.g. flag 2 gives 7682.
        if (result.flag != 0) {/* 有错误标记位 */
            ret = result.flag + 7680;
        } else {
            if (result.data != null && result.data.length > 0) {
                synchronized (readLock) {
                    pendingData = result.data;
                }

                String rec = util.byteArray2Hex(result.data);
                Lw.WriteLog(context, "READ：" + rec);
                L.e("READ:" + rec);
                ret = 0;
            } else {
                // A clean exchange that returned no bytes reports 9986, and pendingData keeps
                // whatever it held before.
                ret = 9986;
            }
        }
        return ret;
    }
}
