/*
 * FSK variant of the audio modem. The constructor switches the codec to FSK and then tunes
 * sensitivity, frequency and wave and algorithm parameters from the device model and brand. The
 * first matching branch wins, and any unmatched device gets the general settings. The ZTE branch
 * also plays a dummy message, which starts the audio components from inside the constructor.
 */
package zenmeza.qpos.PosAudio.QposAudio;

import android.os.Build;

import zenmeza.qpos.PosAudio.NativeInterface.Codec;
import zenmeza.qpos.Record.L;

public final class QPOSFsk extends QPOSAudio {

	public QPOSFsk() {
		//FSK模式
		codec.setMode(Codec.FSK);
		setMode(Build.MODEL,Build.BRAND);
	}

	public final void sendDummy() {
		// Sends eight zero bytes. The -1, 8 and false arguments are ignored by QPOSAudio.write.
		this.write(new byte[8], -1, 8, false);
	}

	//预设模式
	public final void setMode(String model, String brand) {
		String msg;
		if (model.equals("MediaPad")) {
			msg = "HW Pad Mode";
			L.e(msg);
			codec.java_set_sensibility(20000);
			codec.java_set_freq(3675, 0);
			codec.java_set_wave_para(-500, 500, 20.5F, 16.5F, 1F, 1F);
			codec.java_set_algo_para(15, 17, 16, 14, 14);

		} else if (model.equals("/C8650")) {
			L.e("HW C8650");
			codec.java_set_sensibility(20000);
			codec.java_set_freq(3675, 0);
			codec.java_set_wave_para(0, 0, 21F, 16F, 1F, 1F);
			codec.java_set_algo_para(15, 17, 16, 14, 14);

		} else if (brand.equals("OPPO")) {
			msg = "OPPO Mode";
			L.e(msg);
			codec.java_set_sensibility(1300);

		} else if (model.equals("C8650")) {
			msg = "C8650 Mode";
			L.e(msg);
			codec.java_set_sensibility(1300);
		} else if (model.equals("X10i_High_Voltage")) {
			msg = "SE Mode";
			L.e(msg);
			codec.java_set_sensibility(3700);
			codec.java_set_freq(3355, 0);
			codec.java_set_wave_para(0, 0, 13F, 22F, 0F, 0F);
			codec.java_set_algo_para(15, 17, 16, 13, 13);

		} else if (model.equals("X10i")) {
			msg = "SE X10i Mode";
			L.e(msg);
			codec.java_set_sensibility(1500);
			codec.java_set_freq(3360, 0);
			codec.java_set_wave_para(0, 0, 15F, 19F, 0F, 0F);
			codec.java_set_algo_para(13, 17, 16, 13, 13);

		} else if (model.equals("lepad_001b")) {
			msg = "lepad_001b Mode";
			L.e(msg);
			codec.java_set_sensibility(5000);
			codec.java_set_freq(3360, 0);
			codec.java_set_wave_para(0, 0, 1F, 1F, 1F, 1F);

		} else if (model.equals("ZTE-U V880")) {
			msg = "ZTE-U V880 Mode";
			L.e(msg);
			codec.java_set_sensibility(2000);
			codec.java_set_freq(3675, 0);
			// Called from the constructor before setListener, so Start sees no context and starts
			// recording and playback.
			this.sendDummy();
		} else {
			msg = "General Mode";
			L.e(msg);
			codec.java_set_sensibility(3000);
			codec.java_set_freq(3675, 0);
			codec.java_set_wave_para(0, 0, 1F, 1F, 1F, 1F);
		}

		// The brand check only logs and changes no codec settings.
		if (brand.equals("MOTO") || brand.equals("MOTO_RTEU")) {
			L.e("MOTO Brand");
		} else {
			L.e("Not MOTO Brand");
		}
		

	}
}
