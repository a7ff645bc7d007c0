/*
 * Asks for an email address, which EditHandler receives as MSG_DIALOG_RESULT with arg1 1 and mails
 * the stored value to.
 */
package app.album;

import android.view.View;

final class SendEmailPasswordClickListener implements View.OnClickListener {
    final sjw_xiugai owner;

    SendEmailPasswordClickListener(sjw_xiugai owner) {
        this.owner = owner;
    }

    public final void onClick(View arg3) {
        this.owner.toastHelper.showInputDialog("发送密码到邮箱", AppUtil.MSG_DIALOG_RESULT, 1);
    }
}
