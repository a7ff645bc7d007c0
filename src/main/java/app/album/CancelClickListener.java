/*
 * Click listener that dismisses the dialog it was given; it keeps the owner reference but never
 * reads it.
 */
package app.album;

import android.app.Dialog;
import android.view.View;

final class CancelClickListener implements View.OnClickListener {
	final DialogHelper owner;
	private final Dialog dialog;

	CancelClickListener(DialogHelper owner, Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View arg0) {
		this.dialog.dismiss();
	}
}
