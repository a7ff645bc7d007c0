/*
 * On confirm, sends the label of the checked radio button plus the edit field's text as a
 * two-string Message through AppUtil.sendMessage, then closes the dialog.
 */
package app.album;

import android.app.Dialog;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

final class RadioChoiceConfirmClickListener
  implements View.OnClickListener
{
  RadioChoiceConfirmClickListener(DialogHelper host, RadioButton maleRadio, RadioButton femaleRadio, RadioButton otherRadio, int msgWhat, int msgArg1, EditText editView, Dialog dialog)
  {
  this.host = host;
    this.maleRadio = maleRadio;
    this.femaleRadio = femaleRadio;
    this.otherRadio = otherRadio;
    this.what = msgWhat;
    this.arg1 = msgArg1;

    this.editView = editView;

    this.dialog = dialog;
  }

  final DialogHelper host;
  private final int what;
  private final int arg1;
  private final RadioButton maleRadio;
  private final RadioButton femaleRadio;
  private final RadioButton otherRadio;
  private final EditText editView;
  private final Dialog dialog;

  public final void onClick(View v) {
    // "sel0" stays when none of the three radios is checked, so the receiver gets a fixed marker
    // instead of a label.
    String whichCheckSel = "sel0";
    if (this.maleRadio.isChecked()) {
      whichCheckSel = this.maleRadio.getText().toString();
    }
    // The checks run male, female, other, and each match overwrites the last; if several are
    // checked, the latest wins, e.g. female and other both checked sends other's text.
    if (this.femaleRadio.isChecked()) {
      whichCheckSel = this.femaleRadio.getText().toString();
    }
    if (this.otherRadio.isChecked()) {
      whichCheckSel = this.otherRadio.getText().toString();
    }
    Message msg = new Message();
    msg.what = this.what;
    msg.arg1 = this.arg1;
    msg.arg2 = 2;
    String[] vals = { whichCheckSel, this.editView.getText().toString() };
    msg.obj = vals;

    AppUtil.sendMessage(msg, this.host.context, this.host.userType);

    this.dialog.dismiss();
  }
}
