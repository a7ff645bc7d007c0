/*
 * Handles messages for the sjw_tyqmore screen: it hides the progress dialog, finishes the activity
 * once a send reports done, and turns the rows checked in the share list into share types for
 * sjw_tyqmore.startListSend. MSG_DONE with arg1 1 is what ShareSendThread and ShareTagThread post
 * to activity.handler when they end, and MSG_SHARE_LIST with 1 matches what
 * ShareButtonClickListener passes to showAdapterListDialog.
 */
package app.album;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;

final class ShareResultHandler extends Handler {
  ShareResultHandler(sjw_tyqmore activity) {
    this.activity = activity;
  }

  final sjw_tyqmore activity;

  public final void handleMessage(Message msg) {
    if (msg.what == AppUtil.MSG_PROGRESS) {
      int progress = msg.arg1;
    }

    if (msg.what == AppUtil.MSG_DISMISS_PROGRESS) {
      this.activity.progressDialog.hide();
    }

    // MSG_DONE with any other arg1 is ignored, and the activity stays open.
    if ((msg.what == AppUtil.MSG_DONE) && 
      (msg.arg1 == 1)) {
      this.activity.progressDialog.hide();

      this.activity.finish();
    }

    if ((msg.what == AppUtil.MSG_SHARE_LIST) && 
      (msg.arg1 == 1)) {
      // A null items list or no checked rows sends nothing, and the activity stays open.
      ArrayList arrShareType = new ArrayList();
      if (this.activity.feedAdapter.items != null) {
        // Collect the share targets of all checked list entries
        for (int i = 0; i < this.activity.feedAdapter.items.size(); i++) {
          // Each row's label is read under the current textKey key, e.g. "txt". Rows without
          // "check" = "yes" are skipped.
          if ((((HashMap)this.activity.feedAdapter.items.get(i)).containsKey("check")) && 
            (((String)((HashMap)this.activity.feedAdapter.items.get(i)).get("check")).equals("yes"))) {
            String selectType = (String)((HashMap)this.activity.feedAdapter.items.get(i)).get(this.activity.feedAdapter.textKey);

            if (selectType != null) {
              // Labels map onto types by exact text; "班级那些事", which appears under both position
              // "0" and "6", maps to TYPE_CLASS_EVENTS, and an unknown label adds nothing.
              if (selectType.equals("通信录"))
                arrShareType.add(AppUtil.TYPE_CONTACTS);
              if (selectType.equals("同学"))
                arrShareType.add(AppUtil.TYPE_CLASSMATE);
              if (selectType.equals("同事"))
                arrShareType.add(AppUtil.TYPE_COLLEAGUE);
              if (selectType.equals("聊友"))
                arrShareType.add(AppUtil.TYPE_FRIEND);
              if (selectType.equals("亲密关系"))
                arrShareType.add(AppUtil.TYPE_CLOSE);
              if (selectType.equals("兴趣圈"))
                arrShareType.add(AppUtil.TYPE_INTEREST);
              if (selectType.equals("班级那些事"))
                arrShareType.add(AppUtil.TYPE_CLASS_EVENTS);
              if (selectType.equals("学校那些事")) {
                arrShareType.add(AppUtil.TYPE_SCHOOL_EVENTS);
              }
            }

          }

        }

        // startListSend is called only when at least one checked row maps to a type.
        if (arrShareType.size() > 0)
          sjw_tyqmore.startListSend(this.activity, arrShareType);
      }
    }
  }
}
