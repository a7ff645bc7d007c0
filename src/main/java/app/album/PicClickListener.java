/*
 * Forwards a tap on a MsgDetailAdapter picture to that adapter as an adapter-event message tagged
 * "TP" with the row position.
 */
package app.album;

import android.os.Message;
import android.view.View;

final class PicClickListener implements View.OnClickListener {
	final MsgDetailAdapter adapter;
	 private final int itemPosition;  

	 PicClickListener(MsgDetailAdapter msgdetailadapter, int pos) {
		  adapter = msgdetailadapter;
		  itemPosition = pos;
	 }
	 public final void onClick(View v) {
		 Message  	  msg=new Message();msg.what=AppUtil.MSG_ADAPTER_EVENT;msg.arg1=AppUtil.SRC_MSG_DETAIL;msg.arg2=itemPosition;msg.obj="TP";
		 adapter.sendMessage(msg);
	 }
}
