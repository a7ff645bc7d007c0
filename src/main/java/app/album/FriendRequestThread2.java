/*
 * Sends a friend request for activity.friendMember from a background thread. It first scans the
 * current user's cached friend list for an entry whose "p3" equals userId and takes that entry's
 * "p2" as the id it posts, keeping "0" when nothing matches or the list is null or empty.
 */
package app.album;

import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;

final class FriendRequestThread2 extends Thread {
	final sjw_weibodis activity;

	FriendRequestThread2(sjw_weibodis activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		ArrayList<HashMap<String, String>> gxs = activity.weiboApi.getUserList(AppUtil.RELATION_FRIEND, activity.userId);
		String gxid = "0";
		if(gxs != null && gxs.size() > 0){
			for(int x = 0;x < gxs.size();x++){
				String lid = gxs.get(x).get("p3");
				// Every scanned entry needs a non-null "p3"; the first match ends the scan.
				if(lid.equals(activity.userId)){
					gxid = gxs.get(x).get("p2");
					break;
				}					
			}
		}		
		ArrayList<String> post = new ArrayList<String>();;
		post.add("1");
		post.add(activity.friendMember);
		post.add("2");
		post.add(gxid);
		post.add("1");
		post.add("1");
		post.add("你好");
		byte[] request = AppUtil.buildRequest(activity.userId, "572",AppUtil.buildParams(null), post);
		// The reply is not read, so MSG_TASK_DONE with arg1 1 is sent whether or not the request
		// worked.
		activity.netClient.httpPost(request,AppUtil.SERVER_HOST, AppUtil.SERVER_PORT);
		Message m = new Message();
		m.what = AppUtil.MSG_TASK_DONE;
		m.arg1 = 1;
		activity.handler.sendMessage(m);
	}

}
