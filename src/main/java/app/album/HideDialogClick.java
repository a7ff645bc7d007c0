/*
 * Click listener that closes the dialog given at construction; it does nothing else.
 */
package app.album;

import android.app.Dialog;
import android.view.View;

final class HideDialogClick implements View.OnClickListener {
	final DialogHelper owner;
	private final Dialog dialog;

	HideDialogClick(DialogHelper owner, Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View arg0) {
		this.dialog.dismiss();
	}
}
