/*
 * Sends one op 572 request per member off the UI thread, inviting each to the group named by
 * groupNo, and ignores every response. It then sends owner.message with arg1 2 whatever happened.
 */
package app.album;

import java.util.ArrayList;

final class GroupInviteThread2 extends Thread {

    final sjw_friend owner;
    private final ArrayList members;
    private final String groupNo;

    GroupInviteThread2(sjw_friend context,ArrayList memberList,String groupName) {
        owner = context;
        members = memberList;
        groupNo = groupName;
    }

    @Override
    public final void run() {
        // A null member list sends no requests but still reaches the message below.
        if (members != null) {
            for (int i = 0; i < members.size(); i++) {
                // owner.pendingItems is shared with the owner, so it is cleared and refilled on
                // each pass to hold exactly this member's seven items.
                owner.pendingItems.clear();
                owner.pendingItems.add(this.groupNo);
                owner.pendingItems.add((String) members.get(i));
                owner.pendingItems.add(owner.sessionTag);
                owner.pendingItems.add(owner.app.phone);
                owner.pendingItems.add("1");
                owner.pendingItems.add("1");
                owner.pendingItems.add(new StringBuilder(String.valueOf(owner.userId)).append("请求你加入群").append(owner.app.phone).toString());

                byte[] friendAddData = AppUtil.buildRequest(owner.userId, "572", AppUtil.buildHeader(null), owner.pendingItems);
                owner.networkHelper.postForMap(friendAddData, AppUtil.serverUrl, AppUtil.timeout);
            }
        }

        owner.message.what = AppUtil.msgTaskDone;
        owner.message.arg1 = 2;
        owner.handler.sendMessage(owner.message);
    }
}
