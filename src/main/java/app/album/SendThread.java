/*
 * Posts the given payload to the server on its own thread, then sends msgSendStatus with arg1 2 so
 * ChatHandler shows the accepted toast.
 */
package app.album;

import android.os.Message;

final class SendThread extends Thread {

	final sjw_chat_new activity;
	private final byte[] payload;

	SendThread(sjw_chat_new sjw_chat_new, byte[] abyte0) {
		super();
		activity = sjw_chat_new;
		payload = abyte0;
	}

	@Override
	public final void run() {
		activity.httpClient.httpPost(payload, AppUtil.serverHost, AppUtil.timeout);
		Message msg = new Message();
		msg.what = AppUtil.msgSendStatus;
		msg.arg1 = 2;
		activity.handler.sendMessage(msg);
	}
}
