/*
 * On a background thread, sends request "567" built from the user, the text, host.cityId and a
 * computed distance. It then posts MSG_LAYOUT with arg1 3 and "fbly" to host.handler. The httpPost
 * reply is not read.
 */
package app.album;

import android.os.Message;

import java.util.ArrayList;

final class FeedbackSendThread extends Thread {

	final sjw_quanzi host;

	private final String userName;
	private final String content;
	private final String[] args;

	FeedbackSendThread(sjw_quanzi activity, String user, String text, String[] extra) {
		this.host = activity;
		this.userName = user;
		this.content = text;
		this.args = extra;
	}

	public final void run() {
		ArrayList<String> requestArgs = new ArrayList<String>();
		requestArgs.add(userName);
		requestArgs.add(content);
		requestArgs.add(host.cityId);
		// args needs at least two entries. queryText and sortKey must parse as numbers, or
		// Double.valueOf throws before anything is sent.
		requestArgs.add(args[1]);
		// getLocation must return at least two values. gps[0] and gps[1] form the first point
		// passed to AppUtil.distance, and the parsed queryText and sortKey form the second.
		double[] gps = host.app.getLocation();
		requestArgs.add(String.valueOf(AppUtil.distance(gps[0], gps[1], Double.valueOf(host.queryText).doubleValue(), Double.valueOf(host.sortKey).doubleValue())));
		requestArgs.add(args[0]);
		requestArgs.add(host.sourceType);
		requestArgs.add("1");
		requestArgs.add("0");

		byte[] request = AppUtil.buildRequest(host.cityId, "567",
				AppUtil.createHeader(null), requestArgs);
		host.cacheHelper.httpPost(request, AppUtil.cryptKey,
				AppUtil.cryptIv);
		
		Message message = new Message();
		message.what = AppUtil.MSG_LAYOUT;
		message.arg1 = 3;
		message.obj = "fbly";
		host.handler.sendMessage(message);
	}

}
