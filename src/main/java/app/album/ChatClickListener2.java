/*
 * Handles the chat button on the contact detail screen, using the same p21 length check as the
 * add-friend button. Once that check passes, a userKey longer than two characters opens the chat
 * activity with the contact's p23 and p22 from mapA. A shorter userKey shows the recommend dialog
 * instead, and its positive answer comes back as AppUtil.MSG_RECOMMEND.
 */
package app.album;

import android.content.Intent;
import android.view.View;

/**
 * 聊天按钮点击监听器
 * 
 * - 如果 p21 中的电话号码长度 < 7：显示电话号码设置对话框
 * - 如果对方会员号长度 > 2：打开聊天界面
 * - 否则：显示对方不是 DD 社交网用户的提示
 */
final class ChatClickListener2 implements View.OnClickListener {

    final mhd_new_txl_xx owner;

    /**
     * 构造聊天按钮点击监听器
     */
    ChatClickListener2(mhd_new_txl_xx activity) {
        owner = activity;
    }

    @Override
    public void onClick(View v) {
        // 从配置中获取 p21
        String ddNumber = (String) owner.app.infoMap.get("p21");
        if (ddNumber == null) {
            ddNumber = "0";
        }
        
        if (ddNumber.length() < 7) {
            mhd_new_txl_xx.promptSetPhoneNumber(owner);
        } else if (owner.userKey.length() > 2) {
            // 对方是会员，打开聊天界面
            Intent intent = new Intent();
            intent.setClass(owner, sjw_chat_new.class);
            intent.putExtra("shemem", (String) owner.mapA.get("p23"));
            intent.putExtra("group", AppUtil.GROUP_CONTACTS);
            intent.putExtra("qjpos", "通信录");
            intent.putExtra("qunsn", (String) owner.mapA.get("p22"));
            intent.putExtra("qunna", "通信录");
            intent.putExtra("chattype", "1");
            owner.startActivity(intent);
        } else {
            // 对方不是会员，显示提示
            owner.dialogHelper.showConfirmDialog(
                    "系统提示",
                    "您的朋友不是DD社交网用户,您不能与他（她）在DD社交网内通信",
                    "推荐他(她)加入", "返回", AppUtil.MSG_RECOMMEND, false);
        }
    }
}
