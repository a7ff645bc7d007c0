package app.album;

import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Loads the topic list (request "566") and splits the topic words, then posts MSG_LAYOUT with
 * arg1 2 and the parsed list (null when the reply is too short).
 */
final class WordFetchThread extends Thread {

	final sjw_quanzi host;

	private final String userName;
	private final String pageNo;
	private final String groupId;
	private final String filterText;
	private final String wordsText;

	WordFetchThread(sjw_quanzi activity, String user, String page,
			String group, String filter, String words) {
		this.host = activity;
		this.userName = user;
		this.pageNo = page;
		this.groupId = group;
		this.filterText = filter;
		this.wordsText = words;
	}

	public final void run() {
		ArrayList<String> argList = new ArrayList<String>();
		argList.add(userName);
		argList.add("20");
		argList.add(pageNo);
		argList.add(host.sourceType);
		argList.add(groupId);
		argList.add("0");
		byte[] request = AppUtil.buildRequest(host.cityId, "566",
				AppUtil.createHeader(null), argList);
		ByteArrayOutputStream output = host.cacheHelper.httpPost(request,
				AppUtil.cryptKey, AppUtil.cryptIv);
		// A reply of 20 bytes or fewer leaves the adapter unchanged, and the done message is still
		// sent. The parsed list goes to the adapter on the UI thread.
		ArrayList<HashMap<String, String>> result = null;
		if (output != null && output.size() > 20) {
			result = AppUtil.parseList(output, true);
		}
		String filters = filterText.replace("|", "/");
		// Example: "ab|cde/fgh" becomes "ab/cde/fgh" and splits into three words. Only "cde" and
		// "fgh" (longer than 2) are kept.
		String topicWord = wordsText.replace("|", "/");
		String[] topicWords = topicWord.split("/");
		host.pendingList.clear();
		if (topicWords != null) {
			for (int i = 0; i < topicWords.length; i++) {
				String word = topicWords[i];
				if (word.length() > 2) {
					host.pendingList.add(word);
				}
			}
		}
		host.loadedList.clear();
		Message message = new Message();
		message.what = AppUtil.MSG_LAYOUT;
		message.arg1 = 2;
		message.obj = result;
		host.handler.sendMessage(message);
	}

}
