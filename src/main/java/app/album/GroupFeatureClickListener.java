/*
 * Acts on the group button only when the contact's userKey is "0", the value ChatInfoHandler sets
 * for unregistered users, and then shows a toast. For any other key the click has no effect.
 */
package app.album;

import android.view.View;

/**
 * 群功能按钮点击监听器
 * 
 * 对方会员号为 "0" 时，显示提示信息说明无法使用群功能
 */
final class GroupFeatureClickListener implements View.OnClickListener {

    final mhd_new_txl_xx owner;

    /**
     * 构造群功能按钮点击监听器
     */
    GroupFeatureClickListener(mhd_new_txl_xx activity) {
        owner = activity;
    }

    @Override
    public void onClick(View v) {
        // 会员号为 "0" 表示对方还没有注册会员
        if (owner.userKey.equals("0")) {
            owner.dialogHelper.showToast("对方还不是会员，不能使用群功能");
        }
    }
}
