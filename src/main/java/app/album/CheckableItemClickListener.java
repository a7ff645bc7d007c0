/*
 * Turns a tap on a list row into a Message holding the row's option text and the checkbox state.
 * It passes the Message to AppUtil.sendMessage with the host's context and userType, then closes
 * the dialog.
 */
package app.album;

import android.app.Dialog;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

final class CheckableItemClickListener
  implements AdapterView.OnItemClickListener
{
  CheckableItemClickListener(DialogHelper host, CheckBox checkBox, int msgWhat, String[] options, Dialog dialog)
  {
    this.host = host;
    this.checkBox = checkBox;
    this.what = msgWhat;
    // arg1 is fixed at 11 for every instance; callers choose only the what code.
    this.arg1 = 11;
    this.options = options;
    this.dialog = dialog;
  }

  final DialogHelper host;
  private final int what;
  private final int arg1;
  private final CheckBox checkBox;
  private final String[] options;
  private final Dialog dialog;

  public final void onItemClick(AdapterView<?> adapterView, View view, int position, long arg3) {
    // The checkbox is read at tap time, so ticking it after the list appears still counts; obj
    // becomes {option, "yes" or "no"}.
    String hasSend = "no";
    if (this.checkBox.isChecked()) {
      hasSend = "yes";
    }
    Message msg = new Message();
    msg.what = this.what;
    msg.arg1 = this.arg1;
    msg.arg2 = 2;
    String[] vals = { this.options[position], hasSend };
    msg.obj = vals;

    AppUtil.sendMessage(msg, this.host.context, this.host.userType);

    this.dialog.dismiss();
  }
}
