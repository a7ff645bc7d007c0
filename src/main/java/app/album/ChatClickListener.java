/*
 * Handles a click on a DatedListAdapter row: it converts the clicked visible position into an
 * index in items through visibleIndexes. It then sends a "tochat" message through the adapter's
 * dispatchMessage.
 */
package app.album;

import android.os.Message;
import android.view.View;

final class ChatClickListener implements View.OnClickListener {
	private final int position;
	final DatedListAdapter adapter;

	ChatClickListener(DatedListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Message msg = new Message();
		msg.what = AppUtil.MESSAGE_WHAT;
		msg.arg1 = AppUtil.ARG_CHAT_LIST;
		msg.arg2 = (Integer) adapter.visibleIndexes.get(position);
		msg.obj ="tochat";
		adapter.dispatchMessage(msg);

	}

}
