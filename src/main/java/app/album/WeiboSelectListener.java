/*
 * On a click of a whole WeiboAdapter row, sends the owner an item-click Message with SOURCE_WEIBO
 * in arg1, the bound position in arg2 and "SELECT" in obj.
 */
package app.album;

import android.os.Message;
import android.view.View;

final class WeiboSelectListener implements View.OnClickListener {
    final WeiboAdapter owner;
    private final int position;

    WeiboSelectListener(WeiboAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        Message msg = new Message();
        msg.what = AppUtil.MSG_ITEM_CLICK;
        msg.arg1 = AppUtil.SOURCE_WEIBO;
        msg.arg2 = this.position;
        msg.obj = "SELECT";
        this.owner.sendMessage(msg);
    }
}
