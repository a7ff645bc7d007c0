/*
 * Full-screen viewer for a list of photo file names passed in the intent, starting at a given
 * index and moving on horizontal flings. Each shown name is read from local storage, and a "big-"
 * copy is preferred. When that copy is absent, the smaller file is shown if present and the name
 * is queued in downloading. A PhotoLoaderThread is started only when downloadRunning is false.
 */
package app.album;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

public class photolist extends Activity implements GestureDetector.OnGestureListener,
		View.OnTouchListener {
	ImageView photoView;
	sjwapp app;
	private ArrayList photoNames;
	private String photoDir;
	private int position;
	private GestureDetector mGestureDetector;
	private Button backButton;
	Bitmap loadedBitmap;
	private Bitmap currentBitmap;
	ArrayList downloading;
	HttpClient httpClient;
	private LoadingDialog loadingDialog;
	boolean downloadRunning;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photolist);
		app=(sjwapp) this.getApplication();
		downloadRunning = false;
		Intent in = this.getIntent();
		photoNames = in.getStringArrayListExtra("adp");
		position = in.getIntExtra("pos", -1);
		// Both extras are required; without either, the activity finishes without showing
		// anything.
		if (photoNames == null || position == -1) {
			this.finish();
		} else {
			downloading = new ArrayList();
			httpClient = new HttpClient(this);
			loadingDialog = new LoadingDialog(this);
			// photoDir ends with a separator so file names can be appended directly.
			photoDir=app.hometown;
			photoDir += "/";
			photoDir += AppUtil.photoDirName;
			photoDir += "/";
			// A start index past the end is clamped to the last photo. The list must hold at least
			// one name, or the index becomes -1.
			if (position > photoNames.size() - 1) {
				position = photoNames.size() - 1;
			}
			photoView = (ImageView) findViewById(R.id.phlist_im);
			backButton = (Button) findViewById(R.id.phlist_fh);
			backButton.setOnClickListener(new BackClickListener(this));
			photoView.setOnTouchListener(this);
			photoView.setLongClickable(true);
			mGestureDetector = new GestureDetector(this);
			showPhoto(position);
			photoView.setOnClickListener(new CloseClickListener(this));
		}
	}

	public boolean onDown(MotionEvent arg0) {
		return false;
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		String want = null;
		boolean isSlide = false;
		// A fling counts only when it moves more than 100 px horizontally and its horizontal speed
		// exceeds 200. Moving left advances, and moving right goes back.
		if (e1.getX() - e2.getX() > 100 && Math.abs(velocityX) > 200) {
			want = "l";
			isSlide = true;
		} else if (e2.getX() - e1.getX() > 100 && Math.abs(velocityX) > 200) {
			want = "r";
			isSlide = true;
		}
		if (isSlide) {
			if (want.equals("l")) {
				position++;
			} else {
				position--;
			}
			// Clamping keeps position inside the list, so at the last photo a further left fling
			// reloads the same photo.
			if (position < 0) {
				position = 0;
			}
			if (position > photoNames.size() - 1) {
				position = photoNames.size() - 1;
			}
			showPhoto(position);
		}
		// Returns true even for rejected flings, marking the event as handled.
		return true;
	}

	public void onLongPress(MotionEvent arg0) {

	}

	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		return false;
	}

	public void onShowPress(MotionEvent arg0) {

	}

	public boolean onSingleTapUp(MotionEvent arg0) {
		return false;
	}

	public boolean onTouch(View v, MotionEvent event) {
		return mGestureDetector.onTouchEvent(event);
	}

	Handler handler = new PhotoHandler( this );

	private void showPhoto(int position) {
		String fn = (String) photoNames.get(position);
		// That name is never displayed or downloaded.
		if(!fn.equals("defadd.jpg")){
			File bigFile = new File(photoDir + "big-" + fn);
			if (bigFile.exists()) {
				currentBitmap = AppUtil.decodeBitmap(photoDir + "big-" + fn, AppUtil.bigPhotoSize);
				photoView.setImageBitmap(currentBitmap);
			} else {
				File f = new File(photoDir + fn);
				if (f.exists()) {
					currentBitmap = AppUtil.decodeBitmap(photoDir + fn, AppUtil.bigPhotoSize);
					photoView.setImageBitmap(currentBitmap);
				}
				// The downloading list stops a name from being queued twice. The downloadRunning
				// flag keeps a second loader thread from starting while it is set.
				if (!downloading.contains(fn)) {
					Toast.makeText(this, "\u6b63\u5728\u4e0b\u8f7d\u56fe\u7247", Toast.LENGTH_LONG).show();
					downloading.add(fn);
					if (!downloadRunning) {
						downloadRunning = true;
						PhotoLoaderThread thr = new PhotoLoaderThread(this);
						thr.start();
					}
				}
			}
		}
		
	}

};
