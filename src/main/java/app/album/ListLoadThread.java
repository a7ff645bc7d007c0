package app.album;

import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Fills the list from cache or server, then signals MSG_TASK_DONE with arg1 1.
 */
final class ListLoadThread extends Thread {
	final sjw_xhxc activity;
	private final String loadType;
	private final int useCache;

	ListLoadThread(sjw_xhxc this0, String s, int i) {
		super();
		activity = this0;
		loadType = s;
		useCache = i;
	}

	@Override
	public final void run() {
		ArrayList<HashMap<String, String>> temps = activity.localDb.loadCachedList(activity.myMember, AppUtil.CACHE_XHXC, activity.schoolSn);
		// "1" restarts the page size at 32. Any other type grows it by 32, for example 32, 64, 96.
		if(loadType.equals("1")){
			activity.adapter.loadCount = 32;
		}else{
			activity.adapter.loadCount += 32;
		}
		boolean addweb = false;
		// The cache is used only when useCache is 1 and it holds rows. Otherwise the server is
		// asked.
		if(useCache == 1){
			if(temps == null || temps.size() < 1){
				addweb = true;
			}else{
				activity.adapter.items = temps;
			}
		}else{
			addweb = true;
		}
		if(addweb){
			ArrayList<String> post = new ArrayList<String>();;
			post.add(activity.schoolSn);
			byte[] Result = AppUtil.buildRequest(activity.myMember, "585",AppUtil.buildParams((ArrayList<String>)null), post);
			ArrayList<HashMap<String, String>> datas = activity.net.requestList(Result,AppUtil.SERVER_HOST, AppUtil.SERVER_PORT);
			// A null response keeps the old items. An empty list replaces them but is not cached.
			if(datas != null){
				activity.adapter.items = datas;
				if(datas.size() > 0){
					activity.localDb.saveCachedList(datas, activity.myMember, AppUtil.CACHE_XHXC, activity.schoolSn, 1);					
				}
			}	
		}
		Message m = new Message();
		m.what = AppUtil.MSG_TASK_DONE;
		m.arg1 = 1;
		activity.handler.sendMessage(m);

	}

}
