/*
 * Worker that raises its priority to urgent audio and starts the AudioRecord. It then reads up to
 * bufferSize bytes at a time and passes each non-empty read to codec.dataIn, until
 * AudioRecorder.running turns false. It stops and releases the record in finally.
 */
package zenmeza.qpos.PosAudio.QposAudio;

import android.media.AudioRecord;

import zenmeza.qpos.Record.L;

final class RecorderThread extends Thread
{
  private AudioRecord audioRecord;
  private int bufferSize;
  private AudioRecorder recorder;

  public RecorderThread(AudioRecorder paramAudioRecorder, AudioRecord paramAudioRecord, int paramInt)
  {
    this.recorder = paramAudioRecorder;
    L.e(" creating Recorder worker");
    this.audioRecord = paramAudioRecord;
    this.bufferSize = paramInt;
  }

  @Override
  public final void run()
  {
    android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
    try
    {
      byte[] arrayOfByte = new byte[this.bufferSize];
      this.audioRecord.startRecording();
      // feed recorded chunks to the codec until the recorder is stopped
      while (this.recorder.running)
      {
        int i = this.audioRecord.read(arrayOfByte, 0, this.bufferSize);
        // Reads of zero and negative error codes are skipped.
        if (i > 0)
        {
          // The read buffer is reused on the next pass, so the codec gets its own copy of exactly
          // i bytes.
          byte[] chunk = new byte[i];
          System.arraycopy(arrayOfByte, 0, chunk, 0, i);
          this.recorder.codec.dataIn(chunk);
        }
      }
      L.e("Recorder worker stopped");
    }
    catch (Throwable localThrowable)
    {
    }
    finally
    {
      // The record is released whether the loop ended normally or through the silently caught
      // throwable. stop can throw IllegalStateException when recording never began, and that is
      // caught so release still runs.
      try
      {
        this.audioRecord.stop();
      }
      catch (IllegalStateException localIllegalStateException)
      {
      }
      this.audioRecord.release();
    }
  }
}
