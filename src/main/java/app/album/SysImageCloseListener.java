/*
 * Finishes the sjw_sysimage activity on any click, whichever view was clicked.
 */
package app.album;

import android.view.View;

final class SysImageCloseListener implements View.OnClickListener {

	final sjw_sysimage host;

	SysImageCloseListener(sjw_sysimage activity) {
		this.host = activity;
	}

	@Override
	public final void onClick(final View view) {
		host.finish();
	}

}
