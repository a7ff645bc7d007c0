/*
 * Picks where the list comes from. With useCache 1 a non-empty cached list for the current
 * subtitle is used as is; with any other useCache, or a null or empty cache, request "585" fetches
 * it from the server, and a non-empty reply replaces the cache.
 */
package app.album;

import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Loads the list from cache or server, then signals MSG_TASK_DONE with arg1 1, the page size as
 * arg2 and the list as obj (null when nothing came), which the handler gives the adapter.
 */
final class ListLoadThread extends Thread {
	final sjw_xhxc activity;
	private final String loadType;
	private final int useCache;

	ListLoadThread(sjw_xhxc activity, String loadType, int useCache) {
		super();
		this.activity = activity;
		this.loadType = loadType;
		this.useCache = useCache;
	}

	@Override
	public final void run() {
		ArrayList<HashMap<String, String>> temps = activity.weiboApi.getComplexValues(activity.userId, AppUtil.CACHE_XHXC, activity.topSubtitle);
		int pageSize;
		// loadType "1" starts over at 32 rows; any other value grows the adapter's current page
		// size by 32, e.g. 64 becomes 96.
		if(loadType.equals("1")){
			pageSize = 32;
		}else{
			pageSize = activity.beautyAdapter.pageSize + 32;
		}
		ArrayList<HashMap<String, String>> items = null;
		boolean addweb = false;
		if(useCache == 1){
			if(temps == null || temps.size() < 1){
				addweb = true;
			}else{
				items = temps;
			}
		}else{
			addweb = true;
		}
		if(addweb){
			ArrayList<String> post = new ArrayList<String>();;
			post.add(activity.topSubtitle);
			byte[] request = AppUtil.buildRequest(activity.userId, "585",AppUtil.buildParams(null), post);
			ArrayList<HashMap<String, String>> datas = activity.netClient.postForList(request,AppUtil.SERVER_HOST, AppUtil.SERVER_PORT);
			// A null reply leaves items null, so the handler keeps its old list; an empty reply is
			// passed on but not cached.
			if(datas != null){
				items = datas;
				if(datas.size() > 0){
					activity.weiboApi.saveComplexList(datas, activity.userId, AppUtil.CACHE_XHXC, activity.topSubtitle, 1);					
				}
			}	
		}
		Message m = new Message();
		m.what = AppUtil.MSG_TASK_DONE;
		m.arg1 = 1;
		m.arg2 = pageSize;
		m.obj = items;
		activity.handler.sendMessage(m);

	}

}
