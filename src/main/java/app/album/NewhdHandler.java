/*
 * Acts on dialog results posted to sjw_newhd's handler. message.what names the dialog, arg1 its
 * button and arg2 the row, and each match runs an upgrade, logout, dial or share on the host
 * activity.
 */
package app.album;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

final class NewhdHandler extends Handler {

	final sjw_newhd host;

	NewhdHandler(sjw_newhd activity) {
		this.host = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		// "升级" in the upgrade confirm sends arg1 1; "放弃" sends 2.
		if (message.what == AppUtil.dialogUpgrade && message.arg1 == 1) {
			host.startUpgrade();
		}
		// The logout list has the single row "退出登录".
		if (message.what == AppUtil.dialogLogout && message.arg1 == 33) {
			host.logout();
		}
		// AboutDialog: arg2 1 is "拨打电话", arg2 2 is "发送建议" with the typed text.
		if (message.what == AppUtil.dialogAbout && message.arg1 == 1) {
			if (message.arg2 == 1) {
				// The tel: URI carries no number, so the dialer opens with an empty number.
				host.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:")));
			}
			if (message.arg2 == 2) {
				AppUtil.share(host, "建议", (String) message.obj);
			}
		}
	}
}
