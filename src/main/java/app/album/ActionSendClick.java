/*
 * Sends a fixed message on click and closes its dialog: what comes from the constructor, arg1 is
 * always 1, arg2 always 4, and the message goes to AppUtil.sendMessage with the helper's context
 * and user type.
 */
package app.album;

import android.app.Dialog;
import android.os.Message;
import android.view.View;

final class ActionSendClick implements View.OnClickListener {
	final DialogHelper helper;
	private final int what;
	private final int arg1;
	private final Dialog dialog;

	ActionSendClick(DialogHelper helper, int what1, Dialog dialog1) {
		this.helper = helper;
		what = what1;
		arg1 = 1;
		dialog = dialog1;
	}

	@Override
	public final void onClick(View v) {
		Message msg = new Message();
		msg.what = what;
		msg.arg1 = arg1;
		msg.arg2 = 4;
		AppUtil.sendMessage(msg, helper.context, helper.userType);
		dialog.dismiss();		
	}

}
