/*
 * On confirm, sends the single edit field's text as a one-element Message through
 * AppUtil.sendMessage, with arg2 set to the caller's resultKind, then closes the dialog.
 */
package app.album;

import android.app.Dialog;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

final class NumberInputConfirmClickListener
  implements View.OnClickListener
{
  NumberInputConfirmClickListener(DialogHelper host, int msgWhat, int resultKind, EditText resultEdit, Dialog dialog)
  {
    this.host = host;
    this.what = msgWhat;
    this.arg1 = 1;
    this.resultKind = resultKind;
    this.resultEdit = resultEdit;
    this.dialog = dialog;
  }

  final DialogHelper host;
  private final int what;
  private final int arg1;
  private final EditText resultEdit;
  private final int resultKind;
  private final Dialog dialog;

  public final void onClick(View v) {
    Message msg = new Message();
    msg.what = this.what;
    msg.arg1 = this.arg1;
    // arg2 is the caller's resultKind rather than a constant; the text is sent unparsed, even when
    // it is empty or not a number.
    msg.arg2 = this.resultKind;
    String[] vals = { this.resultEdit.getText().toString() };
    msg.obj = vals;

    AppUtil.sendMessage(msg, this.host.context, this.host.userType);

    this.dialog.dismiss();
  }
}
