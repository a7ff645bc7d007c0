package app.album;

import android.view.View;

/**
 * Forces a school reload with no cache-age check.
 */
final class RefreshClickListener implements View.OnClickListener {
    final SchoolDialog owner;

    /**
     * 保存外层类引用
     *
     * @param outer 外层 SchoolDialog 实例
     */
    RefreshClickListener(SchoolDialog outer) {
        owner = outer;
    }

    /**
     * 点击刷新按钮, 显示加载动画并启动后台线程重新从服务器拉取学校列表
     *
     * @param v 被点击的按钮视图
     */
    @Override
    public final void onClick(View v) {
        // Loading is shown before the thread starts.
        owner.handler.sendEmptyMessage(AppUtil.MSG_SHOW_LOADING);
        (new RefreshThread(this)).start();
    }
}
