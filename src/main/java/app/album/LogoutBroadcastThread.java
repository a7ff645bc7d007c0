package app.album;

import android.content.Intent;

final class LogoutBroadcastThread extends Thread {
    final MainHandler owner;

    LogoutBroadcastThread(MainHandler owner2) {
        super();
        this.owner = owner2;
    }

    public final void run() {
        String[] accounts = new String[]{AppUtils.APP_ID};
        Intent intent = new Intent();
        intent.setAction(AppUtils.ACTION_LOGOUT);
        intent.putExtra(AppUtils.EXTRA_REASON, AppUtils.LOGOUT_REASON);
        intent.putExtra(AppUtils.EXTRA_ACCOUNTS, accounts);
        this.owner.owner.sendBroadcast(intent);
    }
}
