/*
 * Paints the crop screen from cut_bitmap's shared fields: the scaled image around the crop box, a
 * black veil at alpha 200 over the whole screen, then the crop region stretched to cropMax at (50,
 * 50). Each draw rebuilds overlayBitmap, maskBitmap, cropped and previewBitmap on the activity,
 * and the confirm button hands that cropped bitmap back. Until loading is true, only the base
 * ImageView draws.
 */
package app.album;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.ImageView;

//剪切视图
final class CropOverlayView extends ImageView  
{
	final cut_bitmap activity;
	
	CropOverlayView(cut_bitmap activity, Context context) {
		super(context);
		this.activity = activity;
	}
	
	@Override
	protected final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(!activity.loading) { return; }
		
		Paint paintBg = new Paint();
		Paint paint = new Paint();
		
		// 原图绘制
		int left = 0;
		int top = 0;
		int drawLeft = 0;
		int drawTop = 0;
		// The crop box is drawn 50 pixels in, so an offset under 50 moves the drawing rather than
		// the slice: offset 30 gives drawLeft 20 and left 0, while offset 80 gives left 30.
		if(activity.cropOffset[0] < 50) {
			drawLeft = 50 - activity.cropOffset[0];
		}
		else {
			left = activity.cropOffset[0] - 50;
		}
		if(activity.cropOffset[1] < 50) {
			drawTop = 50 - activity.cropOffset[1];
		}
		else {
			top = activity.cropOffset[1] - 50;
		}
		// The slice spans one screen in source pixels and is trimmed at the image edge.
		int width = (int)(activity.screenSize[0] / activity.ratio);
		int height = (int)(activity.screenSize[1] / activity.ratio);
		if ((left + width) > activity.imageSize[0]) {
			width = activity.imageSize[0] - left;
		}
		if ((top + height) > activity.imageSize[1]) {
			height = activity.imageSize[1] - top;
		}
		if(activity.scaled != null) {
			activity.overlayBitmap = Bitmap.createBitmap(activity.scaled, left, top, width, height);
		}
		if(activity.overlayBitmap != null) {
			activity.maskBitmap = Bitmap.createScaledBitmap(activity.overlayBitmap,
				(int)(width * activity.ratio), (int)(height * activity.ratio), false);
			if(activity.maskBitmap != null) {
				canvas.drawBitmap(activity.maskBitmap, drawLeft, drawTop, paint);
			}
		}
		
		// 画背景
		paintBg.setColor(Color.BLACK);
		paintBg.setAlpha(200);
		canvas.drawRect(0, 0, activity.screenSize[0],
			activity.screenSize[1], paintBg);
		
		// 剪切图绘制
		activity.cropped = Bitmap.createBitmap(activity.scaled, activity.cropOffset[0], activity.cropOffset[1], activity.cropSize[0], activity.cropSize[1]);
		if(activity.cropped != null) {
			activity.previewBitmap = Bitmap.createScaledBitmap(activity.cropped,
				activity.cropMax[0], activity.cropMax[1], false);
			if(activity.previewBitmap != null) {
				canvas.drawBitmap(activity.previewBitmap, 50, 50, paint);
			}
		}
	}
}
