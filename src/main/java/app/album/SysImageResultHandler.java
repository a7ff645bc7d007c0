/*
 * Returns a picked image to the calling screen. A MSG_ITEM_ACTION with ACTION_PHOTO names grid
 * "1", "2" or "3" in its object and a position in arg2. If the chosen entry resolves to a bitmap,
 * it is returned as the "pa" extra and the activity finishes.
 */
package app.album;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

final class SysImageResultHandler extends Handler {

	final sjw_sysimage host;

	SysImageResultHandler(sjw_sysimage activity) {
		this.host = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		if (message.what == AppUtil.MSG_ITEM_ACTION) {
			if (message.arg1 == AppUtil.ACTION_PHOTO) {
				String action = (String) message.obj;
				String image = "0";
				if (action.equals("1")) {
					image = (String) host.gridAdapter1.items
							.get(message.arg2);
				}
				if (action.equals("2")) {
					image = (String) host.gridAdapter2.items
							.get(message.arg2);
				}
				if (action.equals("3")) {
					image = (String) host.gridAdapter3.items
							.get(message.arg2);
				}
				// If resolveImage returns null, the screen stays open and no result is set. An
				// unknown grid id leaves image as "0".
				Bitmap photo = AppUtil.resolveImage(image, host.context);
				if (photo != null) {
					Intent intent = new Intent();
					intent.putExtra("pa", image);
					// -1 is Activity.RESULT_OK.
					host.setResult(-1, intent);
					host.finish();
				}
			}
		}
	}

}
