package app.album;

import android.app.Dialog;
import android.view.View;

final class DismissDialogClick implements View.OnClickListener {
	final DialogHelper helper;
	private final Dialog dialog;

	DismissDialogClick(DialogHelper helper, Dialog dialog) {
		this.helper = helper;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();		
	}

}
