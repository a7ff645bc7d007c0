package app.album;

import android.os.Message;
import android.view.View;

/**
 * Sends the clicked position as ACTION_SCHOOL through the adapter's dispatch, with no obj tag.
 */
final class SchoolClickListener implements View.OnClickListener {
    SchoolClickListener(SchoolListAdapter adapter,int position){
		  this.adapter=adapter;
	      this.position=position;
    }
    final SchoolListAdapter adapter;
	private final int position;
	@Override 
	public final void onClick(View v){
		   Message msg=new Message(); 
		   msg.what=AppUtil.MSG_ITEM_CLICK; 
		   msg.arg1=AppUtil.LIST_GROUPS;
		   msg.arg2=position; 
		   adapter.sendMessage(msg);
	 
	}
}
