/*
 * Turns a tap on a row of the contacts list into navigation, where each row is a HashMap in
 * contactAdapter.items. A row whose msgnum is present and not "0" is marked read, written back to
 * the database and opened as a chat. Every other row is stored in app.mapA, and the mhd_new_txl_xx
 * detail screen is opened to read that shared map.
 */
package app.album;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

/**
 * 通信录列表项点击监听器 — 处理通信录列表的点击事件
 */
final class ContactItemClickListener implements AdapterView.OnItemClickListener {

    final mhd_new_txl owner;

    ContactItemClickListener(mhd_new_txl activity) {
        owner = activity;
    }

    /**
     * 列表项点击处理
     * 
     * 逻辑分支：
     * - 如果列表项有 msgnum 字段：
     *   - msgnum != "0"：有未读消息，清除未读标记，打开聊天界面
     *   - msgnum == "0"：无未读消息，显示该成员信息页
     * - 如果列表项无 msgnum 字段：
     *   - 直接显示该成员信息页
     * 
     * @param parent 列表视图
     * @param view 点击的视图
     * @param position 项索引
     * @param id 项 ID
     */
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Any exception, such as a position past the end of items or a msgnum that is not a
        // String, is only logged under the tag "ff", so the tap has no visible effect.
        try {
            // 检查当前列表是否包含 msgnum 字段（未读消息数）
            if (((HashMap) owner.contactAdapter.items.get(position)).containsKey("msgnum")) {
                // 检查未读消息数
                if (!((String) ((HashMap) owner.contactAdapter.items.get(position)).get("msgnum")).equals("0")) {
                    // 有未读消息：清除未读标记，设置消息数为 0
                    ((HashMap) owner.contactAdapter.items.get(position)).put("msgnum", "0");
                    owner.database.updateUserFromMap((HashMap) owner.contactAdapter.items.get(position));

                    // 创建聊天意图
                    Intent intent = new Intent();
                    intent.setClass(owner, sjw_chat_new.class);
                    intent.putExtra("shemem", (String) ((HashMap) owner.contactAdapter.items.get(position)).get("p23"));
                    intent.putExtra("group", AppUtil.GROUP_CONTACTS);
                    intent.putExtra("qjpos", "通信录");
                    // qunsn comes from the activity's relationId, which ContactsHandler sets from
                    // app.school when the contacts view is opened.
                    intent.putExtra("qunsn", owner.relationId);
                    intent.putExtra("qunna", "通信录");
                    intent.putExtra("chattype", "1");
                    owner.startActivity(intent);
                } else {
                    // 无未读消息：显示成员信息页
                    owner.app.mapA = (HashMap) owner.contactAdapter.items.get(position);
                    Intent intent = new Intent();
                    intent.setClass(owner, mhd_new_txl_xx.class);
                    owner.startActivity(intent);
                }
            } else {
                // 无 msgnum 字段，直接显示成员信息页
                owner.app.mapA = (HashMap) owner.contactAdapter.items.get(position);
                Intent intent = new Intent();
                intent.setClass(owner, mhd_new_txl_xx.class);
                owner.startActivity(intent);
            }
        } catch (Exception ex) {
            // 错误处理：输出异常信息
            owner.msgManager.log("ff", ex.toString());
        }
    }
}
