/*
 * Starts a new LoadDataTask for the page each time the list is pulled to refresh.
 */
package app.album;

import wen.pub.sheng.OnRefreshListener;

final class ReloadCallback implements OnRefreshListener {
	final sjw_quanzi page;

	ReloadCallback(sjw_quanzi page) {
		this.page = page;
	}

	@Override
	public final void onRefresh() {
		new LoadDataTask(this).execute((Object[]) null);
	}
}
