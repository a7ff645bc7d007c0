/*
 * Dialog key listener that returns, for every key, the flag fixed at construction: true swallows
 * all keys including Back, false lets them through.
 */
package app.album;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class KeyFlagListener
  implements DialogInterface.OnKeyListener
{
  KeyFlagListener(DialogHelper host, boolean handled)
  {
    this.host = host;
    this.handled = handled;
  }

  final DialogHelper host;
  private final boolean handled;

  public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    return this.handled;
  }
}
