/*
 * Decides what tapping the add-friend button on the contact detail screen does. It reads p21 from
 * the shared app info map, and a missing value becomes "0". Any value shorter than seven
 * characters opens the phone-number prompt. Otherwise a confirm dialog offers to recommend the
 * contact, and its answer arrives as AppUtil.MSG_RECOMMEND.
 */
package app.album;

import android.view.View;

/**
 * 加为朋友按钮点击监听器
 * 
 * - 如果 p21 中的电话号码长度 < 7：显示电话号码设置对话框
 * - 否则：显示对方不是 DD 社交网用户的提示，建议推荐加入
 */
final class AddFriendClickListener implements View.OnClickListener {

    final mhd_new_txl_xx owner;

    /**
     * 构造加为朋友按钮点击监听器
     */
    AddFriendClickListener(mhd_new_txl_xx activity) {
        owner = activity;
    }

    @Override
    public void onClick(View v) {
        // 从配置中获取 p21
        String ddNumber = (String) owner.app.infoMap.get("p21");
        if (ddNumber == null) {
            ddNumber = "0";
        }
        
        // 长度 < 7 表示尚未设置电话号码
        if (ddNumber.length() < 7) {
            mhd_new_txl_xx.promptSetPhoneNumber(owner);
        } else {
            // 显示推荐加入对话框
            owner.dialogHelper.showConfirmDialog("系统提示",
                    "您的朋友不是DD社交网用户,您不能与他（她）在DD社交网内通信", "推荐他(她)加入",
                    "返回", AppUtil.MSG_RECOMMEND, false);
        }
    }
}
