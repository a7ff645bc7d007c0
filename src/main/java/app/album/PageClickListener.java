/*
 * Handles a click on a DatedListAdapter row's avatar: it converts the visible position into an
 * items index through visibleIndexes. It then dispatches a "topage" message.
 */
package app.album;

import android.os.Message;
import android.view.View;

final class PageClickListener implements View.OnClickListener {
	private final int position;
	final DatedListAdapter adapter;

	PageClickListener(DatedListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Message msg = new Message();
		msg.what = AppUtil.MESSAGE_WHAT;
		msg.arg1 = AppUtil.ARG_CHAT_LIST;
		msg.arg2 = (Integer) adapter.visibleIndexes.get(position);
		msg.obj = "topage";
		adapter.dispatchMessage(msg);

	}

}
