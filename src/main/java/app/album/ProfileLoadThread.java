/*
 * Posts the given request bytes off the UI thread and stores the list result (null on failure) in
 * owner.itemCache. It then sends msgTaskDone with arg1 6, so the handler reads itemCache after it
 * has been set.
 */
package app.album;

import android.os.Message;

final class ProfileLoadThread extends Thread {

    final sjw_friend owner;
    private final byte[] data;

    ProfileLoadThread(sjw_friend context,byte[] profileData) {
        owner = context;
        data = profileData;
    }

    @Override
    public final void run() {
        owner.itemCache = owner.networkHelper.postForList(data, AppUtil.serverUrl, AppUtil.timeout);

        Message msg = new Message();
        msg.what = AppUtil.msgTaskDone;
        msg.arg1 = 6;
        owner.handler.sendMessage(msg);
    }
}
