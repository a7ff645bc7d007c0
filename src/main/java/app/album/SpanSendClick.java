/*
 * Builds a SpannableString from the "mk" text of the cached list entry at position, lays the
 * bitmap over its first six characters as an image, and sends it as obj with the given what and
 * arg1 before closing the dialog.
 */
package app.album;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;

import java.util.HashMap;

final class SpanSendClick implements View.OnClickListener {
	final DialogHelper helper;
	private final Bitmap bitmap;
	private final int position;
	private final int what;
	private final int arg1;
	private final Dialog dialog;

	SpanSendClick(DialogHelper helper, Bitmap bitmap1, int position1, int what1, int arg11, Dialog dialog1) {
		this.helper = helper;
		bitmap = bitmap1;
		position = position1;
		what = what1;
		arg1 = arg11;
		dialog = dialog1;
	}

	@Override
	public final void onClick(View arg0) {
		ImageSpan span = new ImageSpan(bitmap);
		SpannableString ss = new SpannableString(
			(String)((HashMap)helper.application.getCachedList().get(position)).get("mk"));
		// The "mk" text must be at least six characters long or setSpan throws;
		// INCLUSIVE_EXCLUSIVE lets text inserted at the start join the span.
		ss.setSpan(span, 0, 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		Message msg = new Message();
		msg.what = what;
		msg.arg1 = arg1;
		msg.obj = ss;
		AppUtil.sendMessage(msg, helper.context, helper.userType);
		dialog.dismiss();		
	}

}
