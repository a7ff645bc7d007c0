/*
 * Closes the sjw_txts activity when its back button is clicked. Clicks on other views are ignored.
 */
package app.album;

import android.view.View;

final class TxtsBackListener implements View.OnClickListener {
	
	final sjw_txts host;

	TxtsBackListener(sjw_txts activity) {
		this.host = activity;
	}

	@Override
	public final void onClick(final View view) {
		if(host.backButton.equals(view)) {
			host.finish();
		}
	}

}
