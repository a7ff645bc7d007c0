/*
 * Sends request "567" built from args, host.cityId and host.sourceType, padded with fixed values.
 * It then clears host.isFirstLoad and posts MSG_LAYOUT with arg1 4 and "fbly". The message is
 * posted without looking at the httpPost reply.
 */
package app.album;

import android.os.Message;

import java.util.ArrayList;

final class ReportSendThread extends Thread {

	final sjw_quanzi host;

	private final String[] args;

	ReportSendThread(sjw_quanzi activity, String[] extra) {
		this.host = activity;
		this.args = extra;
	}

	public final void run() {
		ArrayList<String> requestArgs = new ArrayList<String>();
		requestArgs.add("1");
		requestArgs.add("0");
		requestArgs.add(host.cityId);
		// args must hold at least two entries. args[1] fills the fourth slot and args[0] the
		// sixth, the reverse of their order in the array.
		requestArgs.add(args[1]);
		requestArgs.add("0");
		requestArgs.add(args[0]);
		requestArgs.add(host.sourceType);
		requestArgs.add("2");
		requestArgs.add("0");

		byte[] request = AppUtil.buildRequest(host.cityId, "567",
				AppUtil.createHeader(null), requestArgs);
		host.cacheHelper.httpPost(request, AppUtil.cryptKey,
				AppUtil.cryptIv);
		
		host.isFirstLoad = false;
		
		Message message = new Message();
		message.what = AppUtil.MSG_LAYOUT;
		message.arg1 = 4;
		message.obj = "fbly";
		host.handler.sendMessage(message);
	}

}
