/*
 * Runs its own looper and installs a ManageThreadHandler as manage.handler, so messages sent to
 * that handler are dispatched on this thread.
 */
package zenmeza.qpos.Controller;

import android.os.Looper;

final class ManageLooperThread extends Thread {
	
	POSManage manage;
	
	private ManageLooperThread(POSManage manage){
		this.manage = manage;
	}

	ManageLooperThread(POSManage manage, byte unused){
		this(manage);
	}
	
	@Override
	public final void run() {
		Looper.prepare();

		// The handler is created only after Looper.prepare, so it binds to this thread's looper
		// and not the caller's.
		manage.handler = new ManageThreadHandler(this);
		
		Looper.loop();
	}
}
