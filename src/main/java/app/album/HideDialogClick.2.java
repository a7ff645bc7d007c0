package app.album;

import android.app.Dialog;
import android.view.View;

final class HideDialogClick implements View.OnClickListener {
	final DialogHelper helper;
	private final Dialog dialog;

	HideDialogClick(DialogHelper this$0, Dialog c) {
		helper = this$0;
		dialog = c;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}

}
