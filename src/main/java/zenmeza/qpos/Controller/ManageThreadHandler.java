/*
 * A Handler created by ManageLooperThread that passes each message to POSManage.dispatchMessage,
 * reading the POSManage from that thread when the message arrives.
 */
package zenmeza.qpos.Controller;

import android.os.Handler;
import android.os.Message;

final class ManageThreadHandler extends Handler {

	private ManageLooperThread thread;
	
	ManageThreadHandler(ManageLooperThread t){
		this.thread = t;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		POSManage.dispatchMessage(thread.manage, msg);
	}
	
}
