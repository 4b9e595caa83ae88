/*
 * Sends and plays PCM buffers through a mono, 16-bit, 44100 Hz streaming AudioTrack, using its own
 * looper thread. start tears down any earlier track, then builds a new track, a PlayerThread and a
 * PlayerHandler bound to that thread's looper. write only posts each buffer as a message, so
 * buffers play off the caller's thread in the order they were sent. write needs a prior start,
 * because the handler is set only there.
 */
package zenmeza.qpos.PosAudio.QposAudio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Message;

import zenmeza.qpos.Record.L;

final class AudioPlayer
{
  private int bufferSize;
  private Handler handler;
  AudioTrack track;
  private PlayerThread worker;

  public AudioPlayer()
  {
    L.e(" creating Player");
  }

  /**
   * The three int arguments are unused; rate, channel layout and encoding are fixed.
   */
  public final void start(int paramInt1, int paramInt2, int paramInt3)
  {
    stop();
    // Twice the platform minimum; the track's own buffer is ten times this value.
    this.bufferSize = (2 * AudioTrack.getMinBufferSize(44100, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT));
    this.track = new AudioTrack(AudioManager.STREAM_MUSIC, 44100, AudioFormat.CHANNEL_CONFIGURATION_MONO,
        AudioFormat.ENCODING_PCM_16BIT, this.bufferSize * 10, AudioTrack.MODE_STREAM);
    this.worker = new PlayerThread(this);
    this.worker.start();
    // HandlerThread.getLooper blocks until the started thread has prepared its looper, so the
    // handler is created after worker.start().
    this.handler = new PlayerHandler(this, this.worker.getLooper());
  }

  public final void stop()
  {
    // A null track means the player never started or is already stopped, so repeated calls do
    // nothing.
    if (this.track != null)
    {
      // Quitting the looper lets the thread's run return, which join waits for.
      this.worker.getLooper().quit();
      try
      {
        // Waits for the buffer being played to finish before the track is released.
        this.worker.join();
      }
      catch (InterruptedException localInterruptedException)
      {
        // The interrupt flag is restored, and the track is still released below.
        Thread.currentThread().interrupt();
      }
      this.track.release();
      this.track = null;
      L.e("Player worker is being stopped");
    }
  }

  public final void write(byte[] paramArrayOfByte)
  {
    Message localMessage = new Message();
    localMessage.obj = paramArrayOfByte;
    this.handler.sendMessage(localMessage);
    L.e("Sent data to worker ");
  }
}
