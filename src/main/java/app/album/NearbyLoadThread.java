/*
 * Runs off the UI thread and fills host.listLoader.items with nearby rows, also saving them
 * through settingsStore under a key chosen by the list type. The region sent is the last
 * hyphen-separated part of host.regionCode, and the position comes from host.app.getLocation. The
 * done message is sent even when the reply is missing or short, so its receiver may find the list
 * unchanged.
 */
package app.album;

import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Fetches the nearby list (request "565") and tags each row with its unread count. It then posts
 * MSG_LAYOUT with arg1 1 and the list type.
 */
final class NearbyLoadThread extends Thread {

	final sjw_quanzi host;

	private final String userName;
	private final String listType;

	NearbyLoadThread(sjw_quanzi activity, String user, String type) {
		this.host = activity;
		this.userName = user;
		this.listType = type;
	}

	public final void run() {
		String[] codes = host.regionCode.split("-");
		// For a regionCode of "a-b-c" the region sent is "c". A code without hyphens is sent
		// whole.
		String region = (codes != null && codes.length > 0) ? codes[codes.length - 1] : "";

		ArrayList<String> argList = new ArrayList<String>();
		argList.add(userName);
		argList.add("20");
		argList.add(region);

		double[] location = host.app.getLocation();
		argList.add(String.valueOf(location[0]));
		argList.add(String.valueOf(location[1]));
		argList.add(listType);
		byte[] request = AppUtil.buildRequest(host.cityId, "565",
				AppUtil.createHeader(null), argList);
		ByteArrayOutputStream output = host.cacheHelper.httpPost(request,
				AppUtil.cryptKey, AppUtil.cryptIv);
		// A missing reply, or one of 20 bytes or fewer, counts as empty: nothing is parsed, saved
		// or assigned.
		if (output != null && output.size() > 20) {
			ArrayList<HashMap<String, String>> result = AppUtil.parseList(
					output, true);
			for (int i = 0; i < result.size(); i++) {
				result.get(i).get("p1");
				String pid = (String) result.get(i).get("p5");
				// The unread-count key is the row's "p5" plus "msg" plus the user id, so p5 "42"
				// with user id "7" gives "42msg7". A missing key yields "0", stored under
				// "wordnum".
				String wordCountKey = pid + "msg" + AppUtil.getUserId(host.app.loginName);
				String wordCount = host.app.mapB.containsKey(wordCountKey) ? (String) host.app.mapB.get(wordCountKey): "0";
				result.get(i).put("wordnum", wordCount);
			}
			// Type "1" is stored as LIST_KEY_CLUB, and any other value as LIST_KEY_BUBBLE.
			if (listType.equals("1")) {
				host.settingsStore.saveComplexList(result, host.cityId, AppUtil.LIST_KEY_CLUB, host.regionId, 3);
			} else {
				host.settingsStore.saveComplexList(result, host.cityId, AppUtil.LIST_KEY_BUBBLE, host.regionId, 3);
			}
			host.listLoader.items = result;
		}

		Message message = new Message();
		message.what = AppUtil.MSG_LAYOUT;
		message.arg1 = 1;
		message.obj = listType;
		host.handler.sendMessage(message);
	}

}
