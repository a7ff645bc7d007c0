/*
 * Activity that lets the user get a photo from the camera, the gallery or an in-app picker,
 * shrinks it to a thumbnail and passes it to cut_bitmap for cropping. Images travel between the
 * two screens through app.tempBitmaps: each source clears the list and adds one bitmap before
 * starting the crop. The crop result is then read back from index 0 and shown in photoView.
 * Launching with pz 33 opens the camera straight away.
 */
package app.album;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import java.io.File;
import java.io.InputStream;
import java.lang.ref.WeakReference;

public class dealph extends Activity {

    Button btnOk;
    Button btnCancel;
    Button btnCamera;
    Button btnAlbum;
    Button btnRotate;
	sjwapp app;

	private ImageView photoView;
	/**
	 * Image currently shown; set only when a crop or photo-data result arrives, not by the source
	 * branches, whose locals named bitmap shadow it.
	 */
	Bitmap bitmap;
	/**
	 * One listener instance is attached to all five buttons in onCreate.
	 */
	private View.OnClickListener clickListener = new PhotoPickClickListener( this );

	/**
	 * Decodes a content URI into a thumbnail whose shorter side is thumbSize, reading the stream
	 * twice: once for bounds only, once for pixels. Any exception, such as an unreadable URI,
	 * yields null.
	 */
	private Bitmap loadThumbnail(Uri uri){
		Bitmap result = null;
		try {
			int width = AppUtil.thumbSize;
			int height = AppUtil.thumbSize;
			float magnification = 0;
			ContentResolver resolver = getContentResolver();
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			InputStream in = resolver.openInputStream(uri);
			BitmapFactory.decodeStream(in, null,	options);
			in.close();
			int imageWidth = options.outWidth;
			int imageHeight = options.outHeight;
			// the shorter side becomes thumbSize, the longer one keeps the aspect ratio
			if (imageWidth > imageHeight) {
				width = width*imageWidth/imageHeight;
			} else {
				height = height*imageHeight/imageWidth;
			}
			// Images smaller than the target keep their own size and get no subsampling.
			if (width>imageWidth || height>imageHeight){
				width = imageWidth;
				height = imageHeight;
			}
			// Example: a 4000x3000 image with a thumbSize of 300 targets 400x300, and both ratios
			// are 10. inSampleSize is set to 10, the integer part of the larger ratio, and
			// extractThumbnail then scales and center-crops the decoded image to exactly 400x300.
			if (imageWidth > width || imageHeight > height) {
				float widthMagnification = (float) imageWidth / width;
				float heightMagnification = (float) imageHeight / height;
				magnification = widthMagnification;
				if (heightMagnification > widthMagnification) {
					magnification = heightMagnification;
				}
			}
			options.inJustDecodeBounds = false;
			if (magnification > 1) {
				options.inSampleSize = (int) magnification;
			} else {
				options.inSampleSize = 1;
			}
			in = resolver.openInputStream(uri);
			// Second pass on a freshly opened stream, since the bounds pass consumed the first.
			Bitmap tmp = BitmapFactory.decodeStream(in, null, options);
			in.close();
			WeakReference<Bitmap> btmp=new WeakReference<Bitmap>(tmp);
			result = ThumbnailUtils.extractThumbnail(btmp.get(), width, height,ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		}catch (Exception e) {
			return null;
		}
		return result;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only successful results are handled; each request code is checked by its own if, and
		// super is always called last.
		if (resultCode == RESULT_OK) {
            if (requestCode == AppUtil.requestPick) {
                // The picker returns a file name under app.hometown/photoDir, which is loaded with
                // thumbSize as the size argument.
                String selectedImagePath = data.getStringExtra("pa");
                Bitmap bitmap = AppUtil.loadBitmap(app.hometown + "/" + AppUtil.photoDir + "/" + selectedImagePath, AppUtil.thumbSize);
                // tempBitmaps hands exactly one bitmap to cut_bitmap. It is cleared first so index 0 is
                // always the new image.
                app.tempBitmaps.clear();
                app.tempBitmaps.add(bitmap);
                Intent intent = new Intent();
                intent.setClass(dealph.this, cut_bitmap.class);
                intent.putExtra("ystp", "0");
                intent.putExtra("delsrc",false);
                startActivityForResult(intent, AppUtil.requestCrop);
            }
            if (requestCode == AppUtil.requestCrop) {
                // cut_bitmap is expected to leave its result at index 0 of tempBitmaps.
                bitmap = (Bitmap) app.tempBitmaps.get(0);
                photoView.setImageBitmap(bitmap);
            }
            if (requestCode==AppUtil.requestCamera){
                // Expects the captured image at a fixed temp file in the app's external downloads
                // folder; if it is absent the result is ignored.
                String tempdir=getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) +"/"+AppUtil.tempFileName;
                File file = new File(tempdir);
                if (file.exists()){
                    app.tempBitmaps.clear();
                    int width = AppUtil.thumbSize;
                    int height = AppUtil.thumbSize;
                    float magnification = 0;
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    // Same bounds-then-decode sizing as loadThumbnail, but read straight from the
                    // file.
                    BitmapFactory.decodeFile(tempdir, options);
                    int imageWidth = options.outWidth;
                    int imageHeight = options.outHeight;
                    if (imageWidth > imageHeight) {
                        width = width*imageWidth/imageHeight;
                    } else {
                        height = height*imageHeight/imageWidth;
                    }
                    if (width>imageWidth || height>imageHeight){
                        width = imageWidth;
                        height = imageHeight;
                    }
                    if (imageWidth > width || imageHeight > height) {
                        float widthMagnification = (float) imageWidth / width;
                        float heightMagnification = (float) imageHeight / height;
                        magnification = widthMagnification;
                        if (heightMagnification > widthMagnification) {
                            magnification = heightMagnification;
                        }
                    }
                    options.inJustDecodeBounds = false;
                    if (magnification > 1) {
                        options.inSampleSize = (int) magnification;
                    } else {
                        options.inSampleSize = 1;
                    }
                    Bitmap tmp = BitmapFactory.decodeFile(tempdir, options);
                    WeakReference<Bitmap> btmp=new WeakReference<Bitmap>(tmp);
                    app.tempBitmaps.add(ThumbnailUtils.extractThumbnail(btmp.get(), width, height,ThumbnailUtils.OPTIONS_RECYCLE_INPUT));
                    Intent intent = new Intent();
                    intent.setClass(dealph.this, cut_bitmap.class);
                    // Unlike the pick branch, cut_bitmap gets the temp file path and delsrc true.
                    intent.putExtra("ystp", tempdir);
                    intent.putExtra("delsrc",true);
                    startActivityForResult(intent, AppUtil.requestCrop);
                }
            }
            if (requestCode == AppUtil.requestGallery) {
                Uri uri = data.getData();
                Bitmap bitmap=loadThumbnail(uri);
                // A null thumbnail from loadThumbnail skips the crop step silently.
                if (bitmap != null) {
                    app.tempBitmaps.clear();
                    app.tempBitmaps.add(bitmap);
                    Intent intent = new Intent();
                    intent.setClass(dealph.this, cut_bitmap.class);
                    intent.putExtra("ystp", "0");
                    intent.putExtra("delsrc",true);
                    startActivityForResult(intent, AppUtil.requestCrop);
                }

            }
            if (requestCode == AppUtil.requestPhotoData) {
                AppUtil.getModel().equals("MI-ONE Plus");
                // Here the bitmap comes directly in the result's data extra and is shown without
                // cropping.
                bitmap = data.getParcelableExtra("data");
			    photoView.setImageBitmap(bitmap);	
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_getphoto);
        app = (sjwapp) getApplication();
        bitmap = null;
        btnOk = (Button) findViewById(R.id.fh_ok);
        btnCancel = (Button) findViewById(R.id.fh_no);
        btnCamera = (Button) findViewById(R.id.xg_xj);
        btnAlbum = (Button) findViewById(R.id.xg_xc);
        btnRotate = (Button) findViewById(R.id.xg_xuanzhuan);
        photoView = (ImageView) findViewById(R.id.xg_photo);

        btnOk.setOnClickListener(clickListener);
        btnCancel.setOnClickListener(clickListener);
        btnCamera.setOnClickListener(clickListener);
        btnAlbum.setOnClickListener(clickListener);
        btnRotate.setOnClickListener(clickListener);

        Intent intent = getIntent();
        // pz defaults to 1; only 33 triggers the immediate camera launch, passing the same
        // downloads folder the camera branch reads from.
        int fp = intent.getIntExtra("pz", 1);
        if (fp == 33) {
            String photoDirectory = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath();
            Intent intentPhoto = AppUtil.buildPhotoIntent(1, photoDirectory);
            startActivityForResult(intentPhoto, AppUtil.requestCamera);
        }
    }
}
