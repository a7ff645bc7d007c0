/*
 * Sends request "567" with the same layout as ReportSendThread, except that the seventh entry is
 * the given text in place of host.sourceType. It then clears host.isFirstLoad and posts MSG_LAYOUT
 * with arg1 4 and "fbly" to host.handler.
 */
package app.album;

import android.os.Message;

import java.util.ArrayList;

final class ReportTextSendThread extends Thread {

	final sjw_quanzi host;

	private final String[] args;
	private final String text;

	ReportTextSendThread(sjw_quanzi activity, String[] extra, String content) {
		this.host = activity;
		this.args = extra;
		this.text = content;
	}

	public final void run() {
		ArrayList<String> requestArgs = new ArrayList<String>();
		requestArgs.add("1");
		requestArgs.add("0");
		requestArgs.add(host.cityId);
		requestArgs.add(args[1]);
		requestArgs.add("0");
		requestArgs.add(args[0]);
		requestArgs.add(text);
		requestArgs.add("2");
		requestArgs.add("0");

		byte[] request = AppUtil.buildRequest(host.cityId, "567",
				AppUtil.createHeader(null), requestArgs);
		host.cacheHelper.httpPost(request, AppUtil.cryptKey,
				AppUtil.cryptIv);
		
		// isFirstLoad is cleared before sendMessage, so it is already false by the time the
		// message is handled.
		host.isFirstLoad = false;
		
		Message message = new Message();
		message.what = AppUtil.MSG_LAYOUT;
		message.arg1 = 4;
		message.obj = "fbly";
		host.handler.sendMessage(message);
	}

}
