/*
 * Turns a click on a whole ChatAdapter row into a Message with what msgAdapterClick, arg1
 * adapterChat, the position in arg2 and obj "play".
 */
package app.album;

import android.os.Message;
import android.view.View;

final class PlayClickListener implements View.OnClickListener
{
	final ChatAdapter adapter;
	private final int position;

	PlayClickListener( ChatAdapter adapter, int i )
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
	     msg.obj = "play";

	     adapter.handleMessage( msg );
	}
}
