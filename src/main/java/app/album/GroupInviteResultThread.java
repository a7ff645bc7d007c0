/*
 * Sends one request 572 per member on a background thread. Each request carries the owner id, the
 * member, the type, the group id, two fixed "1" flags and a text built from owner.owner and the
 * group id. When a response map contains p2, that value and the member are posted to the contacts
 * handler as MSG_LIST_UPDATE with arg1 3, which sends the SMS invitation. Unlike
 * GroupInviteThread, it neither dismisses the progress dialog nor broadcasts an update, and a null
 * member list makes it do nothing.
 */
package app.album;

import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 群邀请结果线程 — 向成员发送加群请求并收集响应 
 * 
 * 与 GroupInviteThread 不同，此线程会读取服务器返回的 p2，
 * 并通过消息通知主线程向该成员发送短信邀请。
 */
final class GroupInviteResultThread extends Thread {


    final mhd_new_txl owner;

    private final ArrayList members;     // 要邀请的成员列表
    private final String ownerId;        // 请求参数 1
    private final String groupType;      // 请求参数 2
    private final String groupName;      // 群标识

    /**
     * 构造结果邀请线程
     * 
     * @param activity 主通信录活动实例
     * @param memberList 要邀请的成员列表
     * @param groupOwner 请求参数 1
     * @param type 请求参数 2
     * @param name 群标识
     */
    GroupInviteResultThread(mhd_new_txl activity, ArrayList memberList, String groupOwner, String type,
            String name) {
        owner = activity;
        members = memberList;
        ownerId = groupOwner;
        groupType = type;
        groupName = name;
    }

    @Override
    public void run() {
        if (members != null) {
            // 遍历所有成员，逐一发送邀请
            for (int i = 0; i < members.size(); i++) {
                // 构建邀请参数列表
                ArrayList arg = new ArrayList();
                arg.clear();
                arg.add(ownerId);
                arg.add((String) members.get(i)); // 被邀请人
                arg.add(groupType);
                arg.add(groupName);      // 群标识
                arg.add("1");
                arg.add("1");

                // 构建邀请消息
                String inviteMsg = owner.owner + "请求你加入群" + groupName;
                arg.add(inviteMsg);

                // 通过请求 572 发送邀请
                byte[] raw = AppUtil.buildRequest(owner.owner, "572", AppUtil.buildHeader(null),
                        arg);
                // A null response, or one without p2, is skipped silently, and the loop moves on
                // to the next member.
                HashMap hashmap = owner.cacheHelper.postForMap(raw, AppUtil.SERVER_HOST,
                        AppUtil.SERVER_PORT);

                // 检查响应中是否带有 p2
                if (hashmap != null && hashmap.containsKey("p2")) {
                    // 构建结果消息
                   String[] args = new String[2];
                    // args[0] holds the server's p2 and args[1] holds the member, the order in
                    // which ContactsHandler reads arr[0] and arr[1].
                    args[0] = (String) hashmap.get("p2");
                    args[1] = (String) members.get(i);
                    Message msg = new Message();
                    msg.what = AppUtil.MSG_LIST_UPDATE;
                    msg.arg1 = 3;           // 表示发送短信邀请
                    msg.obj = args;        // 将邀请结果传递给 UI
                    owner.handler.sendMessage(msg);
                }
            }
        }
    }
}
