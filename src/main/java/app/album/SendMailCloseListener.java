/*
 * Finishes the sjw_sendmail activity on any click, whichever view was clicked.
 */
package app.album;

import android.view.View;

final class SendMailCloseListener implements View.OnClickListener {

	final sjw_sendmail host;

	SendMailCloseListener(sjw_sendmail activity) {
		this.host = activity;
	}

	@Override
	public final void onClick(final View view) {
		host.finish();
	}

}
