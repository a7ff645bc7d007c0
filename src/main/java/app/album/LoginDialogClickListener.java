/*
 * Handles the login dialog's confirm button. It sets the activity to mode 1 with the account login
 * type, starts the pair request with the two typed fields, then closes the dialog.
 */
package app.album;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

final class LoginDialogClickListener implements View.OnClickListener {

	private final EditText userField;
	private final EditText passField;
	private final Dialog dialog;
	final sjwmain activity;

	LoginDialogClickListener(sjwmain activity, EditText userField,
			EditText passField, Dialog dialog) {
		this.activity = activity;
		this.userField = userField;
		this.passField = passField;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		// Same sequence RegisterClickListener runs after a successful registration.
		activity.mode = 1;
		activity.loginType = AppUtil.LOGIN_TYPE_ACCOUNT;
		sjwmain.startPairRequest(activity, this.userField.getText().toString(),
				this.passField.getText().toString());
		dialog.dismiss();
	}

}
