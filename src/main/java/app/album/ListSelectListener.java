package app.album;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * Writes the row position into the shared seekValue, which ArraySendClick later sends as arg2.
 */
final class ListSelectListener implements AdapterView.OnItemClickListener {
	final DialogHelper helper;
	private final ListView listView;

	ListSelectListener(DialogHelper helper, ListView listView) {
		this.helper = helper;
		this.listView = listView;
	}

	@Override
	public final void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		helper.seekValue = arg2;
		listView.setItemChecked(arg2, true);		
	}

}
