package app.album;

import android.os.Message;

import java.util.ArrayList;

/**
 * Posts to each of the selected types in turn on a worker thread.
 */
final class ShareTagThread extends Thread
{
  ShareTagThread(sjw_tyqmore activity, ArrayList types)
  {
    this.activity = activity;
    this.items = types;
  }

  final sjw_tyqmore activity;
  private final ArrayList items;

  public final void run() {
    if (this.items != null) {
      // Storing is allowed again first, so the first successful post of this selection is kept
      // locally. A null list skips both but still sends MSG_DONE.
      sjw_tyqmore.allowSubmit(this.activity);
      for (int i = 0; i < this.items.size(); i++) {
        // Each known type is posted with a fixed code from "1" to "8". Unknown types are ignored,
        // and a duplicate type is posted again.
        if (((String)this.items.get(i)).equals(AppUtil.TYPE_CONTACTS))
          sjw_tyqmore.postShareNow(this.activity, AppUtil.TYPE_CONTACTS, "1");
        if (((String)this.items.get(i)).equals(AppUtil.TYPE_CLASSMATE))
          sjw_tyqmore.postShareNow(this.activity, AppUtil.TYPE_CLASSMATE, "2");
        if (((String)this.items.get(i)).equals(AppUtil.TYPE_COLLEAGUE))
          sjw_tyqmore.postShareNow(this.activity, AppUtil.TYPE_COLLEAGUE, "3");
        if (((String)this.items.get(i)).equals(AppUtil.TYPE_FRIEND))
          sjw_tyqmore.postShareNow(this.activity, AppUtil.TYPE_FRIEND, "4");
        if (((String)this.items.get(i)).equals(AppUtil.TYPE_CLOSE))
          sjw_tyqmore.postShareNow(this.activity, AppUtil.TYPE_CLOSE, "5");
        if (((String)this.items.get(i)).equals(AppUtil.TYPE_CLASS_EVENTS))
          sjw_tyqmore.postShareNow(this.activity, AppUtil.TYPE_CLASSMATE, "6");
        if (((String)this.items.get(i)).equals(AppUtil.TYPE_SCHOOL_EVENTS))
          sjw_tyqmore.postShareNow(this.activity, AppUtil.TYPE_SCHOOL_EVENTS, "7");
        if (((String)this.items.get(i)).equals(AppUtil.TYPE_INTEREST))
          sjw_tyqmore.postShareNow(this.activity, AppUtil.TYPE_INTEREST, "8");
      }
    }
    Message om = new Message();
    om.what = AppUtil.MSG_DONE;
    om.arg1 = 1;
    this.activity.handler.sendMessage(om);
  }
}
