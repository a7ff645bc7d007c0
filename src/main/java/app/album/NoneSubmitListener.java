/*
 * On click, sends a Message with the given what, arg1 fixed at 4, arg2 3 and the fixed string
 * "NOMM" as obj. It then dismisses the dialog.
 */
package app.album;

import android.app.Dialog;
import android.os.Message;
import android.view.View;

final class NoneSubmitListener implements View.OnClickListener {
	final DialogHelper owner;
	private final int what;
	private final int arg1;
	private final Dialog dialog;

	NoneSubmitListener(DialogHelper owner, int what, Dialog dialog) {
		this.owner = owner;
		this.what = what;
		this.arg1 = 4;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View arg0) {
		Message msg = new Message();
		msg.what = this.what;
		msg.arg1 = this.arg1;
		msg.arg2 = 3;
		msg.obj = "NOMM";
		AppUtil.sendMessage(msg, owner.context, owner.userType);
		this.dialog.dismiss();
	}
}
