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
		// Shows the info cards of the current recordId enlarged in a dialog.
		activity.dialogHelper.showAddressListDialog(activity.socialApp.getRowsByGroup(activity.recordId));
	}
}
