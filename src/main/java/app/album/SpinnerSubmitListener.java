/*
 * On click, sends a Message with the given what and arg1 and arg2 3, then dismisses the dialog.
 * Its obj is a three-element array: the texts of spinnerTwo and spinnerThree, then spinnerOne's
 * text or "0".
 */
package app.album;

import android.app.Dialog;
import android.os.Message;
import android.view.View;
import android.widget.Spinner;

final class SpinnerSubmitListener implements View.OnClickListener {
	final DialogHelper owner;
	private final int what;
	private final int arg1;
	private final int arg2;
	private final Spinner spinnerOne;
	private final Spinner spinnerTwo;
	private final Spinner spinnerThree;
	private final Dialog dialog;

	SpinnerSubmitListener(DialogHelper owner, int what, int arg1, Spinner spinnerOne,
			Spinner spinnerTwo, Spinner spinnerThree, Dialog dialog) {
		this.owner = owner;
		this.what = what;
		this.arg1 = arg1;
		this.arg2 = 2;
		this.spinnerOne = spinnerOne;
		this.spinnerTwo = spinnerTwo;
		this.spinnerThree = spinnerThree;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View arg0) {
		Message msg = new Message();
		msg.what = this.what;
		msg.arg1 = this.arg1;
		// The message's arg2 is the literal 3, independent of the arg2 field.
		msg.arg2 = 3;
		String portraitStr = "0";
		// Only spinnerOne's read is guarded; spinnerTwo and spinnerThree below are read outside
		// the try, so they must have a selection.
		try {
			if (this.arg2 == 3) {
				portraitStr = this.spinnerOne.getSelectedItem()
						.toString();
			} else {
				portraitStr = this.spinnerOne.getSelectedItem()
						.toString();
			}
		} catch (Exception ex) {
			// keep "0" when nothing is selected
		}
		// The order is fixed: index 0 is spinnerTwo, index 1 is spinnerThree and index 2 is the
		// spinnerOne value.
		String[] packed = new String[3];
		packed[0] = this.spinnerTwo.getSelectedItem().toString();
		packed[1] = this.spinnerThree.getSelectedItem().toString();
		packed[2] = portraitStr;
		msg.obj = packed;
		AppUtil.sendMessage(msg, owner.context, owner.userType);
		this.dialog.dismiss();
	}
}
