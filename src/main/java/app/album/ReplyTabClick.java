/*
 * Works as a two-state button: the first press puts the reply adapter in the list, resizes it,
 * relabels the button and sets seekValue to 3, and a press while seekValue is already 3 dismisses
 * the dialog instead.
 */
package app.album;

import android.app.Dialog;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

final class ReplyTabClick implements View.OnClickListener {
	final DialogHelper helper;
	private final Dialog dialog;
	private final ListView listView;
	private final ArrayAdapter adapter;
	private final Button button;

	ReplyTabClick(DialogHelper helper, Dialog dialog, ListView listView, ArrayAdapter adapter, Button button) {
		super();
		this.helper = helper;
		this.dialog = dialog;
		this.listView = listView;
		this.adapter = adapter;
		this.button = button;
	}
 
	@Override
	public final void onClick(View v) {
		if(helper.seekValue == 3) {
			dialog.dismiss();
		}else{
			listView.setAdapter(adapter);
			AppUtil.adjustListHeight(adapter, listView);
			button.setText("返回聊天");
			helper.seekValue = 3;
		}		
	}

}
