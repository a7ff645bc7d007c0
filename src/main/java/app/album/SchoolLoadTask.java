package app.album;

import android.os.AsyncTask;

/**
 * 加载学校列表任务
 */
final class SchoolLoadTask extends AsyncTask{
	final FindListener listener;

	SchoolLoadTask(FindListener listener) {
		this.listener=listener;
	}

   
	private Void syncSchool(){
		// Reloads only when flag is "school" and mode is 1. An exception is printed, and the list
		// is still redrawn afterwards.
		if(listener.activity.flag.equals("school") && listener.activity.mode==1 ){
			try {
				sjw_findpy1.loadFindList(listener.activity);
			} catch (Exception e) {
				e.printStackTrace();
			}
		
		}
		return null;
	}


	@Override
	protected Void doInBackground(Object... arg0) {
		return syncSchool();
	}


	@Override
	protected void onPostExecute(Object result) {
		listener.activity.schoolAdapter.notifyDataSetChanged();
		listener.activity.listView.onRefreshComplete();
	}

   
	
}
