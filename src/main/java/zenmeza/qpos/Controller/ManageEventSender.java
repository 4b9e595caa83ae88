/*
 * Turns an event code and payload into an Android Message and posts it to the POSManage handler
 * while holding the shared POSManage.emptyBytes monitor.
 */
package zenmeza.qpos.Controller;

import android.os.Message;

final class ManageEventSender implements Event{
	
	private POSManage manage;
	
	ManageEventSender(POSManage manage){
		this.manage = manage;
	}

	@Override
	public final void setEvent(int message,Object obj) {
		synchronized(POSManage.emptyBytes){
			Message m = Message.obtain();
			m.what = message;
			m.obj  = obj;
			// Posting under the shared monitor keeps this send from overlapping other code that
			// locks the same monitor.
			manage.handler.sendMessage(m);	
		}	
	}

}
