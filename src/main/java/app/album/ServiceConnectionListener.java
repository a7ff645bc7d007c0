/*
 * Binds to a service. On connect the binder is cast to ServiceBinder and getService is called with
 * its result discarded; disconnect does nothing.
 */
package app.album;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class ServiceConnectionListener implements ServiceConnection {
	final sjwmain activity;

	ServiceConnectionListener(sjwmain activity) {
		this.activity = activity;
	}

	@Override
	public final void onServiceConnected(ComponentName className,
			IBinder service) {
		((ServiceBinder) service).getService();
	}

	@Override
	public final void onServiceDisconnected(ComponentName className) {
	}
}
