/*
 * Closes the contact detail screen by calling finish on the owning activity, so the previous
 * screen in the back stack shows again.
 */
package app.album;

import android.view.View;

/**
 * 返回按钮点击监听器 — 关闭当前活动 
 */
final class FinishClickListener implements View.OnClickListener {

    final mhd_new_txl_xx owner;

    /**
     * 构造返回按钮点击监听器
     */
    FinishClickListener(mhd_new_txl_xx activity) {
        owner = activity;
    }

    @Override
    public void onClick(View v) {
        owner.finish();
    }
}
