/*
 * On message 1, shows photolist.loadedBitmap in photoView unless the bitmap is null;
 * PhotoLoaderThread posts that message.
 */
package app.album;

import android.os.Handler;
import android.os.Message;

final class PhotoHandler extends Handler {

	final photolist activity;

	PhotoHandler(photolist photolist) {
		super();
		activity = photolist;
	}

	@Override
	public final void handleMessage(Message message) {
		if (message.what == 1) {
			if (activity.loadedBitmap != null)
				activity.photoView.setImageBitmap(activity.loadedBitmap);
		}
	}
}
