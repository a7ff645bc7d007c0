package app.album;

/**
 * Sends request 574 with the phone and both pair entries. Completion is reported with arg1 5.
 */
final class SendPairThread extends Thread {
    final sjw_friend activity;
    private final String[] pair;

    /**
     * strArr must hold at least two entries.
     */
    SendPairThread(sjw_friend sjw_friend, String[] strArr) {
        this.activity = sjw_friend;
        this.pair = strArr;
    }

    public final void run() {
        this.activity.params.clear();
        this.activity.params.add(this.activity.app.phone);
        this.activity.params.add(this.pair[0]);
        this.activity.params.add(this.pair[1]);
        byte[] request = AppUtil.buildRequest(this.activity.userId, "574", AppUtil.buildHeader(null), this.activity.params);
        this.activity.net.post(request, AppUtil.serverHost, AppUtil.serverPort);
        this.activity.message.what = AppUtil.msgTaskDone;
        this.activity.message.arg1 = 5;
        this.activity.handler.sendMessage(this.activity.message);
    }
}
