/*
 * Forwards a long press on a message-center row as an adapter-event message with the position and
 * the array {userId as text, "LONG"}. It returns true, so the press counts as consumed.
 */
package app.album;

import android.os.Message;
import android.view.View;

final class MsgCenterLongClickListener implements View.OnLongClickListener {
	final MsgCenterAdapter adapter;
	 private final int itemPosition;  

	 MsgCenterLongClickListener(MsgCenterAdapter msgcenteradapter, int pos) {
		  adapter = msgcenteradapter;
		  itemPosition = pos;
	 }
	 public final boolean onLongClick(View v) {
		 Message  	  msg=new Message();msg.what=AppUtil.MSG_ADAPTER_EVENT;msg.arg1=AppUtil.SRC_MSG_CENTER;msg.arg2=itemPosition;msg.obj=new String[]{String.valueOf(adapter.userId),"LONG"};
		 adapter.sendMessage(msg);
		 return true;
	 }
}
