/*
 * Handles the back and edit buttons of sjw_weibodis: back finishes the activity, and edit marks
 * every adapter item with "del" set to "yes", re-runs markDateHeaders and refreshes the list.
 */
package app.album;

import android.view.View;

import java.util.HashMap;

final class WeiboDisClickListener implements View.OnClickListener {
	final sjw_weibodis activity;

	WeiboDisClickListener(sjw_weibodis activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if(activity.backButton.equals(v)) activity.finish();
		if(activity.editButton.equals(v)){
			for(int i = 0;i<activity.weiboAdapter.items.size();i++){
				((HashMap) activity.weiboAdapter.items.get(i)).put("del", "yes");
			}
			activity.weiboAdapter.markDateHeaders();
			activity.weiboAdapter.notifyDataSetChanged();	
			return;
		}		
	}
}
