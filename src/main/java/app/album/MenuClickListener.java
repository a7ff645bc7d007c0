/*
 * On click, sends the owning MenuAdapter an item-click Message with SOURCE_MENU in arg1 and the
 * position fixed at construction in arg2, leaving obj unset.
 */
package app.album;

import android.os.Message;
import android.view.View;

final class MenuClickListener implements View.OnClickListener {
    final MenuAdapter owner;
    private final int position;

    MenuClickListener(MenuAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        Message msg = new Message();
        msg.what = AppUtil.MSG_ITEM_CLICK;
        msg.arg1 = AppUtil.SOURCE_MENU;
        msg.arg2 = this.position;
        this.owner.sendMessage(msg);
    }
}
