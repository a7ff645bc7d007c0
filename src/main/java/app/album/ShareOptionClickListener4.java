/*
 * Sends a Message with the caller's what, arg1 2, arg2 0 and no obj through AppUtil.sendMessage,
 * then closes the dialog.
 */
package app.album;

import android.app.Dialog;
import android.os.Message;
import android.view.View;

final class ShareOptionClickListener4
  implements View.OnClickListener
{
  ShareOptionClickListener4(DialogHelper host, int msgWhat, Dialog dialog)
  {
    this.host = host;
    this.what = msgWhat;
    // ShareOptionClickListener3 is the same except that it sets arg1 to 1.
    this.arg1 = 2;
    this.dialog = dialog;
  }

  final DialogHelper host;
  private final int what;
  private final int arg1;
  private final Dialog dialog;

  public final void onClick(View v) {
    Message msg = new Message();
    msg.what = this.what;
    msg.arg1 = this.arg1;
    msg.arg2 = 0;

    AppUtil.sendMessage(msg, this.host.context, this.host.userType);

    this.dialog.dismiss();
  }
}
