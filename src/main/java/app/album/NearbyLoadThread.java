package app.album;

import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Fetches the nearby list (request "565") and tags each row with its unread count. It then posts
 * MSG_LOAD_DONE with arg1 1 and the list type.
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
		// Only the last dash segment is sent, so "10-20-30" gives "30". An empty code gives "".
		String[] codes = host.regionCode.split("-");
		String region = (codes != null && codes.length > 0) ? codes[codes.length - 1] : "";

		ArrayList<String> argList = new ArrayList<String>();
		argList.add(userName);
		argList.add("20");
		argList.add(region);

		double[] location = host.app.location();
		argList.add(String.valueOf(location[0]));
		argList.add(String.valueOf(location[1]));
		argList.add(listType);
		byte[] request = AppUtil.buildRequest(host.cityId, "565",
				AppUtil.createHeader(null), argList);
		ByteArrayOutputStream output = host.cacheHelper.fetch(request,
				AppUtil.cryptKey, AppUtil.cryptIv);
		if (output != null && output.size() > 20) {
			ArrayList<HashMap<String, String>> result = AppUtil.parseList(
					output, true);
			for (int i = 0; i < result.size(); i++) {
				result.get(i).get("p1");
				String pid = (String) result.get(i).get("p5");
				// QuanziLyItemHandler resets this same key to "0" when a chat opens. A missing key
				// counts as "0".
				String wordCountKey = pid + "msg" + AppUtil.keyPart(host.app.userId);
				String wordCount = host.app.wordCounts.containsKey(wordCountKey) ? (String) host.app.wordCounts.get(wordCountKey): "0";
				result.get(i).put("wordnum", wordCount);
			}
			// Type "1" is stored as TOPIC_TYPE_ONE, and any other value as TOPIC_TYPE_TWO.
			if (listType.equals("1")) {
				host.settingsStore.fill(result, host.cityId, AppUtil.TOPIC_TYPE_ONE, host.regionId, 3);
			} else {
				host.settingsStore.fill(result, host.cityId, AppUtil.TOPIC_TYPE_TWO, host.regionId, 3);
			}
			host.listLoader.items = result;
		}

		Message message = new Message();
		message.what = AppUtil.MSG_LOAD_DONE;
		message.arg1 = 1;
		message.obj = listType;
		host.handler.sendMessage(message);
	}

}
