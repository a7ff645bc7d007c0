/*
 * Sends a bare Message with the caller's what, arg1 1 and arg2 2 and no obj through
 * AppUtil.sendMessage, then closes the dialog.
 */
package app.album;

import android.app.Dialog;
import android.os.Message;
import android.view.View;

final class OptionConfirmClickListener
  implements View.OnClickListener
{
  OptionConfirmClickListener(DialogHelper host, int msgWhat, Dialog dialog)
  {
    this.host = host;
    this.what = msgWhat;
    this.arg1 = 1;
    this.dialog = dialog;
  }

  final DialogHelper host;
  private final int what;
  private final int arg1;
  private final Dialog dialog;

  /**
   * Nothing in the dialog is read; the click itself is the whole signal.
   */
  public final void onClick(View v) {
    Message msg = new Message();
    msg.what = this.what;
    msg.arg1 = this.arg1;
    msg.arg2 = 2;

    AppUtil.sendMessage(msg, this.host.context, this.host.userType);

    this.dialog.dismiss();
  }
}
