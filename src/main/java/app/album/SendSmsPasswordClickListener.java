/*
 * Asks for a phone number, which EditHandler receives as MSG_DIALOG_RESULT with arg1 2 and texts
 * the stored value to.
 */
package app.album;

import android.view.View;

final class SendSmsPasswordClickListener implements View.OnClickListener {
    final sjw_xiugai owner;

    SendSmsPasswordClickListener(sjw_xiugai owner) {
        this.owner = owner;
    }

    public final void onClick(View arg3) {
        this.owner.toastHelper.showInputDialog("发送密码到手机", AppUtil.MSG_DIALOG_RESULT, 2);
    }
}
