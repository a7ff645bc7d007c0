/*
 * On click, sends the owning PhotoListAdapter an item-click Message carrying SOURCE_PHOTO_LIST in
 * arg1, the position fixed at construction in arg2 and the tag "GM" in obj.
 */
package app.album;

import android.os.Message;
import android.view.View;

final class GmClickListener implements View.OnClickListener {
    final PhotoListAdapter owner;
    private final int position;

    GmClickListener(PhotoListAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        Message msg = new Message();
        msg.what = AppUtil.MSG_ITEM_CLICK;
        msg.arg1 = AppUtil.SOURCE_PHOTO_LIST;
        msg.arg2 = this.position;
        msg.obj = "GM";
        this.owner.sendMessage(msg);
    }
}
