/*
 * Same flow as DateTextConfirmListener, except arg1 comes from the constructor. It sends what,
 * arg1 and arg2 2, with obj holding the offset date string and the typed text, then dismisses the
 * dialog.
 */
package app.album;

import android.app.Dialog;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

final class DateTextSubmitListener implements View.OnClickListener {
	final DialogHelper owner;
	private final int what;
	private final int arg1;
	private final EditText textInput;
	private final Dialog dialog;

	DateTextSubmitListener(DialogHelper owner, int what, int arg1, EditText textInput,
			Dialog dialog) {
		this.owner = owner;
		this.what = what;
		this.arg1 = arg1;
		this.textInput = textInput;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View arg0) {
		Message msg = new Message();
		msg.what = this.what;
		msg.arg1 = this.arg1;
		msg.arg2 = 2;
		String[] arrayOfString = new String[2];
		// The date uses owner.seekValue times 7; for example, seekValue 2 gives offsetDate(14)
		// formatted as yyyy-MM-dd.
		arrayOfString[0] = AppUtil.formatDate("yyyy-MM-dd", AppUtil
				.offsetDate(owner.seekValue * 7));
		arrayOfString[1] = this.textInput.getText().toString();
		msg.obj = arrayOfString;
		AppUtil.sendMessage(msg, owner.context, owner.userType);
		this.dialog.dismiss();
	}
}
