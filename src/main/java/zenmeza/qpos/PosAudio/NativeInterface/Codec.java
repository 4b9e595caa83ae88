package zenmeza.qpos.PosAudio.NativeInterface;

import android.util.Log;

/**
 * Java wrapper over a native audio modem library. Loading the class loads the library and throws
 * RuntimeException if that fails. The constructor initialises the encoder, turns debug output off
 * and selects FSK. Microphone samples go in through dataIn, and decoded messages come out through
 * readMessage. dataIn, readMessage and reset share one lock so they never run at the same time.
 * The tuning setters and encode call native code without that lock.
 */
public final class Codec {

	/**
	 * Zero-length array used only as the monitor that serializes dataIn, readMessage and reset.
	 */
	private byte[] lock;
	
	/**
	 * Turns off VERBOSE debugging
	 */
	public static final int OFF = 0;

	/**
	 * Turns on VERBOSE debugging
	 */
	public static final int VERBOSE = 3;

	
	static {
		try {
			//加载动态链接库libfalgos-jni.so
			System.loadLibrary("falgos-jni");
		} catch (Throwable e) {
			Log.e("JNI", e.toString());
			// Rethrowing makes the class unusable when the library cannot load, instead of failing
			// later on the first native call.
			throw new RuntimeException(e);
		}
	}

	
	public Codec(){
		// The lock is created before any native call so that dataIn, readMessage and reset always
		// have a monitor to use.
		lock = new byte[0];
		//初始化底层编码
		java_init_encode();
		java_set_debug(OFF);
		java_set_mode(FSK); //默认为FSK模式
	}
	
	public final native void java_init_encode();
	
	public final native void java_set_debug(int debug);
	
	public final native void java_dataIn(byte[] data);
	
	public final native void java_set_mode(int mode);

	public final native void java_set_freq(int i, int i2);
	
	public final native void java_set_sensibility(int sensibility);

	public final native void java_set_wave_para(int minimumWaveThreshold,
			int minimumContinueWaveLength, float longThreshold,
			float shortThreshold, float longWaveTolerance,
			float shortWaveTolerance);
	
	public final native void java_reset();
	
	public final native byte[] java_readMessage();
	//发送数据时编码通过的native类
	public final native byte[] java_new_encode(byte[] data);
	//发送数据时编码通过的native类
	public final native byte[] java_encode(byte[] data);
	//mic采集数据通过java_dataIn传入解码
	public final void dataIn(byte[] sample) {
		synchronized(lock){		
				java_dataIn(sample);
		}
	}
	
	public final native byte[] java_get_byte_array(int type);
	
	public final native void java_set_algo_para(int d1,int d2, int d3, int d4, int d5);

	public final native void java_set_psk_para(int d1, int d2, int d3, int d4,
			int d5, int x, int y, int z, int l1, int l2, int l3);
	
	public final native void java_train();
	
	/**
	 * Calls java_encode directly. java_new_encode is not used here.
	 */
	public final byte[] encode(byte[] msg){
		return java_encode(msg);
	}
	
	public final byte[] readMessage(){
		byte[] data = null;
		synchronized(lock){		
				data = java_readMessage();
		}
		return data;
	}
	
	public final void reset(){
		synchronized(lock){
				java_reset();
		}
	}
	
	public final void setDebugMode(int mode){
		java_set_debug(mode);
	}
	
	public final void setMode(int mode){
		java_set_mode(mode);
	}

	/**
	 * Set FSK mode
	 */
	public static final int FSK = 0;
	
	/**
	 * Set PSK mode
	 */
	public static final int PSK = 1;

}
