package app.album;

import android.os.Message;
import android.view.View;

/**
 * Sends a FindAdapter click (MSG_TAG_ACTION) to the adapter, with obj "tochat" and the row position in arg2.
 */
final class ChatClickListener4 implements View.OnClickListener
{
	final FindAdapter adapter;
	private final int position;

	ChatClickListener4( FindAdapter adapter, int i )
	{
		this.adapter = adapter;
		this.position = i;
	}


	

	public final void onClick( View view )
	{
		Message msg = new Message();

		 msg.what = AppUtil.MSG_ITEM_CLICK;
	     msg.arg1 = AppUtil.MSG_TAG_ACTION;
	     msg.arg2 = position;
	     msg.obj = "tochat";

	     adapter.handleMessage( msg );
	}
}
