/*
 * Takes the first bitmap in app.tempBitmaps. When delsrc is set and the image is larger than the
 * crop square, it shrinks the image so its shorter side equals the square. It then builds the size
 * and offset arrays that onScroll moves and clamps. initCrop must run after source and cropSide
 * are set and before the overlay is added. Button clicks and the save checkbox go to separate
 * listener classes, and the save-original choice is kept in a config store.
 * setResult(RESULT_CANCELED) comes first, so any exit that sets no other result reports a cancel.
 */
package app.album;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Lets the user pan a square crop window over the first bitmap in app.tempBitmaps. Scroll gestures
 * move the window, which is clamped to the scaled image.
 */
public class cut_bitmap extends Activity implements View.OnTouchListener,
        GestureDetector.OnGestureListener {
    /**
     * Set by initCrop when the shorter image side is not larger than cropSide; onCreate then
     * redoes the setup once and clears it.
     */
    private boolean squareShrunk;
    AppDatabaseHelper prefs;
    sjwapp app;
    Button confirmButton;
    Button cancelButton;
    Button rotateButton;
    ImageView cropView;
    private FrameLayout frame;
    CheckBox saveCheckBox;
    private GestureDetector gestures;
    private float maxLength;
    private float cropLength;
    /**
     * From AppUtil.getScreenSize, truncated to int.
     */
    int[] screenSize;
    /**
     * Top-left corner of the crop square in scaled-image pixels.
     */
    int[] cropOffset;
    int[] imageSize;
    int[] cropSize;
    /**
     * Both entries use the screen width minus 100; the screen height is not used.
     */
    int[] cropMax;
    /**
     * From the delsrc extra. When true, initCrop scales with OPTIONS_RECYCLE_INPUT, which recycles
     * the original bitmap.
     */
    boolean deleteSource;
    boolean loading;
    /**
     * From the ystp extra, or 0 when it is absent; 0 hides the save checkbox.
     */
    String ystpValue;
    Bitmap source, previewBitmap;
    Bitmap scaled;
    Bitmap cropped;
    Bitmap overlayBitmap;
    Bitmap maskBitmap;
    private Context context;
    /**
     * Side of the crop square, starting at AppUtil.defaultCropSide and lowered to the shorter
     * image side when that side is not larger.
     */
    private int cropSide;
    /**
     * maxLength divided by cropLength; for example, cropMax 620 and cropSize 310 give 2.
     */
    float ratio;

    private View.OnClickListener clickListener = new CutBitmapClickListener(
            this);

    final void initCrop() {
        int minimum;
        boolean scale = true;

        // minimum is the shorter side of source.
        if (source.getWidth() > source.getHeight()) {
            minimum = source.getHeight();
        } else {
            minimum = source.getWidth();
        }

        // The image is smaller than the crop square: shrink the square instead of scaling
        if (minimum < cropSide + 1) {
            cropSide = minimum;
            scale = false;
            squareShrunk = true;
        }

        int scaleWidth;
        int scaleHeight;

        // The shorter side goes to cropSide and the longer side keeps the aspect ratio. For
        // example, 1200x800 with cropSide 400 gives 600x400, and integer division rounds down.
        if (source.getWidth() > source.getHeight()) {
            scaleHeight = cropSide;
            scaleWidth = source.getWidth() * cropSide / source.getHeight();
        } else {
            scaleWidth = cropSide;
            scaleHeight = source.getHeight() * cropSide / source.getWidth();
        }

        // Without deleteSource, or after the square was shrunk, source is used unchanged, so
        // imageSize is the original size.
        if (scale && deleteSource) {
            scaled = ThumbnailUtils.extractThumbnail(source, scaleWidth,
                    scaleHeight, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
            // source is repointed to the thumbnail because extractThumbnail recycles the input
            // under this option.
            source = scaled;
        } else {
            scaled = source;
        }

        float[] screenInfo = AppUtil.getScreenSize(context);
        screenSize = new int[] { (int) screenInfo[0], (int) screenInfo[1] };
        cropOffset = new int[2];
        cropSize = new int[2];
        cropSize[0] = cropSide;
        cropSize[1] = cropSide;
        cropMax = new int[2];
        cropMax[0] = screenSize[0] - 100;
        cropMax[1] = screenSize[0] - 100;
        imageSize = new int[2];
        imageSize[0] = scaled.getWidth();
        imageSize[1] = scaled.getHeight();
        maxLength = cropMax[0];
        cropLength = cropSize[0];
        ratio = maxLength / cropLength;
    }

    // Clears the loading flag from outside the activity
    static void finishCrop(cut_bitmap activity) {
        activity.loading = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        squareShrunk = false;
        loading = true;

        // Stays false if setContentView or a view lookup throws, and in that case the activity
        // finishes below.
        boolean finishFlag = false;

        try {
            setResult(RESULT_CANCELED, null);
            setContentView(R.layout.act_cutbitmap);
            context = this;
            app = (sjwapp) getApplication();
            frame = (FrameLayout) findViewById(R.id.cut_fram);
            confirmButton = (Button) findViewById(R.id.cut_qd);
            cancelButton = (Button) findViewById(R.id.cut_qx);
            rotateButton = (Button) findViewById(R.id.cut_rotate);
            finishFlag = true;
        } catch (Exception e) {
        }

        Intent starterIntent = getIntent();
        deleteSource = starterIntent.getBooleanExtra("delsrc", false);
        ystpValue = starterIntent.getStringExtra("ystp");

        if (ystpValue == null) {
            ystpValue = "0";
        }

        if (finishFlag) {
            // Only index 0 is used; a null entry closes the screen.
            source = (Bitmap) app.tempBitmaps.get(0);

            if (source != null) {
                cropSide = AppUtil.defaultCropSide;
                initCrop();
                confirmButton.setOnClickListener(clickListener);
                cancelButton.setOnClickListener(clickListener);
                rotateButton.setOnClickListener(clickListener);

                cropView = new CropOverlayView(this, context);

                frame.addView(cropView);

                cropView.invalidate();
                cropView.setOnTouchListener(this);
                // A long-clickable view consumes ACTION_DOWN itself, so move events keep reaching
                // onTouch even though onDown returns false.
                cropView.setLongClickable(true);
                // Every touch on the overlay reaches this detector through onTouch, and its scroll
                // callback moves the square.
                gestures = new GestureDetector(this);
            } else {
                finish();
            }
        } else {
            finish();
        }

        prefs = new AppDatabaseHelper(context, AppUtil.prefsName);
        saveCheckBox = (CheckBox) findViewById(R.id.saveob);

        // A stored 0 is replaced with yes and checks the box; yes checks it and no unchecks it,
        // while any other value leaves the box unchanged.
        String checkValue = prefs.getConfigValue(AppUtil.saveOriginalKey);

        if (checkValue.equals("0")) {
            prefs.setConfigValue(AppUtil.saveOriginalKey, "yes");
            saveCheckBox.setChecked(true);
        }

        if (checkValue.equals("yes")) {
            saveCheckBox.setChecked(true);
        }

        if (checkValue.equals("no")) {
            saveCheckBox.setChecked(false);
        }

        saveCheckBox
                .setOnCheckedChangeListener(new CutBitmapCheckListener(this));

        if (ystpValue.equals("0")) {
            saveCheckBox.setVisibility(View.GONE);
        }

        // A second initCrop sets squareShrunk again because cropSide now equals the shorter
        // side, which is why squareShrunk is cleared at the end. The clamps hold each offset
        // within 0 to imageSize minus cropSize.
        if (squareShrunk) {
            // convertBitmap's output becomes the new source, and initCrop rebuilds every array
            // from it, including a new zeroed cropOffset.
            source = AppUtil.convertBitmap(scaled);
            initCrop();

            if (cropOffset[0] < 0) {
                cropOffset[0] = 0;
            }

            if (cropOffset[1] < 0) {
                cropOffset[1] = 0;
            }

            if (cropOffset[0] > imageSize[0] - cropSize[0]) {
                cropOffset[0] = imageSize[0] - cropSize[0];
            }

            if (cropOffset[1] > imageSize[1] - cropSize[1]) {
                cropOffset[1] = imageSize[1] - cropSize[1];
            }

            cropView.invalidate();
            squareShrunk = false;
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
            float distanceY) {
        // distanceX and distanceY are the previous position minus the current one, so dragging
        // right by 10 pixels gives -10 and moves the square left. The int cast drops fractional
        // pixels.
        cropOffset[0] = cropOffset[0] + (int) distanceX;
        cropOffset[1] = cropOffset[1] + (int) distanceY;

        // For example, with imageSize 600x400 and cropSize 400, x stays within 0 to 200 and y is
        // held at 0.
        if (cropOffset[0] < 0) {
            cropOffset[0] = 0;
        }

        if (cropOffset[1] < 0) {
            cropOffset[1] = 0;
        }

        if (cropOffset[0] > imageSize[0] - cropSize[0]) {
            cropOffset[0] = imageSize[0] - cropSize[0];
        }

        if (cropOffset[1] > imageSize[1] - cropSize[1]) {
            cropOffset[1] = imageSize[1] - cropSize[1];
        }

        cropView.invalidate();
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns whatever the detector returns, which is false from every callback in this class.
        return gestures.onTouchEvent(event);
    }
}
