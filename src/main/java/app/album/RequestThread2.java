/*
 * Posts a request built from two caller values around sjw_xhxc's topSubtitle, then always tells
 * the owner's handler it has finished.
 */
package app.album;

import android.os.Message;

import java.util.ArrayList;

final class RequestThread2 extends Thread {
    final sjw_xhxc owner;
    /**
     * params needs at least two entries: params[0] goes first in the request and params[1] goes
     * last.
     */
    private final String[] params;

    RequestThread2(sjw_xhxc owner, String[] params) {
        super();
        this.owner = owner;
        this.params = params;
    }

    public final void run() {
        ArrayList payloadItems = new ArrayList();
        payloadItems.add(this.params[0]);
        payloadItems.add(this.owner.topSubtitle);
        payloadItems.add(this.params[1]);

        byte[] payload = AppUtil.buildPayload(this.owner.userId, "588",
                AppUtil.sign(null), payloadItems);
        // The returned list is not kept, so MSG_TASK_DONE with arg1 2 is sent the same way whether
        // or not the post succeeded.
        this.owner.netClient.postForList(payload, AppUtil.API_URL, AppUtil.API_KEY);

        Message msg = new Message();
        msg.what = AppUtil.MSG_TASK_DONE;
        msg.arg1 = 2;
        this.owner.handler.sendMessage(msg);
    }
}
