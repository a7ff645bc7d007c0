/*
 * Posts the given bytes unchanged on its own thread, then sends a new Message with msgTaskDone and
 * arg1 7 to the activity handler. The reply is ignored.
 */
package app.album;

import android.os.Message;

final class SendBytesThread extends Thread {
    final sjw_friend activity;
    private final byte[] bytes;

    SendBytesThread(sjw_friend sjw_friend, byte[] bArr) {
        this.activity = sjw_friend;
        this.bytes = bArr;
    }

    public final void run() {
        this.activity.networkHelper.httpPost(this.bytes, AppUtil.serverUrl, AppUtil.timeout);
        Message message = new Message();
        message.what = AppUtil.msgTaskDone;
        message.arg1 = 7;
        this.activity.handler.sendMessage(message);
    }
}
