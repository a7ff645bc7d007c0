package app.album;

import android.os.Message;
import android.view.View;

/**
 * Each button gets its own instance carrying a distinct actionId.
 */
final class ActionClickListener implements View.OnClickListener {
    final ItemAdapter owner;
    private final int actionId;

    /**
     * 保存外层类引用及操作标识
     *
     * @param outer     外层 ItemAdapter 实例
     * @param actionId  该按钮对应的操作 ID
     */
    ActionClickListener(ItemAdapter outer, int actionId) {
        owner = outer;
        this.actionId = actionId;
    }

    /**
     * 点击操作按钮, 向外层类的处理器发送消息, 携带操作标识以区分具体操作
     *
     * @param v 被点击的按钮视图
     */
    @Override
    public final void onClick(View v) {
        Message msg = new Message();
        msg.what = AppUtil.MSG_ITEM_CLICK;
        msg.arg1 = AppUtil.LIST_CLASSES;
        // what and arg1 are the same for every button, so only arg2 tells the actions apart.
        msg.arg2 = actionId;
        owner.dispatch(msg);
    }
}
