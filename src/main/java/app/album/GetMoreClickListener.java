package app.album;

import android.os.Message;
import android.view.View;

/**
 * Forwards a row click to the adapter, tagged "getmore" to tell it apart from other clicks at the
 * same position.
 */
final class GetMoreClickListener implements View.OnClickListener {
	GetMoreClickListener(FindAdapter adapter,int position){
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
		   msg.obj="getmore";
		   adapter.handleMessage(msg); 
	}
}
