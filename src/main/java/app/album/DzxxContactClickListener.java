/*
 * Routes the detail screen's buttons. Back finishes the screen, call opens the dialer prefilled
 * with phoneView's text as a tel: URI, and the comment button opens an input dialog whose 11, 11
 * codes match the message DzxxHandler acts on.
 */
package app.album;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

//按钮监听器
final class DzxxContactClickListener implements View.OnClickListener {
	
	final dzxxyl activity;
	
	DzxxContactClickListener(dzxxyl activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		
		if(this.activity.backButton.equals(v))
		{
			activity.finish();
		}
		
		
		
		if(this.activity.callButton.equals(v))
		{
			Uri uri = Uri.parse("tel:".concat(this.activity.phoneView.getText().toString()));
			Intent it = new Intent(Intent.ACTION_DIAL, uri);
			activity.startActivity(it);
		}
		if(this.activity.dianpingButton.equals(v))
		{
			this.activity.dialogHelper.showInputDialog("请输入点评内容",11,11);
		}
	}
}
