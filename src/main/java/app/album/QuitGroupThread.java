package app.album;

/**
 * Sends request 573 with the member id and the open group's sn (app.phone). Completion is reported as msgTaskDone
 * with arg1 4 when I left the group myself, else with arg1 9 (the member's row is already gone from the list).
 */
final class QuitGroupThread extends Thread {
    final sjw_friend activity;
    private final String classId;

    QuitGroupThread(sjw_friend sjw_friend, String str) {
        this.activity = sjw_friend;
        this.classId = str;
    }

    public final void run() {
        this.activity.pendingItems.clear();
        this.activity.pendingItems.add("1");
        this.activity.pendingItems.add(this.classId);
        this.activity.pendingItems.add(this.activity.app.phone);
        byte[] request = AppUtil.buildRequest(this.activity.userId, "573", AppUtil.buildHeader(null), this.activity.pendingItems);
        this.activity.networkHelper.httpPost(request, AppUtil.serverUrl, AppUtil.timeout);
        this.activity.message.what = AppUtil.msgTaskDone;
        this.activity.message.arg1 = this.classId.equals(this.activity.userId) ? 4 : 9;
        this.activity.handler.sendMessage(this.activity.message);
    }
}
