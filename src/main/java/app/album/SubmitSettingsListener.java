/*
 * Collects a settings form into a six-element String array and sends it as obj of a Message with
 * the given what, arg1 fixed at 1 and arg2 4. It then dismisses the dialog. The array holds the
 * two spinner texts, a term code, an hour count and the two spinner positions.
 */
package app.album;

import android.app.Dialog;
import android.os.Message;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Spinner;

final class SubmitSettingsListener implements View.OnClickListener {
	final DialogHelper owner;
	private final Spinner firstSpinner;
	private final Spinner secondSpinner;
	private final RadioButton radioTermOne;
	private final RadioButton radioTermTwo;
	private final RadioButton radioTermThree;
	private final RadioButton radioHourOne;
	private final RadioButton radioHourTwo;
	private final RadioButton radioHourThree;
	private final int what;
	private final int arg1;
	private final Dialog dialog;

	SubmitSettingsListener(DialogHelper owner, Spinner firstSpinner,
			Spinner secondSpinner, RadioButton radioTermOne, RadioButton radioTermTwo,
			RadioButton radioTermThree, RadioButton radioHourOne,
			RadioButton radioHourTwo, RadioButton radioHourThree, int what,
			Dialog dialog) {
		this.owner = owner;
		this.firstSpinner = firstSpinner;
		this.secondSpinner = secondSpinner;
		this.radioTermOne = radioTermOne;
		this.radioTermTwo = radioTermTwo;
		this.radioTermThree = radioTermThree;
		this.radioHourOne = radioHourOne;
		this.radioHourTwo = radioHourTwo;
		this.radioHourThree = radioHourThree;
		this.what = what;
		this.arg1 = 1;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View arg0) {
		// Index layout: 0 and 1 are spinner texts, 2 is the term code "1", "2" or "3", 3 is the
		// hours "24", "72" or "168", and 4 and 5 are the spinner positions.
		// SchoolSpinnerSelectListener reads indexes 4 and 5 back.
		String[] settingsArray = new String[6];
		settingsArray[0] = this.firstSpinner.getSelectedItem().toString();
		settingsArray[1] = this.secondSpinner.getSelectedItem().toString();

		// Each check overwrites the previous one, so if several buttons were checked the last one
		// wins. If none is checked, the entry stays null.
		if (this.radioTermOne.isChecked()) {
			settingsArray[2] = "1";
		}
		if (this.radioTermTwo.isChecked()) {
			settingsArray[2] = "2";
		}
		if (this.radioTermThree.isChecked()) {
			settingsArray[2] = "3";
		}
		// For example, with radioHourTwo checked, index 3 becomes "72".
		if (this.radioHourOne.isChecked()) {
			settingsArray[3] = "24";
		}
		if (this.radioHourTwo.isChecked()) {
			settingsArray[3] = "72";
		}
		if (this.radioHourThree.isChecked()) {
			settingsArray[3] = "168";
		}
		// Positions are stored as decimal strings, for example "0" for the first item, so they can
		// be parsed back with Integer.valueOf.
		settingsArray[4] = String.valueOf(this.firstSpinner
				.getSelectedItemPosition());
		settingsArray[5] = String.valueOf(this.secondSpinner
				.getSelectedItemPosition());

		Message msg = new Message();
		msg.what = this.what;
		msg.arg1 = this.arg1;
		msg.arg2 = 4;
		msg.obj = settingsArray;
		AppUtil.sendMessage(msg, owner.context, owner.userType);
		this.dialog.dismiss();
	}
}
