/*
 * Sends MSG_ITEM_CLICK for a list-mode row of MessageListAdapter, with arg2 set to the row index
 * fixed when getView built this listener.
 */
package app.album;

import android.os.Message;
import android.view.View;

final class SingleItemClickListener implements View.OnClickListener {
	private final int position;
	final MessageListAdapter adapter;
	
	SingleItemClickListener(MessageListAdapter adapter,int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		Message msg = new Message();
		msg.what = AppUtil.MSG_ITEM_CLICK;
		msg.arg1 = AppUtil.MSG_ARG_ITEM;
		msg.arg2 = position;
		adapter.sendMessage(msg);
	}
}
