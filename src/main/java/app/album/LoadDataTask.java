/*
 * Refreshes the list: doInBackground posts a message to the page's handler chosen by viewMode, and
 * onPostExecute then ends the list's refresh indicator.
 */
package app.album;

import android.os.AsyncTask;
import android.os.Message;

final class LoadDataTask extends AsyncTask<Object, Object, Object> {
	final ReloadCallback owner;

	LoadDataTask(ReloadCallback owner) {
		this.owner = owner;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		// Mode 3 replays ACTION_OPEN_ITEM for selectedIndex. Mode 1 posts nothing but still
		// completes the refresh.
		if (owner.page.viewMode == 3) {
			Message message = new Message();
			message.what = AppUtil.MSG_ACTION;
			message.arg1 = AppUtil.ACTION_OPEN_ITEM;
			message.arg2 = owner.page.selectedIndex;
			owner.page.handler.sendMessage(message);
		}
		if (owner.page.viewMode == 2) {
			owner.page.handler.sendEmptyMessage(10001);
		}
		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		owner.page.quanziList.onRefreshComplete();
	}
}
