/*
 * Turns a click on the second-group avatar of a ChatAdapter row into a Message with what
 * msgAdapterClick, arg1 adapterChat, the position in arg2 and obj "msg".
 */
package app.album;

import android.os.Message;
import android.view.View;

final class RecvMsgClickListener implements View.OnClickListener
{
	final ChatAdapter adapter;
	private final int position;

	RecvMsgClickListener( ChatAdapter adapter, int i )
	{
		this.adapter = adapter;
		this.position = i;
	}


	

	public final void onClick( View view )
	{
		Message msg = new Message();

		 msg.what = AppUtil.msgAdapterClick;
	     msg.arg1 = AppUtil.adapterChat;
	     msg.arg2 = position;
	     msg.obj = "msg";

	     adapter.handleMessage( msg );
	}
}
