/*
 * Reads both text fields at click time and sends them as a two-element string array, first field
 * at index 0, with the constructor's what, then closes the dialog.
 */
package app.album;

import android.app.Dialog;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

final class TwoFieldSubmitClick implements View.OnClickListener {
	final DialogHelper helper;
	private final int what;
	private final int arg1;
	private final EditText firstEdit;
	private final EditText secondEdit;
	private final Dialog dialog;

	TwoFieldSubmitClick(DialogHelper helper, int what1, EditText first1, EditText second1, Dialog dialog1) {
		this.helper = helper;
		what = what1;
		// arg1 is fixed at 3 here, unlike the fixed 1 in ActionSendClick and TextSendClick, so a
		// receiver can tell this reply apart by arg1.
		arg1 = 3;
		firstEdit = first1;
		secondEdit = second1;
		dialog = dialog1;
	}

	@Override
	public final void onClick(View v) {
		Message msg = new Message();
		msg.what = what;
		msg.arg1 = arg1;
		String[] result = {firstEdit.getText().toString(), secondEdit.getText().toString()};
		msg.obj = result;
		AppUtil.sendMessage(msg, helper.context, helper.userType);
		dialog.dismiss();		
	}

}
