/*
 * Runs sjw_xhxc.loadCampusList in the background, printing and swallowing any exception, then on
 * the UI thread refreshes the adapter and ends the pull-to-refresh state, even when loading
 * failed.
 */
package app.album;

import android.os.AsyncTask;

final class XhxcLoadTask extends AsyncTask {
	final XhxcLoadCallback callback;

	XhxcLoadTask(XhxcLoadCallback callback) {
		this.callback = callback;
	}

	@Override
	protected final Void doInBackground(Object ap[]) {
		try{
			sjw_xhxc.loadCampusList(callback.activity);
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}	
	
	@Override
	protected final void onPostExecute(Object obj) {
		callback.activity.beautyAdapter.notifyDataSetChanged();
		callback.activity.contentList.onRefreshComplete();	
    }
}
