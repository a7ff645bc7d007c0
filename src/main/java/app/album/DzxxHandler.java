/*
 * Takes the comment entered in the input dialog (what 11, arg1 11, text in obj[0]). It adds the
 * comment as a map to both the app's selected list and the comment adapter, sets the comment
 * list's height to the sum of all its rows plus one divider per row, and then reloads the comments
 * for recordId.
 */
package app.album;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;

final class DzxxHandler extends Handler  
{
	
	final dzxxyl activity;
	
	
	DzxxHandler(dzxxyl activity) {
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		
		if(msg.what == 11&&msg.arg1==11)
		{
			String[] values = (String[])msg.obj;
			HashMap newMap = new HashMap();
			newMap.put("p2", values[0]);
			newMap.put("ggg",activity.recordId);
			activity.socialApp.getSelectedList().add(newMap);
			
			activity.commentAdapter.items.add(newMap);
			activity.commentAdapter.notifyDataSetChanged();
			//重新计算宽高
			
			View listItem=null;
			int totalHeight=0;
			
			for (int i = 0; i < activity.commentAdapter.getCount(); i++) {
				  listItem = activity.commentAdapter.getView(i, null, activity.commentList);
				try{
					// measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural
					// height. A failure here is ignored, and the row still adds whatever height it
					// last measured.
					listItem.measure(0, 0); 
				 }catch (Exception e) {
				 } //计算子项View 的宽高  
				  totalHeight += listItem.getMeasuredHeight(); //统计所有子项的总高度 
			} 
			ViewGroup.LayoutParams params = activity.commentList.getLayoutParams(); 
				params.height = totalHeight+(activity.commentList.getDividerHeight() * (activity.commentAdapter.getCount()));
			activity.commentList.setLayoutParams(params);
			activity.reloadComments(activity.recordId);
		}
	}
}
