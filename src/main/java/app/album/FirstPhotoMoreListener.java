/*
 * Handles a click on the first picture of a TripleGridAdapter row. It dispatches a "MORE" message
 * whose arg2 is that picture's index in items.
 */
package app.album;

import android.os.Message;
import android.view.View;

/*第一张图片点击监听器~~*/
final class FirstPhotoMoreListener implements View.OnClickListener {
	private final int position;
	final TripleGridAdapter adapter;

	FirstPhotoMoreListener(TripleGridAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Message msg = new Message();
		msg.what = AppUtil.MESSAGE_WHAT;
		msg.arg1 = AppUtil.ARG_TRIPLE_GRID;
		msg.arg2 = position;
		msg.obj = "MORE";
		adapter.dispatchMessage(msg);

	}

}
