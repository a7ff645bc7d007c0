/*
 * Opens the system picker for any image type when the owning sjw_xiugai view is clicked. The
 * choice goes back to the owner's onActivityResult under request code 1.
 */
package app.album;

import android.content.Intent;
import android.view.View;

final class GalleryClickListener implements View.OnClickListener {
    final sjw_xiugai owner;

    GalleryClickListener(sjw_xiugai owner) {
        this.owner = owner;
    }

    /**
     * The picked image comes back under request 1 as the Uri in data.getData().
     */
    public final void onClick(View arg5) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        this.owner.startActivityForResult(intent, 1);
    }
}
