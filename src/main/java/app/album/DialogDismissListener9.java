/*
 * Click listener that only closes the dialog passed in at construction when its view is clicked.
 */
package app.album;

import android.app.Dialog;
import android.view.View;

final class DialogDismissListener9
  implements View.OnClickListener
{
  DialogDismissListener9(DialogHelper host, Dialog dialog)
  {
    this.host = host;
    this.dialog = dialog;
  }

  final DialogHelper host;
  private final Dialog dialog;

  public final void onClick(View v) {
    this.dialog.dismiss();
  }
}
