/*
 * Dialog key listener whose onKey always returns false, so no key is consumed and the dialog's own
 * key handling, such as Back, still runs.
 */
package app.album;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class KeyConsumeListener
  implements DialogInterface.OnKeyListener
{
  KeyConsumeListener(DialogHelper host)
  {
    this.host = host;
    this.handled = false;
  }

  final DialogHelper host;
  private final boolean handled;

  public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    return this.handled;
  }
}
