package app.album;

import android.app.Dialog;
import android.os.Message;
import android.view.View;

/**
 * seekValue is read at click time, so it reflects the last row picked. The values array is
 * passed as is.
 */
final class ArraySendClick implements View.OnClickListener {
	final DialogHelper helper;
	private final int what;
	private final int arg1;
	private final String[] values;
	private final Dialog dialog;

	ArraySendClick(DialogHelper helper, int what1, String[] values1, Dialog dialog1) {
		this.helper = helper;
		what = what1;
		arg1 = 1;
		values = values1;
		dialog = dialog1;
	}

	@Override
	public final void onClick(View v) {
		Message msg = new Message();
		msg.what = what;
		msg.arg1 = arg1;
		msg.arg2 = helper.seekValue;
		msg.obj = values;
		AppUtil.sendMessage(msg, helper.context, helper.userType);			
		dialog.dismiss();
	}

}
