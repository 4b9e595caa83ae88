/*
 * A named HandlerThread whose looper carries AudioPlayer's playback messages; the player argument
 * is not stored.
 */
package zenmeza.qpos.PosAudio.QposAudio;

import android.os.HandlerThread;

import zenmeza.qpos.Record.L;

final class PlayerThread extends HandlerThread
{
  public PlayerThread(AudioPlayer paramAudioPlayer)
  {
    super("voice play thread");
    L.e(" creating Player worker");
  }

  @Override
  public final void run()
  {
    super.run();
  }
}
