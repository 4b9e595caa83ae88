/*
 * A Handler that passes each message it receives to POSManage.dispatchMessage, along with the
 * POSManage given at construction.
 */
package zenmeza.qpos.Controller;

import android.os.Handler;
import android.os.Message;

final class ManageMessageHandler extends Handler{
	
	private POSManage manage;
	
    ManageMessageHandler(POSManage manage){
		this.manage = manage;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		POSManage.dispatchMessage(manage,msg);
	}
}
