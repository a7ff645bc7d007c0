/*
 * Handler for LoadingDialog that calls owner.hide() on MSG_HIDE_LOADING and ignores every other
 * code.
 */
package app.album;

import android.os.Handler;
import android.os.Message;

final class LoadingHandler extends Handler
{
	final LoadingDialog owner;

	LoadingHandler(LoadingDialog owner)
	{
		this.owner = owner;
	}

	public final void handleMessage(Message msg)
	{
		if (msg.what == AppUtil.MSG_HIDE_LOADING) owner.hide();
	}
}
