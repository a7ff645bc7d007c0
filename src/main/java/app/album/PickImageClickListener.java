/*
 * Opens sjw_sysimage to pick an image. Because setClass makes the intent explicit, the result
 * returns to sjw_xiugai under REQ_PICK_IMAGE.
 */
package app.album;

import android.content.Intent;
import android.view.View;

final class PickImageClickListener implements View.OnClickListener {
    final sjw_xiugai owner;

    PickImageClickListener(sjw_xiugai owner) {
        this.owner = owner;
    }

    public final void onClick(View arg5) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setClass(this.owner.context, sjw_sysimage.class);
        intent.setAction(Intent.ACTION_GET_CONTENT);
        this.owner.startActivityForResult(intent, AppUtil.REQ_PICK_IMAGE);
    }
}
