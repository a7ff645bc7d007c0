package app.album;

import android.os.Message;

import java.util.ArrayList;

/**
 * 地点搜索
 */
final class LocationSearchThread extends Thread {
	final sjw_findpy1 activity;
	private final String keyword;

	LocationSearchThread(sjw_findpy1 activity,String keyword) {
		this.activity=activity;
		this.keyword=keyword;
	}

	@Override
	public void run() {
		
		ArrayList<String> params=new ArrayList<String>();
		// Latitude and longitude are taken as indexes 0 and 1.
		double[] location=activity.app.getLocation();
		params.add(location[0]+"");
		params.add(location[1]+"");
		params.add(keyword);
		params.add(activity.sortOrder);
		params.add("3");
		byte[] in=AppUtil.buildRequest(activity.schoolId, "330", AppUtil.buildHeaders((ArrayList) null), params);
		activity.results=activity.httpClient.postForList(in, AppUtil.SERVER_HOST, AppUtil.SERVER_PORT);
		if(activity.results!=null){
			Message message=new Message();
			message.what=AppUtil.MSG_LIST_UPDATE;
			message.arg1=1;
			// The first reply uses the current sortOrder, where "1" replaces the list. It is then
			// set to "2", so later replies append. sortOrder must parse as an int.
			message.arg2=Integer.valueOf(activity.sortOrder);	
			message.obj="findbywz";
			activity.handler.sendMessage(message);
			activity.sortOrder="2";
		}else{
			activity.handler.sendEmptyMessage(AppUtil.MSG_HIDE_LOADING);
		}
	}
}
