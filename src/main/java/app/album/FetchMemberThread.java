package app.album;

/**
 * Sends request 571 with the user's phone, then reports msgTaskDone with arg1 3.
 */
final class FetchMemberThread extends Thread {
    final sjw_friend activity;

    FetchMemberThread(sjw_friend sjw_friend) {
        this.activity = sjw_friend;
    }

    public final void run() {
        // params is the activity's shared list, cleared before each use.
        this.activity.params.clear();
        this.activity.params.add(this.activity.app.phone);
        byte[] request = AppUtil.buildRequest(this.activity.userId, "571", AppUtil.buildHeader(null), this.activity.params);
        this.activity.net.post(request, AppUtil.serverHost, AppUtil.serverPort);
        this.activity.message.what = AppUtil.msgTaskDone;
        this.activity.message.arg1 = 3;
        this.activity.handler.sendMessage(this.activity.message);
    }
}
