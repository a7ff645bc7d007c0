/*
 * Turns a tap on a list row into a message for the tab that is showing, then closes the dialog.
 * The tab comes from helper.seekValue, which FriendTabClick sets to 1 and GroupTabClick to 2, and
 * it picks which item list the tapped position indexes.
 */
package app.album;

import android.app.Dialog;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.HashMap;

final class ItemSelectSendListener implements AdapterView.OnItemClickListener {
	final DialogHelper helper;
	private final int what;
	private final int arg1;
	private final ArrayList friendItems;
	private final ArrayList groupItems;
	private final Dialog dialog;

	ItemSelectSendListener(DialogHelper helper, int what1, ArrayList friends1, ArrayList groups1, Dialog dialog1) {
		this.helper = helper;
		what = what1;
		arg1 = 1;
		friendItems = friends1;
		groupItems = groups1;
		dialog = dialog1;
	}

	@Override
	public final void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		// Only tabs 1 (friends) and 2 (groups) post. Any other seekValue posts nothing but
		// still closes the dialog.
		if(helper.seekValue == 1){
			Message msg = new Message();
			msg.what = what;
			msg.arg1 = this.arg1;
			msg.arg2 = helper.seekValue;
			// The row position must be a valid index into the chosen list; obj carries that item's
			// "p2" value and arg2 the tab, e.g. tapping row 3 on tab 1 sends friendItems[3]'s "p2"
			// with arg2 1.
			msg.obj = ((HashMap) friendItems.get(arg2)).get("p2");
			AppUtil.sendMessage(msg, helper.context, helper.userType);		
		}
		if(helper.seekValue == 2){
			Message msg = new Message();
			msg.what = what;
			msg.arg1 = this.arg1;
			msg.arg2 = helper.seekValue;
			msg.obj = ((HashMap) groupItems.get(arg2)).get("p2");
			AppUtil.sendMessage(msg, helper.context, helper.userType);		
		}
		dialog.dismiss();
	}

}
