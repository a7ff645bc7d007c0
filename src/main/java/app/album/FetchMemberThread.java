package app.album;

/**
 * Sends request 571 with the open group's sn (app.phone), then reports msgTaskDone with arg1 4, which removes the
 * group's local rows and leaves it.
 */
final class FetchMemberThread extends Thread {
    final sjw_friend activity;

    FetchMemberThread(sjw_friend sjw_friend) {
        this.activity = sjw_friend;
    }

    public final void run() {
        // params is the activity's shared list, cleared before each use.
        this.activity.pendingItems.clear();
        this.activity.pendingItems.add(this.activity.app.phone);
        byte[] request = AppUtil.buildRequest(this.activity.userId, "571", AppUtil.buildHeader(null), this.activity.pendingItems);
        this.activity.networkHelper.httpPost(request, AppUtil.serverUrl, AppUtil.timeout);
        this.activity.message.what = AppUtil.msgTaskDone;
        this.activity.message.arg1 = 4;
        this.activity.handler.sendMessage(this.activity.message);
    }
}
