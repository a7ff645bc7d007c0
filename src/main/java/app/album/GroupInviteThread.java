/*
 * Sends request 572 for each listed member on a background thread, using the same argument layout
 * as GroupInviteResultThread but ignoring every response. After the loop it posts
 * MSG_DISMISS_PROGRESS so ContactsHandler hides the progress dialog, then calls
 * sendUpdateBroadcast on the activity. With a null member list neither step runs, so any progress
 * dialog the caller showed stays up.
 */
package app.album;

import java.util.ArrayList;

/**
 * 群成员添加线程 — 逐一为列表中的成员发送加群请求
 * 
 * 通过请求 572 将每个成员的加群请求发送到服务器
 */
final class GroupInviteThread extends Thread {

    final mhd_new_txl owner;

    private final ArrayList members;     // 要加入的成员列表
    private final String ownerId;        // 请求参数 1
    private final String groupType;      // 请求参数 2
    private final String groupName;      // 群标识

    /**
     * 构造群成员添加线程
     * 
     * @param activity 主通信录活动实例
     * @param memberList 要加入的成员列表
     * @param groupOwner 请求参数 1
     * @param type 请求参数 2
     * @param name 群标识
     */
    GroupInviteThread(mhd_new_txl activity, ArrayList memberList, String groupOwner, String type,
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
            // 遍历所有成员，逐一发送请求
            for (int i = 0; i < members.size(); i++) {
                // 构建请求参数列表
                ArrayList arg = new ArrayList();
                arg.clear();
                arg.add(ownerId);
                arg.add((String) members.get(i)); // 成员
                arg.add(groupType);
                arg.add(groupName);      // 群标识
                arg.add("1");
                arg.add("1");

                // 构建邀请消息
                String inviteMsg = owner.owner + "请求你加入群" + groupName;
                arg.add(inviteMsg);

                // 通过请求 572 发送
                byte[] dataRaw = AppUtil.buildRequest(owner.owner, "572", AppUtil.buildHeader(null),
                        arg);
                // The requests run one after another and each result is discarded, so the dismiss
                // message comes only after the last post returns.
                owner.cacheHelper.postForMap(dataRaw, AppUtil.SERVER_HOST, AppUtil.SERVER_PORT);
            }
            // 全部发送后通知主线程关闭进度框
            owner.handler.sendEmptyMessage(AppUtil.MSG_DISMISS_PROGRESS);
            // 成员已在服务器上变更：请服务同步群组和成员
            owner.sendUpdateBroadcast();
        }
    }
}
