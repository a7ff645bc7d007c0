/*
 * Switches the dialog's list to the groups adapter and sets the shared seekValue to 2, which
 * ItemSelectSendListener later uses to index group items.
 */
package app.album;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

final class GroupTabClick implements View.OnClickListener {
	final DialogHelper helper;
	private final Button button;
	private final ListView listView;
	private final ArrayAdapter adapter;

	GroupTabClick(DialogHelper helper, Button button1, ListView listView1, ArrayAdapter adapter1) {
		this.helper = helper;
		button = button1;
		listView = listView1;
		adapter = adapter1;
	}

	@Override
	public final void onClick(View v) {
		button.setText("聊友信息");
		// Rebinding and resizing happen only when tab 2 is not already shown; the button label is
		// reset either way.
		if(helper.seekValue != 2){
			listView.setAdapter(adapter);
			AppUtil.adjustListHeight(adapter, listView);
		}
		helper.seekValue = 2;		
	}

}
