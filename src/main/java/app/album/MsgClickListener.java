/*
 * Forwards a tap on a FriendListAdapter row to that adapter as an AppUtil.MSG_ITEM_CLICK message,
 * with the row position in arg2 and "msg" in obj.
 */
package app.album;

import android.os.Message;
import android.view.View;

final class MsgClickListener implements View.OnClickListener {
	final FriendListAdapter owner;
	 private final int itemPosition;  

	 MsgClickListener(FriendListAdapter friendlistadapter, int pos) {
		  owner = friendlistadapter;
		  itemPosition = pos;
	 }
	 public final void onClick(View v) {
		 Message  	  msg=new Message();msg.what=AppUtil.MSG_ITEM_CLICK;msg.arg1=AppUtil.SRC_FRIEND_LIST;msg.arg2=itemPosition;msg.obj="msg";
		 owner.sendMessage(msg);
	 }
}
