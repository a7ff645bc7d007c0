package app.album;

import android.os.Message;

import java.util.ArrayList;

final class FindByPositionThread extends Thread{
	final sjw_findpy1 activity;
	private final String keyword;
	private final String position;

	FindByPositionThread(sjw_findpy1 activity,String keyword,String position) {
		this.activity=activity;
		this.keyword=keyword;
		this.position=position;
	}

	@Override
	public void run() {
		
		ArrayList<String> params=new ArrayList<String>();
		params.add(keyword);
		params.add("32");
		params.add(position);
		byte[] in=AppUtil.buildRequest(activity.schoolId, "589", AppUtil.buildHeaders((ArrayList) null), params);
		activity.results=activity.httpClient.postForList(in, AppUtil.SERVER_HOST, AppUtil.SERVER_PORT);
		// On a null reply only the loader is dismissed.
		if(activity.results!=null){
			Message message=new Message();
			message.what=AppUtil.MSG_LIST_UPDATE;
			message.arg1=2;
			// position must be a numeric string, or this throws after results was replaced. A
			// value of 1 replaces the list; any other value appends.
			message.arg2=Integer.valueOf(position);	
			message.obj="findbywz";
			activity.handler.sendMessage(message);
		}else{
			activity.handler.sendEmptyMessage(AppUtil.MSG_HIDE_LOADING);
		}
	}
}
