/*
 * Handles clicks for the two buttons of an sjw_newhd screen by testing the clicked view against
 * each. The setup button shows an upgrade confirmation quoting AppUtil.versionName and the app's
 * latestVersion when logged in, and an offline notice otherwise; the logout button opens a
 * one-item list dialog tied to AppUtil.dialogLogout.
 */
package app.album;

import android.view.View;

final class ButtonClickListener implements View.OnClickListener {

    final sjw_newhd owner;

    ButtonClickListener(sjw_newhd context) {
        owner = context;
    }

    @Override
    public final void onClick(View view){
        // Software update button
        if (owner.setupButton.equals(view)) {
            if (owner.app.loggedIn) {
                String message = "当前版本为:" + AppUtil.versionName + ";最新版本为:" + owner.app.latestVersion;
                owner.toaster.showConfirmDialog("软件升级", message, "升级", "放弃", AppUtil.dialogUpgrade, false);
            } else {
                owner.toaster.showAlertDialog("提示", "您目前处于离线状态，只能使用本栏目的系统设置功能。要使用本拦路其他功能，需要登录");
            }
        }

        // Logout button: confirm and logout
        if (owner.setTcButton.equals(view)) {
            owner.toaster.showListDialog("提示", "退出登录不会删除任何历史数据，下次登录依然可以使用本账号", new String[]{"退出登录"}, AppUtil.dialogLogout, 33);
        }
    }
}
