package app.album;

/**
 * Sends request 573 with the class id and the user's phone. Completion is reported as msgTaskDone
 * with arg1 4.
 */
final class QuitGroupThread extends Thread {
    final sjw_friend activity;
    private final String classId;

    QuitGroupThread(sjw_friend sjw_friend, String str) {
        this.activity = sjw_friend;
        this.classId = str;
    }

    public final void run() {
        this.activity.params.clear();
        this.activity.params.add("1");
        this.activity.params.add(this.classId);
        this.activity.params.add(this.activity.app.phone);
        byte[] request = AppUtil.buildRequest(this.activity.userId, "573", AppUtil.buildHeader(null), this.activity.params);
        this.activity.net.post(request, AppUtil.serverHost, AppUtil.serverPort);
        this.activity.message.what = AppUtil.msgTaskDone;
        this.activity.message.arg1 = 4;
        this.activity.handler.sendMessage(this.activity.message);
    }
}
