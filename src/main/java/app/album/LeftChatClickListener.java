/*
 * Handles a click on the left info panel of a PairGridAdapter row. It dispatches a "tochat"
 * message whose arg2 is the left record's index in items.
 */
package app.album;

import android.os.Message;
import android.view.View;

/*左侧聊天点击监听器~~*/
final class LeftChatClickListener implements View.OnClickListener {
	private final int position;
	final PairGridAdapter adapter;

	LeftChatClickListener(PairGridAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Message msg = new Message();
		msg.what = AppUtil.MESSAGE_WHAT;
		msg.arg1 = AppUtil.ARG_PAIR_GRID;
		msg.arg2 = position;
		msg.obj = "tochat";
		adapter.dispatchMessage(msg);

	}

}
