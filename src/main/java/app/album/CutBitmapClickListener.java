/*
 * Handles the crop screen's confirm, cancel and rotate buttons, checking v against each in turn.
 * Confirm acts only when a crop exists. It passes the cropped bitmap back through app.tempBitmaps
 * with RESULT_OK, recycles the working bitmaps if deleteSource is set, can copy the original file
 * into DCIM/Camera, and then finishes. Cancel also recycles the crop before finishing. Rotate
 * rebuilds source from the scaled image, reruns initCrop and clamps the crop box again.
 */
package app.album;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

//图片剪切事件监听
final class CutBitmapClickListener implements View.OnClickListener {
	
	final cut_bitmap activity;
	
	CutBitmapClickListener(cut_bitmap activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		
		
		if(activity.confirmButton.equals(v))
		{
			if(activity.cropped!=null)
			{
				cut_bitmap.finishCrop(activity);
				Intent data = new Intent();
				// The result goes back through app.tempBitmaps, not the intent. The list is cleared
				// first so it holds just this crop.
				activity.app.tempBitmaps.clear();
				activity.app.tempBitmaps.add(activity.cropped);
				activity.setResult(Activity.RESULT_OK,data);
				
				//回收
				if(activity.deleteSource)
				{
					// cropped is left out of this list because tempBitmaps now holds it as the
					// result.
					if(activity.source != null) { activity.source.recycle(); }
					if(activity.scaled != null) { activity.scaled.recycle(); }
					if(activity.previewBitmap != null) { activity.previewBitmap.recycle(); }
					if(activity.overlayBitmap != null) { activity.overlayBitmap.recycle(); }
					if(activity.maskBitmap != null) { activity.maskBitmap.recycle(); }
				}
				
				// ystpValue is the path that copyFile reads from, and a value of "0" skips the
				// copy. Any copy failure is swallowed, and the screen still closes.
				if(activity.saveCheckBox.isChecked()&&!activity.ystpValue.equals("0"))
				{
					
					try {
						
						String sdcard = Environment.getExternalStorageDirectory() + "/DCIM/Camera/";
						String newPath = sdcard + AppUtil.formatDate("MMddHHmmss") + ".jpg";
						
						AppUtil.copyFile( activity.ystpValue, newPath);
						
					} catch (Exception e) {
					}
				}
				
				activity.finish();
			}
		}
		
		if(activity.cancelButton.equals(v))
		{
			cut_bitmap.finishCrop(activity);
			if(activity.deleteSource)
			{
				if(activity.source != null) { activity.source.recycle(); }
				if(activity.scaled != null) { activity.scaled.recycle(); }
				if(activity.previewBitmap != null) { activity.previewBitmap.recycle(); }
				if(activity.overlayBitmap != null) { activity.overlayBitmap.recycle(); }
				if(activity.maskBitmap != null) { activity.maskBitmap.recycle(); }
				if(activity.cropped != null) { activity.cropped.recycle(); }
			}
			activity.finish();
		}
		
		if(activity.rotateButton.equals(v))
		{
			activity.source = AppUtil.rotateBitmap(activity.scaled);
			activity.initCrop();
			// Clamps the offset into the range 0 to imageSize minus cropSize on each axis; for
			// example, image width 800 with crop width 300 limits x to 500.
			if(activity.cropOffset[0] < 0) {
				activity.cropOffset[0] = 0;
			}
			if(activity.cropOffset[1] < 0) {
				activity.cropOffset[1] = 0;
			}
			if(activity.cropOffset[0] > (activity.imageSize[0] - activity.cropSize[0])) {
				activity.cropOffset[0] = activity.imageSize[0] - activity.cropSize[0];
			}
			if(activity.cropOffset[1] > (activity.imageSize[1] - activity.cropSize[1])) {
				activity.cropOffset[1] = activity.imageSize[1] - activity.cropSize[1];
			}
			activity.cropView.invalidate();
		}
		
	}
}
