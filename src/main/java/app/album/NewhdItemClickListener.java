/*
 * Routes taps on sjw_newhd's settings list by the row's "txt" text rather than by position. The
 * points row opens the recommend dialog and the help row opens the about dialog.
 */
package app.album;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

final class NewhdItemClickListener implements AdapterView.OnItemClickListener {

	final sjw_newhd host;

	NewhdItemClickListener(sjw_newhd activity) {
		this.host = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String row = (String) ((HashMap) host.settingsAdapter.items.get(position)).get("txt");
		if (row.equals("我的积分")) {
			host.showPoints();
		}
		if (row.equals("帮助")) {
			host.about.show(AppUtil.dialogAbout);
		}
	}
}
