/*
 * Handles clicks on a grid row's third cell: arg2 is the base index plus 2, so row 4 (base 12)
 * sends item 14 through the adapter.
 */
package app.album;

import android.os.Message;
import android.view.View;

//所属列表监听器
final class ColumnThreeClickListener implements View.OnClickListener 
{
	private final int position;
	final MessageListAdapter adapter;
	
	ColumnThreeClickListener(MessageListAdapter adapter,int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		Message msg = new Message();
		msg.what = AppUtil.MSG_ITEM_CLICK;
		msg.arg1 = AppUtil.MSG_ARG_ITEM;
		msg.arg2 = position+2;
		adapter.sendMessage(msg);
	}
}
