/*
 * Joins a group by posting request 572 for classId. It then refreshes local group and user data
 * from requests 569 and 563, and signals the activity handler with msgTaskDone and arg1 13. All
 * three posts run in order on this thread.
 */
package app.album;

import java.util.ArrayList;
import java.util.HashMap;

final class JoinGroupThread extends Thread {
    final sjw_friend activity;
    private final String classId;

    JoinGroupThread(sjw_friend sjw_friend, String str) {
        this.activity = sjw_friend;
        this.classId = str;
    }

    public final void run() {
        // The seven-entry 572 payload carries the user id, classId and a generated request text;
        // the fixed "1" and "2" fields are sent as they are.
        ArrayList arrayList = new ArrayList();
        arrayList.add("1");
        arrayList.add(this.activity.userId);
        arrayList.add("1");
        arrayList.add(this.classId);
        arrayList.add("2");
        arrayList.add("2");
        arrayList.add(this.activity.userId + "请求加入群" + this.classId);
        byte[] request = AppUtil.buildRequest(this.activity.userId, "572", AppUtil.buildHeader(null), arrayList);
        this.activity.networkHelper.httpPost(request, AppUtil.serverUrl, AppUtil.timeout);
        // The later requests use the id saved in the dataStore config, not activity.userId.
        String savedId = this.activity.dataStore.getConfigValue(AppUtil.userIdKey);
        ArrayList arrayList2 = new ArrayList();
        arrayList2.clear();
        arrayList2.add("1");
        arrayList2.add("0");
        arrayList2.add("0");
        byte[] groupRequest = AppUtil.buildRequest(savedId, "569", AppUtil.buildHeader(null), arrayList2);
        ArrayList groups = this.activity.networkHelper.postForList(groupRequest, AppUtil.serverUrl, AppUtil.timeout);
        // A null or empty reply leaves the stored group list untouched. Otherwise, the first row's
        // p6 is passed in along with the list.
        if (groups != null && groups.size() > 0) {
            String first = (String) ((HashMap) groups.get(0)).get("p6");
            this.activity.dataStore.saveGroupList(groups, "p5", "p6", "p2", first);
        }
        arrayList2.clear();
        arrayList2.add("2");
        arrayList2.add("0");
        byte[] contactRequest = AppUtil.buildRequest(savedId, "563", AppUtil.buildHeader(null), arrayList2);
        ArrayList contacts = this.activity.networkHelper.postForList(contactRequest, AppUtil.serverUrl, AppUtil.timeout);
        if (contacts != null && contacts.size() > 0) {
            // Contacts are saved with the device name followed by its serial, and then users are
            // reindexed.
            String device = AppUtil.getDeviceName(this.activity.context) + AppUtil.getDeviceSerial(this.activity.context);
            this.activity.dataStore.saveUserList(contacts, "p23", "p22", device, "123");
            this.activity.dataStore.reindexUsers();
        }
        this.activity.message.what = AppUtil.msgTaskDone;
        this.activity.message.arg1 = 13;
        this.activity.handler.sendMessage(this.activity.message);
    }
}
