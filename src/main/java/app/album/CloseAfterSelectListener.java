/*
 * On click, builds a Message from the what and arg1 given to the constructor, with arg2 fixed at
 * 1. It hands the Message to AppUtil.sendMessage with the owner's context and userType, then
 * dismisses the dialog.
 */
package app.album;

import android.app.Dialog;
import android.os.Message;
import android.view.View;

final class CloseAfterSelectListener implements View.OnClickListener {
	final DialogHelper owner;
	private final int what;
	private final int arg1;
	private final int arg2;
	private final Dialog dialog;

	CloseAfterSelectListener(DialogHelper owner, int what, int arg1, Dialog dialog) {
		this.owner = owner;
		this.what = what;
		this.arg1 = arg1;
		this.arg2 = 1;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View arg0) {
		Message msg = new Message();
		msg.what = this.what;
		msg.arg1 = this.arg1;
		msg.arg2 = this.arg2;
		AppUtil.sendMessage(msg, owner.context, owner.userType);
		this.dialog.dismiss();
	}
}
