/*
 * Click listener that only dismisses the dialog passed to its constructor; the stored owner is not
 * used.
 */
package app.album;

import android.app.Dialog;
import android.view.View;

final class CloseClickListener2 implements View.OnClickListener {
	final DialogHelper owner;
	private final Dialog dialog;

	CloseClickListener2(DialogHelper owner, Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View arg0) {
		this.dialog.dismiss();
	}
}
