/*
 * Tracks whether a headset is plugged in, using a broadcast receiver for headset-plug and
 * audio-becoming-noisy intents. setListener registers the receiver on the given context, first
 * dropping any earlier registration. CancelListener unregisters it. Each relevant broadcast
 * updates isPlugin, clears isRunning on unplug and sends event 3076 with the new plug state.
 */
package zenmeza.qpos.PosAudio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import zenmeza.qpos.Controller.Event;
import zenmeza.qpos.Controller.POS;
import zenmeza.qpos.Record.L;

public class POSAudio extends POS {
	/**
	 * Written by the receiver callback and read by subclasses such as QPOSAudio.Start, so volatile
	 * makes the change visible across threads.
	 */
	protected volatile boolean isPlugin = false;

    private final BroadcastReceiver noisyReceiver = new NoisyReceiver(this);
    /**
     * 检测耳机插拔广播
     */
    private class NoisyReceiver extends BroadcastReceiver{
    	
    	private POSAudio pos;

		public NoisyReceiver( POSAudio pos){
			this.pos = pos;
		}
		
		@Override
		public void onReceive(Context context, Intent intent) {
    		String action = intent.getAction();
    		if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(action)) {
    			pos.isPlugin = false;
    		}
    		else if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
    			// A nonzero "state" extra means plugged. A missing extra defaults to 0, which
    			// reads as unplugged.
    			pos.isPlugin = intent.getIntExtra("state", 0) != 0;
    		}
    		else {
    			// Other actions return early, with no state change and no event.
    			return;
    		}
    		if (!pos.isPlugin) {
    			pos.isRunning = false;
    		}
    		pos.setEvent(3076, pos.isPlugin);
        }
    }
	
    private Context context2;
    

	@Override
	public void CancelListener() {    	
    	if(context2!= null){
    		try{
    			context2.unregisterReceiver(noisyReceiver);
    		} 
    		catch (Exception e) {
    			L.e("音频注销广播异常！");
    		}
    	}
    	context2 = null;
		super.CancelListener();
	}
	
	@Override
	public boolean setListener(Context context, Event e) {
		// The base listener is updated even when context is null, before the early false return.
		super.setListener(context, e);
		if (context == null)
			return false;
    	// Unregistering the old context first keeps the receiver from being registered twice.
    	if (context2!= null){
    		try{
    			context2.unregisterReceiver(noisyReceiver);
    		} 
    		catch (Exception exception) {
    			L.e("音频注销广播崩溃");
    		}
    	}
    	context2 = context;
    	
    	try{
    		IntentFilter localIntentFilter = new IntentFilter();
    		localIntentFilter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
    		localIntentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
    		localIntentFilter.setPriority(1000);
    		context2.registerReceiver(noisyReceiver,localIntentFilter);
			return true;
		} 
		catch (Exception e2) {
			L.e("音频注册广播异常！");
		}
		return false;
	}

}
