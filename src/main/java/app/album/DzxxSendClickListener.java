package app.album;

import android.view.View;

//按钮监听器
final class DzxxSendClickListener implements View.OnClickListener {
	
	final dzxxyl activity;
	
	DzxxSendClickListener(dzxxyl activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		// Refills the shop adapter with the comments for the current recordId.
		activity.shopAdapter.setData(activity.socialApp.getCommentsFor(activity.recordId));
	}
}
