/*
 * Click handler whose only action is to dismiss the dialog passed in at construction; it sends no
 * message.
 */
package app.album;

import android.app.Dialog;
import android.view.View;

final class CancelDialogClick implements View.OnClickListener {
	final DialogHelper helper;
	private final Dialog dialog;

	CancelDialogClick(DialogHelper helper, Dialog dialog) {
		this.helper = helper;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();		
	}

}
