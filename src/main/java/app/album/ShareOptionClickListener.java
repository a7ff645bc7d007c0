/*
 * Sends a Message with no obj, arg1 fixed at 1 and arg2 from the caller through
 * AppUtil.sendMessage, then closes the dialog.
 */
package app.album;

import android.app.Dialog;
import android.os.Message;
import android.view.View;

final class ShareOptionClickListener
  implements View.OnClickListener
{
  ShareOptionClickListener(DialogHelper host, int msgWhat, int msgArg2, Dialog dialog)
  {
  this.host = host;
    this.what = msgWhat;
    // Only this fixed arg1 of 1 separates it from ShareOptionClickListener2, which sets 2.
    this.arg1 = 1;
    this.arg2 = msgArg2;
    this.dialog = dialog;
  }

  final DialogHelper host;
  private final int what;
  private final int arg1;
  private final int arg2;
  private final Dialog dialog;

  public final void onClick(View v) {
    Message msg = new Message();
    msg.what = this.what;
    msg.arg1 = this.arg1;
    msg.arg2 = this.arg2;

    AppUtil.sendMessage(msg, this.host.context, this.host.userType);

    this.dialog.dismiss();
  }
}
