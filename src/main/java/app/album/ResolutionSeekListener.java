/*
 * Maps the seek bar position to a square output size for sjw_xiugai's image and shows that size in
 * the title.
 */
package app.album;

import android.widget.SeekBar;

final class ResolutionSeekListener implements SeekBar.OnSeekBarChangeListener {
    final sjw_xiugai owner;

    ResolutionSeekListener(sjw_xiugai owner) {
        this.owner = owner;
    }

    public final void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        // progress indexes resolutionValues directly, so the array needs one entry per bar
        // position. If resolutionValues[2] is 480, the title reads 480x480.
        this.owner.outputWidth = this.owner.resolutionValues[progress];
        this.owner.outputHeight = this.owner.outputWidth;
        this.owner.titleText.setText("当前图片输出分辨率："+String.valueOf(this.owner.outputWidth)+"x"+String.valueOf(this.owner.outputHeight));
    }

    public final void onStartTrackingTouch(SeekBar bar) {

    }

    public final void onStopTrackingTouch(SeekBar bar) {

    }
}
