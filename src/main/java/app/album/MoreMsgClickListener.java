/*
 * Handles the back and call buttons: back finishes the activity, and call opens the dialer with
 * the number shown in host.phoneView.
 */
package app.album;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class MoreMsgClickListener implements View.OnClickListener {

	final sjw_quanzi_moremsg host;

	MoreMsgClickListener(sjw_quanzi_moremsg activity) {
		this.host = activity;
	}

	@Override
	public final void onClick(final View view) {
		if (host.backButton.equals(view)) {
			host.finish();
		}
		if (host.callButton.equals(view)) {
			String phones = host.phoneView.getText().toString();
			// Text of six characters or fewer is ignored, so a short or empty field opens nothing.
			// ACTION_DIAL only prefills the dialer and does not place the call.
			if (phones != null && phones.length() > 6) {
				Uri telUri = Uri.parse("tel:" + phones);
				Intent intent = new Intent(Intent.ACTION_DIAL, telUri);
				host.startActivity(intent);
			}
		}
	}

}
