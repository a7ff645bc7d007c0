package app.album;

import android.os.Handler;
import android.os.Message;

/**
 * Both choice dialogs reply with MSG_CHOICE, so this handler gets the chosen label of either one
 * as the first entry of a String array.
 */
final class SendMailRecipientHandler extends Handler {

	final sjw_sendmail host;

	SendMailRecipientHandler(sjw_sendmail activity) {
		this.host = activity;
	}

	public final void handleMessage(Message message) {
		if (message.what == AppUtil.MSG_CHOICE) {
			String code = ((String[]) message.obj)[0];
			if (code.equals("输入收件人")) {
				host.inputManager.showSoftInput(host.recipientInput, 0);
			}
			if (code.equals("选择收件人")) {
				String[] labels = new String[] { "通信录", "同学录", "同事录", "好友录" };
				host.requestHelper.showListDialog("接收对象", "", labels,
						AppUtil.MSG_CHOICE, 1);
			}
			if (code.equals("发给我自己")) {
				// Each pick appends again, so choosing it twice adds the user id twice.
				host.recipientList.add(host.userId);
				host.recipientInput.append(host.userId + ",");
			}

			if (code.equals("通信录")) {

			}
			if (code.equals("同学录")) {

			}
			if (code.equals("同事录")) {

			}
			if (code.equals("好友录")) {

			}
		}
	}

}
