/*
 * Closes the sjw_quanzi_ly activity when its back button is clicked. Clicks on any other view
 * given this listener are ignored.
 */
package app.album;

import android.view.View;

final class QuanziLyBackListener implements View.OnClickListener {

	final sjw_quanzi_ly host;

	QuanziLyBackListener(sjw_quanzi_ly activity) {
		this.host = activity;
	}

	@Override
	public final void onClick(final View view) {
		if (host.backButton.equals(view)) {
			host.finish();
		}
	}

}
