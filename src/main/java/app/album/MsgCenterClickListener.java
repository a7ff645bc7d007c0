/*
 * Forwards a tap on a message-center row as an adapter-event message with the position, and with
 * obj set to the array {userId as text, "SEL"}.
 */
package app.album;

import android.os.Message;
import android.view.View;

final class MsgCenterClickListener implements View.OnClickListener {
	final MsgCenterAdapter adapter;
	 private final int itemPosition;  

	 MsgCenterClickListener(MsgCenterAdapter msgcenteradapter, int pos) {
		  adapter = msgcenteradapter;
		  itemPosition = pos;
	 }
	 public final void onClick(View v) {
		 Message  	  msg=new Message();msg.what=AppUtil.MSG_ADAPTER_EVENT;msg.arg1=AppUtil.SRC_MSG_CENTER;msg.arg2=itemPosition;msg.obj=new String[]{String.valueOf(adapter.userId),"SEL"};
		 adapter.sendMessage(msg);
	 }
}
