/*
 * Opens the photo viewer when a photo is tapped. A MSG_ITEM_ACTION with ACTION_PHOTO and the
 * object "SEL" starts photolist with the gallery items and the tapped index arg2.
 */
package app.album;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

final class MoreMsgPhotoHandler extends Handler {

	final sjw_quanzi_moremsg host;

	MoreMsgPhotoHandler(sjw_quanzi_moremsg activity) {
		this.host = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		if (message.what == AppUtil.MSG_ITEM_ACTION) {
			if (message.arg1 == AppUtil.ACTION_PHOTO) {
				String action = (String) message.obj;
				// A null object is replaced by "0" so the equals check cannot throw. Any action
				// other than "SEL" does nothing.
				action = action == null ? "0" : action;
				if (action.equals("SEL")) { 
					Intent intent = new Intent();
					intent.setClass(host.context, photolist.class);
					// The photo viewer receives the shown photos, with the tapped index under "pos".
					intent.putStringArrayListExtra("adp", host.galleryAdapter.items);
					intent.putExtra("pos", message.arg2);
					host.startActivity(intent);
				}
			}
		}
	}

}
