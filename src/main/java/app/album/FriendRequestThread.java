/*
 * Sends a friend request with op 570 off the UI thread and reports to owner.handler according to
 * the p1 status in the reply. A null reply, a missing p1 or "0" sends no message at all. Status
 * "1" sends only arg1 10, and "2" sends arg1 12 and then arg1 10. Any other value appends a new
 * entry to a copy of the adapter's items, saves it with the user record, sends owner.message with
 * arg1 1 and the list, and then sends arg1 10.
 */
package app.album;

import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressWarnings("rawtypes")
final class FriendRequestThread extends Thread {

    final sjw_friend owner;
    private final String groupId;
    private final String fromId;
    private final String toId;
    private final String message;

    /**
     * The four strings go into the request in the order gid, fid, tid, msg.
     */
    FriendRequestThread(sjw_friend context,String gid,String fid,String tid,String msg) {
        owner = context;
        groupId = gid;
        fromId = fid;
        toId = tid;
        message = msg;
    }

    @Override
    public final void run() {
        // Send the op 570 request
        ArrayList<String> requestItems = new ArrayList<String>();
        requestItems.add(this.groupId);
        requestItems.add(this.fromId);
        requestItems.add(this.toId);
        requestItems.add(this.message);

        byte[] friendData = AppUtil.buildRequest(owner.userId, "570", AppUtil.buildHeader(null), requestItems);
        HashMap<String, String> friendResponse = owner.networkHelper.postForMap(friendData, AppUtil.serverUrl, AppUtil.timeout);

        if (friendResponse != null) {
            String status = friendResponse.get("p1");
            if ((status != null) && !status.equals("0")) {
                if (!status.equals("1")) {
                    if (!status.equals("2")) {
                        HashMap<String, String> nameEntry = new HashMap();
                        nameEntry.put("p1", requestItems.get(0));
                        nameEntry.put("p2", status);
                        nameEntry.put("p3", owner.userId);
                        nameEntry.put("p4", requestItems.get(1));
                        nameEntry.put("p5", owner.userId);
                        nameEntry.put("p6", requestItems.get(2));
                        // The list with the new entry goes to the adapter on the UI thread.
                        ArrayList groups = new ArrayList(owner.listAdapter.items);
                        groups.add(nameEntry);
                        // this.toId equals requestItems.get(2), so the last argument matches the
                        // p6 value of the new entry.
                        owner.dataStore.saveGroupList(groups, "p5", "p6", "p2", this.toId);

                        String lastTimestamp = (String) owner.app.infoMap.get("p25");
                        // A missing p25 falls back to "0" as the timestamp passed to
                        // saveUserRecord.
                        if (lastTimestamp != null) {
                        } else {
                            lastTimestamp = "0";
                        }
                        String timestamp = lastTimestamp;
                        owner.dataStore.saveUserRecord(owner.app.infoMap, owner.userId, status, timestamp);
                        owner.message.what = AppUtil.msgTaskDone;
                        owner.message.arg1 = 1;
                        owner.message.obj = groups;
                        owner.handler.sendMessage(owner.message);
                    } else {
                        Message msg = new Message();
                        msg.what = AppUtil.msgTaskDone;
                        msg.arg1 = 12;
                        owner.handler.sendMessage(msg);
                    }
                }
                // Reached for every status except null and "0", so for statuses other than "1" it
                // follows the arg1 1 or arg1 12 message.
                Message msg = new Message();
                msg.what = AppUtil.msgTaskDone;
                msg.arg1 = 10;
                owner.handler.sendMessage(msg);
            }
        }
    }
}
