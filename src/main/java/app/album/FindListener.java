package app.album;

import wen.pub.sheng.OnRefreshListener;

/**
 * Pull-to-refresh callback; every refresh starts a new SchoolLoadTask.
 */
final class FindListener implements OnRefreshListener{
	final sjw_findpy1 activity;
	FindListener(sjw_findpy1 activity){
		this.activity=activity;
	}
	@Override
	public void onRefresh(){
		new SchoolLoadTask(this).execute((Object[])null);
	}
}
