/*
 * Handles the photo picker's buttons. OK returns the current bitmap through app.selectedBitmap
 * with RESULT_SELECTED, or RESULT_CANCELED when there is none, and cancel always returns
 * RESULT_CANCELED. Camera and album launch AppUtil.createPickIntent in modes 1 and 2 with the
 * app's external Downloads folder. Rotate opens sjw_sysimage as a GET_CONTENT image picker. Each
 * of these three launches waits for a result under its own request code.
 */
package app.album;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

final class PhotoPickClickListener implements View.OnClickListener {

	final dealph activity;
	
	PhotoPickClickListener(dealph activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		if(this.activity.btnOk.equals(v))
		{
			if(this.activity.bitmap!=null)
			{
				Intent data = new Intent();
				activity.app.selectedBitmap=activity.bitmap;
				activity.setResult(AppUtil.RESULT_SELECTED,data);
				activity.finish();
			}else{
				Intent data = new Intent();
				activity.setResult(AppUtil.RESULT_CANCELED,data);
				activity.finish();
			}
		}
		
		if(this.activity.btnCancel.equals(v))
		{
			Intent data = new Intent();
			activity.setResult(AppUtil.RESULT_CANCELED,data);
			activity.finish();
		}
		
		if(this.activity.btnCamera.equals(v))
		{
			Intent intent = AppUtil.createPickIntent(1, activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath());
			activity.startActivityForResult(intent, AppUtil.REQUEST_CAMERA);
		}
		
		if(this.activity.btnAlbum.equals(v))
		{
			Intent intent = AppUtil.createPickIntent(2, activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath());
			activity.startActivityForResult(intent, AppUtil.REQUEST_ALBUM);
		}
		if(this.activity.btnRotate.equals(v))
		{
			Intent intent = new Intent();
            intent.setType("image/*");
            intent.setClass(activity, sjw_sysimage.class);
            intent.setAction("android.intent.action.GET_CONTENT");
            activity.startActivityForResult(intent, AppUtil.REQUEST_SYSIMAGE);
		}
	}
}
