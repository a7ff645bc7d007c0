/*
 * Click handler shared by several views of the sjw_tyqmore screen; it compares the clicked view
 * with cameraButton, sendButton, titleEdit and contentEdit and acts on each match. Send either
 * posts straight to one share type through sjw_tyqmore.postShare, or fills feedAdapter with share
 * labels and opens a list dialog tagged MSG_SHARE_LIST. Tapping an edit field clears its hint
 * text.
 */
package app.album;

import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;

final class ShareButtonClickListener
  implements View.OnClickListener
{
  ShareButtonClickListener(sjw_tyqmore activity) {
    this.activity = activity;
  }

  final sjw_tyqmore activity;

  public final void onClick(View v) {
    // The checks are separate ifs, not else-if, so the remaining comparisons still run after
    // finish() on the same click.
    if (this.activity.cameraButton.equals(v)) {
      this.activity.finish();
    }
    // Position "0" builds the target list from AppUtil.userType; every other position shares to
    // one fixed type, except "6", which opens a list.
    if (this.activity.sendButton.equals(v)) {
      if (this.activity.position.equals("0")) {
        // Labels depend on the static AppUtil.userType: "1" gives five personal circles, "3" gives
        // three school and interest circles, and any other value leaves the list empty, so no
        // dialog opens.
        ArrayList items = new ArrayList();
        if (AppUtil.userType.equals("1")) {
          items.add("通信录");
          items.add("同学");
          items.add("同事");
          items.add("聊友");
          items.add("亲密关系");
        }
        if (AppUtil.userType.equals("2"));
        if (AppUtil.userType.equals("3")) {
          items.add("班级那些事");
          items.add("学校那些事");
          items.add("兴趣圈");
        }
        if (items.size() > 0) {
          this.activity.feedAdapter.setTexts(items);
          // ShareResultHandler reads each row's label under feedAdapter.textKey, so the key is set
          // to "txt" before the dialog shows.
          this.activity.feedAdapter.textKey = "txt";
          this.activity.alertHelper.showAdapterListDialog(this.activity.feedAdapter, "分享给", AppUtil.MSG_SHARE_LIST, 1);
        }
      }
      else {
        if (this.activity.position.equals("1")) {
          sjw_tyqmore.postShare(this.activity, AppUtil.TYPE_CONTACTS, this.activity.position);
        }
        if (this.activity.position.equals("2")) {
          sjw_tyqmore.postShare(this.activity, AppUtil.TYPE_CLASSMATE, this.activity.position);
        }
        if (this.activity.position.equals("3")) {
          sjw_tyqmore.postShare(this.activity, AppUtil.TYPE_COLLEAGUE, this.activity.position);
        }
        if (this.activity.position.equals("4")) {
          sjw_tyqmore.postShare(this.activity, AppUtil.TYPE_FRIEND, this.activity.position);
        }
        if (this.activity.position.equals("5")) {
          sjw_tyqmore.postShare(this.activity, AppUtil.TYPE_CLOSE, this.activity.position);
        }
        if (this.activity.position.equals("6")) {
          ArrayList subList = new ArrayList();
          subList.add("班级那些事");
          subList.add("学校那些事");
          this.activity.feedAdapter.setTexts(subList);
          ((HashMap)this.activity.feedAdapter.items.get(0)).put("check", "yes");
          this.activity.feedAdapter.textKey = "txt";
          this.activity.alertHelper.showAdapterListDialog(this.activity.feedAdapter, "分享给", AppUtil.MSG_SHARE_LIST, 1);
        }
        if (this.activity.position.equals("7")) {
          sjw_tyqmore.postShare(this.activity, AppUtil.TYPE_SCHOOL_EVENTS, this.activity.position);
        }
        if (this.activity.position.equals("8")) {
          sjw_tyqmore.postShare(this.activity, AppUtil.TYPE_INTEREST, this.activity.position);
        }
      }
    }
    // A field is cleared only while it still holds its hint text; anything the user typed is kept.
    if (this.activity.titleEdit.equals(v))
      if (this.activity.titleEdit.getText().toString().equals("涂鸦标题"))
        this.activity.titleEdit.setText("");
    if ((this.activity.contentEdit.equals(v)) && 
      (this.activity.contentEdit.getText().toString().equals("涂鸦内容")))
      this.activity.contentEdit.setText("");
  }
}
