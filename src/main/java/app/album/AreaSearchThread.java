package app.album;

import android.os.Message;

import java.util.ArrayList;

/**
 * 搜索区域人
 */
final class AreaSearchThread extends Thread {

	final sjw_findpy1 activity;
	private final String[] values;

	AreaSearchThread(sjw_findpy1 activity,String[] values) {
		this.activity=activity;
		this.values=values;
	}

	@Override
	public void run() {
		
		ArrayList<String> params=new ArrayList<String>();
		// values must hold at least four entries. The sortOrder handling matches
		// LocationSearchThread: "1" replaces, then "2" appends.
		params.add(values[0]);
		params.add(values[1]);
		params.add(values[2]);
		params.add(values[3]);
		params.add(activity.sortOrder);
		double[] location=activity.app.getLocation();
		params.add(location[0]+"");
		params.add(location[1]+"");
		params.add("3");
		byte[] in=AppUtil.buildRequest(activity.schoolId,"568",AppUtil.buildHeaders((ArrayList) null), params);
		activity.results=activity.httpClient.postForList(in, AppUtil.SERVER_HOST, AppUtil.SERVER_PORT);
		if(activity.results!=null){
			Message message=new Message();
			message.what=AppUtil.MSG_LIST_UPDATE;
			message.arg1=1;
			message.arg2=Integer.valueOf(activity.sortOrder);
			message.obj="findbywz";
			activity.handler.sendMessage(message);
			activity.sortOrder="2";
		}else{
			activity.handler.sendEmptyMessage(AppUtil.MSG_HIDE_LOADING);
		}
	}
}
