/*
 * Sends the text given at construction as obj, with the constructor's what and arg1 always 1, then
 * closes the dialog; every click sends that same text.
 */
package app.album;

import android.app.Dialog;
import android.os.Message;
import android.view.View;

final class TextSendClick implements View.OnClickListener {
	final DialogHelper helper;
	private final int what;
	private final int arg1;
	private final String text;
	private final Dialog dialog;

	TextSendClick(DialogHelper helper, int what1, String text1, Dialog dialog1) {
		this.helper = helper;
		what = what1;
		arg1 = 1;
		text = text1;
		dialog = dialog1;
	}

	@Override
	public final void onClick(View v) {
		Message msg = new Message();
		msg.what = what;
		msg.arg1 = arg1;
		msg.obj = text;
		AppUtil.sendMessage(msg, helper.context, helper.userType);
		dialog.dismiss();		
	}
}
