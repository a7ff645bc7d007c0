package app.album;

import android.os.Message;

import java.util.ArrayList;

final class LoadAppListThread extends Thread {
    final sjw_yxyy owner;

    LoadAppListThread(sjw_yxyy owner2) {
        super();
        this.owner = owner2;
    }

    public final void run() {
        byte[] payload = AppUtils.buildPayload(this.owner.userId,
                "580", AppUtils.sign((ArrayList) null), null);
        this.owner.allItems = this.owner.cacheHelper.requestList(payload, AppUtils.API_URL, AppUtils.API_KEY);
        if (this.owner.allItems != null && this.owner.allItems.size() > 0) {
            this.owner.dataStore.save(this.owner.allItems, this.owner.userId, AppUtils.LIST_TYPE, "0", 31);
            Message msg = new Message();
            msg.what = AppUtils.MSG_TASK_RESULT;
            msg.arg1 = 1;
            this.owner.handler.sendMessage(msg);
        }
    }
}
