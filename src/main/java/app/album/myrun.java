/*
 * Each broadcast starts a new TimeoutThread bound to this receiver.
 */
package app.album;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

public class myrun extends BroadcastReceiver {     
	Context context;

	@Override
	public void onReceive(Context context1, Intent intent) {
		// Kept in a field and overwritten by each broadcast.
		context = context1;
		TimeoutThread thr = new TimeoutThread(this);
        thr.start();
	}

	Handler handler = new ServiceHandler( this );
	
}
