/*
 * On click, sends a Message with the given what, arg1 fixed at 1 and arg2 set to the owner's
 * current seekValue, then dismisses the dialog.
 */
package app.album;

import android.app.Dialog;
import android.os.Message;
import android.view.View;

final class DurationConfirmListener implements View.OnClickListener {
	final DialogHelper owner;
	private final int what;
	private final int arg1;
	private final Dialog dialog;

	DurationConfirmListener(DialogHelper owner, int what, Dialog dialog) {
		this.owner = owner;
		this.what = what;
		this.arg1 = 1;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View arg0) {
		Message msg = new Message();
		msg.what = this.what;
		msg.arg1 = this.arg1;
		// seekValue holds whatever the seek-bar listeners last wrote, already mapped through their
		// values array.
		msg.arg2 = owner.seekValue;
		AppUtil.sendMessage(msg, owner.context, owner.userType);
		this.dialog.dismiss();
	}
}
