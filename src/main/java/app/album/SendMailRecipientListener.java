/*
 * Hides the keyboard from the recipient field, then offers a three-entry recipient list dialog
 * with AppUtil.MSG_CHOICE as its reply code.
 */
package app.album;

import android.view.View;

final class SendMailRecipientListener implements View.OnClickListener {

	final sjw_sendmail host;

	SendMailRecipientListener(sjw_sendmail activity) {
		this.host = activity;
	}

	public final void onClick(final View view) {
		host.inputManager.hideSoftInputFromWindow(host.recipientInput.getWindowToken(), 0);
		String[] labels = new String[] { "输入收件人", "选择收件人", "发给我自己" };
		host.requestHelper.showListDialog("接收对象", "", labels,
				AppUtil.MSG_CHOICE, 1);
	}

}
