/*
 * Runs on the player's looper thread and plays each posted byte array as one burst: it starts the
 * track, writes the whole array and stops.
 */
package zenmeza.qpos.PosAudio.QposAudio;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import zenmeza.qpos.Record.L;

final class PlayerHandler extends Handler
{
  private AudioPlayer player;

  public PlayerHandler(AudioPlayer paramAudioPlayer, Looper paramLooper)
  {
    super(paramLooper);
    this.player = paramAudioPlayer;
  }

  @Override
  public final void handleMessage(Message paramMessage)
  {
    // The message object must be the byte array posted by AudioPlayer.write.
    byte[] arrayOfByte = (byte[])paramMessage.obj;
    this.player.track.play();
    this.player.track.write(arrayOfByte, 0, arrayOfByte.length);
    // In stream mode, stop lets the data already written finish playing before the track halts.
    this.player.track.stop();
    L.e(arrayOfByte.length + " bytes sent to device");
  }
}
