/*
 * The title and content are fixed at construction, so the share uses those exact strings even if
 * the fields they came from change later.
 */
package app.album;

import android.app.Dialog;
import android.view.View;

/**
 * Passes the stored title and content to AppUtil.share, then closes the dialog.
 */
final class ShareActionClickListener
  implements View.OnClickListener
{
  ShareActionClickListener(DialogHelper host, String title, String content, Dialog dialog)
  {
    this.host = host;
    this.title = title;
    this.content = content;
    this.dialog = dialog;
  }

  final DialogHelper host;
  private final String title;
  private final String content;
  private final Dialog dialog;

  public final void onClick(View v) {
    AppUtil.share(this.host.context, this.title, this.content);
    // The dialog closes only after the AppUtil.share call has returned.
    this.dialog.dismiss();
  }
}
