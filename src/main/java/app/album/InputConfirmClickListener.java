/*
 * On confirm, reads the title and content fields into a two-string Message for AppUtil.sendMessage
 * and then closes the dialog.
 */
package app.album;

import android.app.Dialog;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

final class InputConfirmClickListener
  implements View.OnClickListener
{
  InputConfirmClickListener(DialogHelper host, int msgWhat, EditText titleInputEdit, EditText contentEdit, Dialog dialog)
  {
    this.host = host;
    this.what = msgWhat;
    // arg1 and arg2 are both always 1 here; only the what code varies between callers.
    this.arg1 = 1;
    this.titleView = titleInputEdit;
    this.contentView = contentEdit;
    this.dialog = dialog;
  }

  final DialogHelper host;
  private final int what;
  private final int arg1;
  private final EditText contentView;
  private final EditText titleView;
  private final Dialog dialog;

  public final void onClick(View v) {
    Message msg = new Message();
    msg.what = this.what;
    msg.arg1 = this.arg1;
    msg.arg2 = 1;
    // Both fields are read at click time and sent as typed, with no trimming or empty check; obj
    // is {title, content}.
    String[] vals = { this.titleView.getText().toString(), this.contentView.getText().toString() };
    msg.obj = vals;

    AppUtil.sendMessage(msg, this.host.context, this.host.userType);

    this.dialog.dismiss();
  }
}
