/*
 * Submits a registration form from a dialog. It reads the grade and class selections, gender and
 * two password fields, checks the password, and posts a nine-field request on a background thread.
 * A reply whose p1 is "20" resets the local tables and marks the device unregistered. It then logs
 * in at once, the same way LoginDialogClickListener does. The dialog closes after any reply.
 */
package app.album;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.HashMap;

final class RegisterClickListener implements View.OnClickListener {

	private final Spinner gradeSpinner;
	private final Spinner classSpinner;
	private final RadioButton maleButton;
	private final EditText passwordField;
	private final EditText confirmField;
	private final EditText accountField;
	private final Dialog dialog;
	final sjwmain activity;

	RegisterClickListener(sjwmain activity, Spinner gradeSpinner,
			Spinner classSpinner, RadioButton maleButton,
			EditText passwordField, EditText confirmField,
			EditText accountField, Dialog dialog) {

		this.activity = activity;
		this.gradeSpinner = gradeSpinner;
		this.classSpinner = classSpinner;
		this.maleButton = maleButton;
		this.passwordField = passwordField;
		this.confirmField = confirmField;
		this.accountField = accountField;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		String gradeValue = this.gradeSpinner.getSelectedItem().toString();
		String classValue = this.classSpinner.getSelectedItem().toString();
		// Picks one of two fixed strings from the male radio button; any other state, including
		// neither button checked, gives the second.
		String gender = (this.maleButton.isChecked()) ? "男性" : "女性";
		String pass = this.passwordField.getText().toString();
		String confirm = this.confirmField.getText().toString();
		// Mismatch is checked first, then length: "abc" typed twice fails the four-character
		// minimum. After either toast the dialog stays open.
		if (pass.equals(confirm)) {
			if (pass.length() < 4) {
				activity.dialogs.showToast("密码至少为4位");
				return;
			}
			// Fields are positional: phoneId, phoneModel, an empty string, password, gender,
			// class, grade, userAge, CHANNEL.
			ArrayList reqParams = new ArrayList();
			reqParams.add(AppUtil.phoneId(activity.context));
			reqParams.add(AppUtil.phoneModel(activity.context));
			reqParams.add("");
			reqParams.add(pass);
			reqParams.add(gender);
			reqParams.add(classValue);
			reqParams.add(gradeValue);
			reqParams.add(activity.app.userAge);
			reqParams.add(AppUtil.CHANNEL);
			byte[] req = AppUtil.buildRequest("0", "300",
					AppUtil.buildHeader(null), reqParams);
			new Thread() {
				public void run() {
					final HashMap value = activity.uploader.postForMap(req, AppUtil.SERVER_URL,
							AppUtil.API_KEY);
					// Views may only be touched on the UI thread, so the reply is handled there
					// rather than on the network thread.
					activity.runOnUiThread(new Runnable() {
						public void run() {
							if (value != null && ((String) value.get("p1")).equals("20")) {
								activity.prefs.dropAllTables();
								activity.prefs.createMissingTables();
								activity.prefs.setConfigValue(AppUtil.KEY_REGISTERED, "no");
								// The account just registered is the number chosen in the spinner, not the hidden typed one.
								accountField.setText(gradeValue);
								activity.mode = 1;
								activity.loginType = AppUtil.LOGIN_TYPE_ACCOUNT;
								sjwmain.startPairRequest(activity, accountField.getText()
										.toString(), passwordField.getText().toString());
							}
							// Runs for every reply, including null or a code other than "20", so a
							// failed registration closes the dialog with no message.
							dialog.dismiss();
						}
					});
				}
			}.start();
		} else {
			activity.dialogs.showToast("两次输入的密码不一致");
		}

	}

}
