/*
 * Forwards a tap on a MsgDetailAdapter row as an adapter-event message tagged "XG" with the row
 * position, but only if it was built with enabled true; otherwise the tap does nothing.
 */
package app.album;

import android.os.Message;
import android.view.View;

final class EditClickListener implements View.OnClickListener {
	final MsgDetailAdapter adapter;
	 private final int itemPosition;  
	 private final boolean enabled;

	 EditClickListener(MsgDetailAdapter msgdetailadapter, boolean flag, int pos) {
		  adapter = msgdetailadapter;
		  enabled = flag;
		  itemPosition = pos;
	 }
	 public final void onClick(View v) {
		 if (enabled) {
			 Message  	  msg=new Message();msg.what=AppUtil.MSG_ADAPTER_EVENT;msg.arg1=AppUtil.SRC_MSG_DETAIL;msg.arg2=itemPosition;msg.obj="XG";
			 adapter.sendMessage(msg);
		 }
	 }
}
