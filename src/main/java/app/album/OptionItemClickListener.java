/*
 * Sends the tapped list option as a one-element Message, using the caller's what and arg1 codes,
 * then dismisses the dialog holding the list.
 */
package app.album;

import android.app.Dialog;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

final class OptionItemClickListener
  implements AdapterView.OnItemClickListener
{
  OptionItemClickListener(DialogHelper host, int msgWhat, int msgArg1, String[] options, Dialog dialog)
  {
    this.host = host;
    this.what = msgWhat;
    this.arg1 = msgArg1;
    this.options = options;
    this.dialog = dialog;
  }

  final DialogHelper host;
  private final int what;
  private final int arg1;
  private final String[] options;
  private final Dialog dialog;

  public final void onItemClick(AdapterView<?> adapterView, View view, int position, long arg3) {
    Message msg = new Message();
    msg.what = this.what;
    msg.arg1 = this.arg1;
    msg.arg2 = 1;
    // position indexes options, so the adapter must list the options in the same order; a row past
    // the array's end throws ArrayIndexOutOfBoundsException.
    String[] val = { this.options[position] };
    msg.obj = val;

    AppUtil.sendMessage(msg, this.host.context, this.host.userType);

    this.dialog.dismiss();
  }
}
