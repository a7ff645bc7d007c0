/*
 * Forwards a tap on an ImageListAdapter image as an adapter-event message with the row position,
 * and with obj set to the adapter's selectedPath as read at the moment of the tap.
 */
package app.album;

import android.os.Message;
import android.view.View;

final class ImageClickListener implements View.OnClickListener {
	final ImageListAdapter adapter;
	 private final int itemPosition;  

	 ImageClickListener(ImageListAdapter imagelistadapter, int pos) {
		  adapter = imagelistadapter;
		  itemPosition = pos;
	 }
	 public final void onClick(View v) {
		 Message  	  msg=new Message();msg.what=AppUtil.MSG_ADAPTER_EVENT;msg.arg1=AppUtil.SRC_IMAGE_LIST;msg.arg2=itemPosition;msg.obj=adapter.selectedPath;
		 adapter.sendMessage(msg);
	 }
}
