/*
 * Handles the confirm button of a password dialog, reporting the entered password through
 * AppUtil.sendMessage with what, arg1 fixed at 4 and the given arg2. When arg2 is 1 the password
 * is sent as typed. For any other arg2 it must match the confirm field and be longer than three
 * characters. On a mismatch or short entry both fields are cleared, a status message is shown and
 * the dialog stays open.
 */
package app.album;

import android.app.Dialog;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

final class PasswordConfirmListener implements View.OnClickListener {
	final DialogHelper owner;
	private final int arg2;
	private final int what;
	private final int arg1;
	private final EditText passwordInput;
	private final Dialog dialog;
	private final EditText confirmInput;
	private final TextView statusView;

	PasswordConfirmListener(DialogHelper owner, int arg2, int what,
			EditText passwordInput, Dialog dialog, EditText confirmInput,
			TextView statusView) {
		this.owner = owner;
		this.arg2 = arg2;
		this.what = what;
		this.arg1 = 4;
		this.passwordInput = passwordInput;
		this.dialog = dialog;
		this.confirmInput = confirmInput;
		this.statusView = statusView;
	}

	@Override
	public final void onClick(View arg0) {
		// In this mode the confirm field is not read, so confirmInput and statusView may be
		// unused.
		if (this.arg2 == 1) {
			Message msg = new Message();
			msg.what = this.what;
			msg.arg1 = this.arg1;
			msg.arg2 = this.arg2;
			msg.obj = this.passwordInput.getText().toString();
			AppUtil.sendMessage(msg, owner.context, owner.userType);
			this.dialog.dismiss();
		} else {
			String pwdStr = this.passwordInput.getText().toString();
			// For example, "abc" typed twice fails because its length is 3, "abcd" typed twice
			// passes, and "abcd" with "abce" fails.
			if (pwdStr.equals(this.confirmInput.getText().toString())
					&& pwdStr.length() > 3) {
				Message msg = new Message();
				msg.what = this.what;
				msg.arg1 = this.arg1;
				msg.arg2 = this.arg2;
				msg.obj = this.passwordInput.getText().toString();
				AppUtil.sendMessage(msg, owner.context, owner.userType);
				this.dialog.dismiss();
			} else {
				// Both fields are cleared so the user retypes the pair; no message is sent.
				this.passwordInput.setText("");
				this.confirmInput.setText("");
				this.statusView.setText("两次密码不一致或者密码长度小于4位,请重新设置");
			}
		}
	}
}
