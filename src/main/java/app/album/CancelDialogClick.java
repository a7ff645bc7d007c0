package app.album;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the dialog without posting anything.
 */
final class CancelDialogClick implements View.OnClickListener {
	final DialogHelper helper;
	private final Dialog dialog;

	CancelDialogClick(DialogHelper this$0, Dialog c1) {
		helper = this$0;
		dialog = c1;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();		
	}

}
