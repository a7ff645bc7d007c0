/*
 * Sends the tapped option, together with a gender taken from a radio button, as a Message through
 * AppUtil.sendMessage, then dismisses the dialog that owns the list.
 */
package app.album;

import android.app.Dialog;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;

final class GenderItemClickListener
  implements AdapterView.OnItemClickListener
{
  GenderItemClickListener(DialogHelper host, RadioButton maleRadio, int msgWhat, String[] options, Dialog dialog)
  {
    this.host = host;
    this.maleRadio = maleRadio;
    this.what = msgWhat;
    this.arg1 = 1;
    this.options = options;
    this.dialog = dialog;
  }

  final DialogHelper host;
  private final int what;
  private final int arg1;
  private final RadioButton maleRadio;
  private final String[] options;
  private final Dialog dialog;

  public final void onItemClick(AdapterView<?> adapterView, View view, int position, long arg3) {
    // Only maleRadio is tested, so it being unchecked yields "女" even if no radio is selected at
    // all.
    String gender = "男";
    if (!this.maleRadio.isChecked()) {
      gender = "女";
    }
    Message msg = new Message();
    msg.what = this.what;
    msg.arg1 = this.arg1;
    msg.arg2 = 2;
    // position indexes options directly, so the list must show the options array in the same
    // order; obj becomes {option, gender}.
    String[] vals = { this.options[position], gender };
    msg.obj = vals;

    AppUtil.sendMessage(msg, this.host.context, this.host.userType);

    this.dialog.dismiss();
  }
}
