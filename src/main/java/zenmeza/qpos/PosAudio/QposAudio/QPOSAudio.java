package zenmeza.qpos.PosAudio.QposAudio;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;

import zenmeza.qpos.Controller.Event;
import zenmeza.qpos.Controller.util;
import zenmeza.qpos.PosAudio.NativeInterface.Codec;
import zenmeza.qpos.PosAudio.POSAudio;
import zenmeza.qpos.Record.L;
import zenmeza.qpos.Record.Lw;

/**
 * Audio-jack modem: on Start it creates and runs a recorder that feeds the Codec and a player for
 * encoded signal. write encodes and plays a message. read pulls decoded bytes and ignores echoes
 * of the last message sent. While running it sets the music volume and restores it on Stop.
 */
public class QPOSAudio extends POSAudio {
	private Context context3;
	private AudioManager audioManager;
	/**
	 * Music-stream volume taken in setListener, which Stop restores.
	 */
	private int savedVolume;

	protected AudioRecorder recorder;
	protected AudioPlayer player;
	protected Codec codec;

	private boolean started = false;
	private StringBuilder sentText;
	
	public QPOSAudio(){
		sentText = new StringBuilder();
		L.e("creating VoiceModem");
		codec = new Codec();
		//实例化AudioRecorder并把codec类传入
		recorder = new AudioRecorder(codec);
		player = new AudioPlayer();
	}
	
	private final void setVolumePercent(int percent) {
		if (audioManager != null) {
			int i = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			// percent is in tenths, so 8 with a maximum of 15 sets 15*8/10 = 12.
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, i * percent / 10, AudioManager.FLAG_PLAY_SOUND);
		}
	}
	
	@Override
	public void CancelListener() {
		audioManager = null;
		context3 = null;
		super.CancelListener();
	}

	@Override
	public void Close() {
		Stop();
	}
	
	@Override
	public void Destroy() {
		super.Destroy();
		// Start builds new recorder and player objects, so nulling them here only matters if Start
		// is not called again.
		player = null;
		recorder = null;
	}
	
	@Override
	public void Reset() {
		codec.reset();
	}
	
	@Override
	protected int Start() {
		// Runs when no listener context is bound or a headset is plugged. The first call starts
		// audio and later calls only reset the decoder. Returns 8195 in that case and 8196
		// otherwise.
		if (context3 == null || isPlugin){
			if (!started) {
				started = true;
				//设置音量，用于调整信号强度
				setVolumePercent(8);
				//每次启动时重新创建录音和播放组件
				recorder = new AudioRecorder(codec);
				player = new AudioPlayer();
				//分别启动录音和播放组件
				recorder.start(44100, 2, 2);
				player.start(44100, 2, 2);
				// Waits 300 ms after both components start, before returning.
				sleep_ms(300);
			}
			else{
				//重置解码器
				codec.reset();
			}
			return 8195;
		}
		return 8196;
	}

	@Override
	public void Stop() {
		if (started) {
			started = false;
			recorder.stop();
			player.stop();	
			// The saved volume exists only after setListener, so without it the volume is left as
			// it is.
			if (audioManager != null)
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, AudioManager.FLAG_PLAY_SOUND);
			if(Build.MODEL.equals("LNV-Lenovo A790e"))
				sleep_ms(3500);
			else
				sleep_ms(500);
		}
	}
	
	@Override
	public byte[] read() {
		// If decoded bytes match the text of the last write, they are treated as our own echo: the
		// decoder is reset but the bytes are still returned.
		byte[] data = codec.readMessage();
		String decodedString = new String(data);
		if (data.length > 0) {
			if (decodedString.equals(sentText.toString())) {
				//重置解码器
				codec.reset();
				L.e("Echo Ignored");
			} else {
				String stringBytes = util.byteArray2Hex(data);
				Lw.WriteLog(context3,  "READ：" + stringBytes);
				L.e("READ:" + stringBytes);
			}
		}
		return data;
	}
	
	@Override
	public void setDebugMode(int mode) {
		codec.setDebugMode(mode);
	}
	
	@Override
	public boolean setListener(Context context, Event e) {
		super.setListener(context, e);
		if (context == null)
			return false;
		this.context3 = context;
		audioManager = ((AudioManager)context3.getSystemService(Context.AUDIO_SERVICE));
		// The volume captured at bind time is what Stop restores on the music stream.
		savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		return true;
	}
	@Override
	public int write(byte[] msg, int ts, int len, boolean async) {
		// ts, len and async are not used. Start decides whether audio is running, and 8196 is
		// returned when it is not.
		Start();
		if (!started)
			return 8196;
		sentText.setLength(0);
		// Kept so read can recognise this message if the microphone picks it up.
		sentText.append(new String(msg));
		//编码
		byte[] modulatedSignal = codec.encode(msg);
		codec.reset();
		L.e("开始发送数据");
		//播放已经编码过的数据
		player.write(modulatedSignal);
		// The decoder is reset both after encoding and after playback, so its state starts fresh
		// for the reply.
		codec.reset();
		return 0;
	}
}
