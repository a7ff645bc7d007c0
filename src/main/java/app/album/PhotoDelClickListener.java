/*
 * Forwards a tap on a photo row's delete image to PhotoListAdapter as an adapter-event message
 * tagged "DEL" with the row position.
 */
package app.album;

import android.os.Message;
import android.view.View;

final class PhotoDelClickListener implements View.OnClickListener {
	final PhotoListAdapter adapter;
	 private final int itemPosition;  

	 PhotoDelClickListener(PhotoListAdapter photolistadapter, int pos) {
		  adapter = photolistadapter;
		  itemPosition = pos;
	 }
	 public final void onClick(View v) {
		 Message  	  msg=new Message();msg.what=AppUtil.MSG_ADAPTER_EVENT;msg.arg1=AppUtil.SRC_PHOTO_LIST;msg.arg2=itemPosition;msg.obj="DEL";
		 adapter.sendMessage(msg);
	 }
}
