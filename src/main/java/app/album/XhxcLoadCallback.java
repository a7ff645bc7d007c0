/*
 * Each refresh starts a new XhxcLoadTask, which reaches the activity through this callback.
 */
package app.album;

import wen.pub.sheng.OnRefreshListener;

final class XhxcLoadCallback implements OnRefreshListener {
	final sjw_xhxc activity;

	XhxcLoadCallback(sjw_xhxc activity) {
		this.activity = activity;
	}

	@Override
	public final void onRefresh() {
		new XhxcLoadTask(this).execute((Object[]) null);
	}
}
