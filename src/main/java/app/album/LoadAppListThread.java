/*
 * Fetches sjw_yxyy's item list off the UI thread, caches it in the data store and tells TabHandler
 * to split it and hide the loader.
 */
package app.album;

import android.os.Message;

final class LoadAppListThread extends Thread {
    final sjw_yxyy owner;

    LoadAppListThread(sjw_yxyy owner) {
        super();
        this.owner = owner;
    }

    public final void run() {
        byte[] payload = AppUtil.buildPayload(this.owner.userId,
                "580", AppUtil.sign(null), null);
        // allItems is written here and read on the UI thread after the message arrives.
        this.owner.allItems = this.owner.cacheHelper.postForList(payload, AppUtil.API_URL, AppUtil.API_KEY);
        // A null or empty list sends no message, so TabHandler's split and loader-hide step does
        // not run for this load.
        if (this.owner.allItems != null && this.owner.allItems.size() > 0) {
            this.owner.dataStore.saveComplexList(this.owner.allItems, this.owner.userId, AppUtil.CATEGORY_KEY, "0", 31);
            Message msg = new Message();
            msg.what = AppUtil.MSG_TASK_RESULT;
            msg.arg1 = 1;
            this.owner.handler.sendMessage(msg);
        }
    }
}
