package app.album;

import android.os.Message;
import android.view.View;

/**
 * Forwards a row click to the adapter, tagged "msg" to tell it apart from other clicks at the same
 * position.
 */
final class MsgClickListener3 implements View.OnClickListener {
	MsgClickListener3(FindAdapter adapter,int position){
		  this.adapter=adapter;
	      this.position=position;
    }
    final FindAdapter adapter;
	private final int position;
	@Override 
	public final void onClick(View v){
		 Message msg=new Message(); 
		   msg.what=AppUtil.MSG_ITEM_CLICK; 
		   msg.arg1=AppUtil.MSG_TAG_ACTION;
		   msg.arg2=position; 
		   msg.obj="msg";
		   adapter.handleMessage(msg); 
	}
}
