/*
 * Opens the dealph screen to pick an image and asks for a 480 by 480 result, which returns to the
 * activity under REQUEST_PICK_IMAGE.
 */
package app.album;

import android.content.Intent;
import android.view.View;

final class ImagePickClickListener
  implements View.OnClickListener
{
  ImagePickClickListener(sjw_tyqmore activity)
  {
    this.activity = activity;
  }

  final sjw_tyqmore activity;

  public final void onClick(View v) {
    Intent getAlbum = new Intent();
    getAlbum.setType("image/*");
    // setClass makes the intent explicit, so dealph receives it even though the GET_CONTENT action
    // is set.
    getAlbum.setClass(this.activity.context, dealph.class);
    getAlbum.putExtra("w", 480);
    getAlbum.putExtra("h", 480);
    getAlbum.setAction("android.intent.action.GET_CONTENT");
    this.activity.startActivityForResult(getAlbum, AppUtil.REQUEST_PICK_IMAGE);
  }
}
