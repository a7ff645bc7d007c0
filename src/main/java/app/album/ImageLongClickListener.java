/*
 * Forwards a long press on an image as an adapter-event message tagged "LONG" with the position,
 * and returns false so the press is reported as not consumed.
 */
package app.album;

import android.os.Message;
import android.view.View;

final class ImageLongClickListener implements View.OnLongClickListener {
	final ImageListAdapter adapter;
	 private final int itemPosition;  

	 ImageLongClickListener(ImageListAdapter imagelistadapter, int pos) {
		  adapter = imagelistadapter;
		  itemPosition = pos;
	 }
	 public final boolean onLongClick(View v) {
		 Message  	  msg=new Message();msg.what=AppUtil.MSG_ADAPTER_EVENT;msg.arg1=AppUtil.SRC_IMAGE_LIST;msg.arg2=itemPosition;msg.obj="LONG";
		 adapter.sendMessage(msg);
		 return false;
	 }
}
