/*
 * Responds to a click only by showing a fixed toast through host.requestHelper.
 */
package app.album;

import android.view.View;

final class SendMailSendListener implements View.OnClickListener {

	final sjw_sendmail host;

	SendMailSendListener(sjw_sendmail activity) {
		this.host = activity;
	}

	public final void onClick(final View view) {
		host.requestHelper.showToast("发送成功");
	}

}
