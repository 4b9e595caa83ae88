/*
 * Stand-in for the end of the process. MyApplication.onTerminate ends the process with System.exit;
 * Robolectric calls onTerminate after every test and run, which would end the JVM that runs them.
 * This shadow keeps the process.
 */
package standin.shadows;

import com.ixrirel.boxpay.qpos.controllers.base.MyApplication;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplication;

@Implements(MyApplication.class)
public class ShadowMyApplication extends ShadowApplication {

	@Implementation
	public void onTerminate() {
	}
}
