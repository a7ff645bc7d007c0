/*
 * Pushes parts of a profile array to the server in two requests off the calling thread, updates
 * the app's infoMap from the replies, writes infoMap to the user data file and then signals the
 * activity. Request "587" posts profile fields 3, 4, 5 and 0, a level flag and a school code
 * looked up from fields 4 and 0. Request "305" posts profile[7]. The array needs at least eight
 * entries.
 */
package app.album;

import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;

final class ContactSyncThread extends Thread {
	final sjw_xhxc activity;
	private final String[] profile;

	ContactSyncThread(sjw_xhxc activity, String[] profile) {
		super();
		this.activity = activity;
		this.profile = profile;
	}

	@Override
	public final void run() {
		ArrayList<String> post = new ArrayList<String>();;
		post.add(profile[3]);
		post.add(profile[4]);
		post.add(profile[5]);
		post.add(profile[0]);
		// profile[6] must be non-null; only the exact value "大学" posts "1", and every other value
		// posts "2".
		if(profile[6].equals("大学")){
			post.add("1");
		}else{
			post.add("2");
		}
		post.add(activity.weiboApi.getSchoolCodeByCollege(profile[4],profile[0]));
		byte[] request = AppUtil.buildRequest(activity.userId, "587",AppUtil.buildParams(null), post);
		HashMap<String, String> map = activity.netClient.postForMap(request,AppUtil.SERVER_HOST, AppUtil.SERVER_PORT);
		// A null reply skips the infoMap update but does not stop the second request.
		if(map != null){
			String hybh = (String) map.get("p2");
			// Only a "p2" value longer than one character counts as success; it is stored as "p5"
			// with profile[0] as "p4", and the cached weibo table and school time are reset with
			// it.
			if(hybh != null && hybh.length() > 1){
				activity.app.infoMap.put("p4",profile[0]);
				activity.app.infoMap.put("p5",hybh);
				activity.weiboApi.clearWeiboTable();
				activity.weiboApi.setConfigValue(AppUtil.KEY_SCHOOL_TIME, "2012-01-01 01:01:22");
			}			
		}
		post = new ArrayList<String>();;
		post.add("2");
		post.add(profile[7]);
		post.add("0");
		request = AppUtil.buildRequest(activity.userId, "305",AppUtil.buildParams(null), post);
		map = activity.netClient.postForMap(request,AppUtil.SERVER_HOST, AppUtil.SERVER_PORT);
		// Any non-null reply is taken as success; its contents are not checked before "p11" is
		// set.
		if(map != null){
			activity.app.infoMap.put("p11",profile[7]);			
		}
		
		// The save runs even when both requests failed, so infoMap is written in whatever state it
		// then holds.
		String cps = AppUtil.getDataDir(activity.context) + AppUtil.getUserFileName(activity.context);
		activity.weiboApi.saveMyUserData(activity.app.infoMap, cps);
		Message m = new Message();
		m.what = AppUtil.MSG_TASK_DONE;
		// XhxcHandler answers arg1 3 by hiding the progress dialog and reloading the second list.
		m.arg1 = 3;
		activity.handler.sendMessage(m);
	}
}
