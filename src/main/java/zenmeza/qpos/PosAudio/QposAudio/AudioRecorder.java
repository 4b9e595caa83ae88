/*
 * Captures microphone audio as mono 16-bit PCM at 44100 Hz and passes it to the codec through a
 * RecorderThread. start creates the AudioRecord and launches the thread. stop only clears the
 * shared running flag, which the thread polls to end its loop and release the record.
 */
package zenmeza.qpos.PosAudio.QposAudio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import zenmeza.qpos.PosAudio.NativeInterface.Codec;
import zenmeza.qpos.Record.L;

final class AudioRecorder
{
  private AudioRecord audioRecord;
  private int bufferSize;
  Codec codec;
  /**
   * Read by RecorderThread, whose loop runs while this is true.
   */
  boolean running = false;

  public AudioRecorder(Codec paramCodec)
  {
    L.e(" creating Recorder");
    this.codec = paramCodec;
  }

  public final void start(int paramInt1, int paramInt2, int paramInt3)
  {
    this.bufferSize = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
    L.e("recBufSize=" + Integer.toString(this.bufferSize));
    // This is set before the thread starts, so its loop does not exit at once.
    this.running = true;
    // Reads use at least 4096 bytes; for example, a minimum of 3528 becomes 4096, which gives a
    // 40960-byte record buffer.
    if (this.bufferSize < 4096)
      this.bufferSize = 4096;
    this.audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100, AudioFormat.CHANNEL_CONFIGURATION_MONO,
        AudioFormat.ENCODING_PCM_16BIT, this.bufferSize * 10);
    new RecorderThread(this, this.audioRecord, this.bufferSize).start();
  }

  public final void stop()
  {
    this.running = false;
  }
}
