/*
 * Handles a click on the right info panel of a PairGridAdapter row. It gets the row's left index
 * and adds one, so the "tochat" arg2 is the right record.
 */
package app.album;

import android.os.Message;
import android.view.View;

/*右侧聊天点击监听器~~*/
final class RightChatClickListener implements View.OnClickListener {
	private final int position;
	final PairGridAdapter adapter;

	RightChatClickListener(PairGridAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Message msg = new Message();
		msg.what = AppUtil.MESSAGE_WHAT;
		msg.arg1 = AppUtil.ARG_PAIR_GRID;
		msg.arg2 = position+1;
		msg.obj = "tochat";
		adapter.dispatchMessage(msg);

	}

}
