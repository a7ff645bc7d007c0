/*
 * Forwards a tap on an image in a layout mode other than 30 to ImageListAdapter as an
 * adapter-event message tagged "SEL" with the row position.
 */
package app.album;

import android.os.Message;
import android.view.View;

final class ImageSelClickListener implements View.OnClickListener {
	final ImageListAdapter adapter;
	private final int itemPosition;

	ImageSelClickListener(ImageListAdapter imagelistadapter, int pos) {
		adapter = imagelistadapter;
		itemPosition = pos;
	}

	public final void onClick(View v) {
		Message msg = new Message();
		msg.what = AppUtil.MSG_ADAPTER_EVENT;
		msg.arg1 = AppUtil.SRC_IMAGE_LIST;
		msg.arg2 = itemPosition;
		msg.obj = "SEL";
		adapter.sendMessage(msg);
	}
}
