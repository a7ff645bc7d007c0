/*
 * Worker thread that uploads the image bytes with netClient.postForMap. When the reply holds a
 * usable id under "p2", it adds that id, the publish id and the user's details to the share
 * arguments and passes them to weiboApi.addDeletedWeibo. It always ends by posting MSG_DONE with
 * arg1 1 to the activity's handler.
 */
package app.album;

import android.os.Message;

import java.util.HashMap;

final class ShareSendThread extends Thread {
  ShareSendThread(sjw_tyqmore activity, byte[] head, HashMap args, String publishId) {
    this.activity = activity;
    this.imageBytes = head;
    this.shareArgs = args;

    this.publishId = publishId;
  }

  final sjw_tyqmore activity;
  private final byte[] imageBytes;
  private final HashMap shareArgs;
  private final String publishId;

  public final void run() {
    HashMap ids = this.activity.netClient.postForMap(this.imageBytes, AppUtil.API_URL, AppUtil.API_KEY);
    if (ids != null) {
      String headId = (String)ids.get("p2");
      // A null reply, a missing p2 or a p2 of "0" skips the share but still reaches MSG_DONE.
      if ((headId != null) && (!headId.equals("0"))) {
        // shareArgs is the caller's own map, so these puts change it in place.
        this.shareArgs.put("p13", headId);
        this.shareArgs.put("p14", this.publishId);
        String nickObj = (String)this.activity.app.infoMap.get("p9");
        // Missing infoMap values fall back to "" for p9 and "0" for p1, so every share argument is
        // set.
        if (nickObj == null)
          nickObj = "";

        this.shareArgs.put("p15", nickObj);
        String avatarObj = (String)this.activity.app.infoMap.get("p1");
        if (avatarObj == null)
          avatarObj = "0";

        this.shareArgs.put("p16", avatarObj);
        this.shareArgs.put("p17", this.activity.app.phone);
        this.activity.weiboApi.addDeletedWeibo(this.shareArgs);
      }
    }
    Message om = new Message();
    om.what = AppUtil.MSG_DONE;
    om.arg1 = 1;
    this.activity.handler.sendMessage(om);
  }
}
