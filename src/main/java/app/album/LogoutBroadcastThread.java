/*
 * Sends the logout broadcast on its own thread, carrying the reason and an accounts array that
 * holds only APP_ID. MainHandler starts it for message 800 with arg1 1.
 */
package app.album;

import android.content.Intent;

final class LogoutBroadcastThread extends Thread {
    final MainHandler owner;

    LogoutBroadcastThread(MainHandler owner) {
        super();
        this.owner = owner;
    }

    public final void run() {
        String[] accounts = new String[]{AppUtil.APP_ID};
        Intent intent = new Intent();
        intent.setAction(AppUtil.ACTION_LOGOUT);
        intent.putExtra(AppUtil.EXTRA_REASON, AppUtil.LOGOUT_REASON);
        intent.putExtra(AppUtil.EXTRA_ACCOUNTS, accounts);
        // owner.owner is the sjwmain activity, which supplies the Context for sendBroadcast.
        this.owner.owner.sendBroadcast(intent);
    }
}
