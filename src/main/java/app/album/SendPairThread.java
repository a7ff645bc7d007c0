/*
 * Runs one post on a background thread and signals the activity's handler after httpPost returns,
 * ignoring any reply.
 */
package app.album;

/**
 * Sends request 574 with the open group's sn (app.phone) and both pair entries. Completion is reported with arg1 5.
 */
final class SendPairThread extends Thread {
    final sjw_friend activity;
    private final String[] pair;

    SendPairThread(sjw_friend sjw_friend, String[] strArr) {
        this.activity = sjw_friend;
        this.pair = strArr;
    }

    public final void run() {
        // pendingItems is the activity's shared list. Clearing it first keeps entries from earlier
        // requests out of this one. pair needs at least two entries.
        this.activity.pendingItems.clear();
        this.activity.pendingItems.add(this.activity.app.phone);
        this.activity.pendingItems.add(this.pair[0]);
        this.activity.pendingItems.add(this.pair[1]);
        byte[] request = AppUtil.buildRequest(this.activity.userId, "574", AppUtil.buildHeader(null), this.activity.pendingItems);
        this.activity.networkHelper.httpPost(request, AppUtil.serverUrl, AppUtil.timeout);
        this.activity.message.what = AppUtil.msgTaskDone;
        this.activity.message.arg1 = 5;
        this.activity.handler.sendMessage(this.activity.message);
    }
}
