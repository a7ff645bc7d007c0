/*
 * Starts the device camera when the attached view is clicked, asking it to save the photo into the
 * owner's appState.hometown directory and delivering the result back to the owner activity.
 */
package app.album;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;

final class CameraClickListener implements View.OnClickListener {
    final sjw_xiugai owner;

    CameraClickListener(sjw_xiugai owner) {
        this.owner = owner;
    }

    /**
     * The capture is written to the fixed file that onActivityResult reads back under request 0.
     */
    public final void onClick(View arg5) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The path is the same on every click, so each new capture replaces the previous file.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(this.owner.appState.hometown, AppUtil.PHOTO_FILE_NAME)));
        this.owner.startActivityForResult(intent, 0);
    }
}
