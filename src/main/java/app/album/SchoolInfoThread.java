package app.album;

import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 学校资料线程
 */
final class SchoolInfoThread extends Thread {
	final sjw_findpy1 activity;
	private final String[] values;
	
	/**
	 * 取得学校资料
	 */
	SchoolInfoThread(sjw_findpy1 activity,
			String[] values) {
		this.activity=activity;
		this.values=values;
	}

	@Override
	public void run() {
		// values must hold at least eight entries, because index 7 is read below.
		ArrayList<String> params=new ArrayList<String>();
		params.add(values[3]);
		params.add(values[4]);
		params.add(values[5]);
		params.add(values[0]);
		// "大学" maps to "1"; every other value maps to "2".
		if(values[6].equals("大学")){
			params.add("1");
		}else{
			params.add("2");
		}
		// currentGroup changes before the request, even if the request later fails.
		activity.app.phone=activity.requester.getSchoolCodeByCollege(values[4], values[0]);
		params.add(activity.app.phone);
		byte[] in=AppUtil.buildRequest(activity.schoolId, "587", AppUtil.buildHeaders((ArrayList) null), params);
		HashMap<String,String> schoolInfos=activity.httpClient.postForMap(in, AppUtil.SERVER_HOST, AppUtil.SERVER_PORT);
		if(schoolInfos!=null){
			String schoolId=schoolInfos.get("p2");
			// An id is accepted only if it is longer than one character. Cached data is then
			// cleared and the sync time reset to a fixed value.
			if(schoolId!=null && schoolId.length()>1){
				activity.app.infoMap.put("p4",values[0]);
				activity.app.infoMap.put("p5", schoolId);
				
				activity.requester.clearWeiboTable();
				activity.requester.setConfigValue(AppUtil.KEY_LAST_SYNC, "2012-01-01 01:01:22");
			}
		}
		
        // This request runs whether or not the first one succeeded.
        in=AppUtil.buildRequest(activity.schoolId, "305", AppUtil.buildHeaders((ArrayList) null),
        		new ArrayList<String>(){{
					add("2");
        			add(values[7]);
        			add("0");
        		}});
		if(activity.httpClient.postForMap(in, AppUtil.SERVER_HOST, AppUtil.SERVER_PORT)!=null){
			activity.app.infoMap.put("p11",values[7]);
		}
		// extras is saved under a key made of device id plus app version.
		String key=AppUtil.getDeviceId(activity.context)+AppUtil.getAppVersion(activity.context);
		activity.requester.saveMyUserData(activity.app.infoMap, key);
		
		// Always sent. The handler reacts by calling loadSchoolInfo with p5.
		Message message=new Message();
		message.what=AppUtil.MSG_LIST_UPDATE;
		message.arg1=3;
		activity.handler.sendMessage(message);
	}
	

}
