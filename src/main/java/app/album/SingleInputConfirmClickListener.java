/*
 * On confirm, sends the edit field's text as a one-element Message with the caller's what and arg1
 * and with arg2 1 through AppUtil.sendMessage, then closes the dialog.
 */
package app.album;

import android.app.Dialog;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

final class SingleInputConfirmClickListener
  implements View.OnClickListener
{
  SingleInputConfirmClickListener(DialogHelper host, int msgWhat, int msgArg1, EditText editView, Dialog dialog)
  {
    this.host = host;
    this.what = msgWhat;
    this.arg1 = msgArg1;
    this.editView = editView;
    this.dialog = dialog;
  }

  final DialogHelper host;
  private final int what;
  private final int arg1;
  private final EditText editView;
  private final Dialog dialog;

  public final void onClick(View v) {
    Message msg = new Message();
    msg.what = this.what;
    msg.arg1 = this.arg1;
    msg.arg2 = 1;
    // The text is read at click time and sent as typed; an empty field sends an empty string, not
    // null.
    String[] vals = { this.editView.getText().toString() };
    msg.obj = vals;

    AppUtil.sendMessage(msg, this.host.context, this.host.userType);

    this.dialog.dismiss();
  }
}
