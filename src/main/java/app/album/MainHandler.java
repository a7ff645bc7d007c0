/*
 * Dispatches sjwmain's UI-thread messages from login, registration, dialogs and background tasks
 * to the activity. Each what/arg1 pair is tested in its own if, in sequence, so every block whose
 * test matches runs. Several branches start network requests on fresh threads and post the reply
 * back with runOnUiThread, because prefs, app state and views are changed there. Every login start
 * here sets mode and loginType before calling startLogin.
 */
package app.album;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.HashMap;

final class MainHandler extends Handler {
    final sjwmain owner;

    MainHandler(sjwmain owner) {
        super();
        this.owner = owner;
    }

    public final void handleMessage(Message msg) {
        // This flag is set only when configResult is 10, and it chooses login mode 3 over mode 1.
        boolean localAvailable = false;
        if (msg.what == AppUtil.LOGIN_FLOW) {
            // arg1 1 shows the login error, 2 stores the server addresses and 3 reopens the login
            // dialog in mode 2.
            if (msg.arg1 == 1) {
                this.owner.showLoginError();
            }
            if (msg.arg1 == 2) {
                this.owner.saveServerAddresses();
            }
            if (msg.arg1 == 3) {
                this.owner.showLoginDialog(2);
            }
        }
        // 107 resets the activity state, 110 shows the login error and 108 calls requestLocation.
        if (msg.what == 107) {
            sjwmain.resetState(this.owner);
        }
        if (msg.what == 110) {
            this.owner.showLoginError();
        }
        if (msg.what == 108) {
            this.owner.requestLocation();
        }
        // 学校选择对话框确定后上传学校和性别
        if (msg.what == AppUtil.REQUEST_SCHOOL && msg.arg1 == 1) {
            sjwmain.startArrayRequest(this.owner, (String[]) msg.obj);
        }
        // Closes the loading dialog once the account has been saved.
        if (msg.what == AppUtil.msgAccountSaved) {
            this.owner.loadingDialog.hide();
        }
        if (msg.what == AppUtil.MSG_REGISTER) {
            if (msg.arg1 == 1) {
                this.owner.showLoginError();
            }
            if (msg.arg1 == 2) {
                this.owner.saveServerAddresses();
            }
            if (msg.arg1 == 3) {
                // The list order is the field order of the request: account key, session key, an
                // empty value, an initial password, gender, two fixed values, the user's age and
                // APP_ID.
                ArrayList regParams = new ArrayList();
                regParams.add(AppUtil.getAccountKey(this.owner.context));
                regParams.add(AppUtil.getSessionKey(this.owner.context));
                regParams.add("");
                regParams.add("123456");
                // Gender comes from the seconds of the current time. "07" gives 7, which is under
                // 30, so "女性" is sent; "45" gives "男性".
                if (Integer.valueOf(AppUtil.formatTime("ss")).intValue() < 30) {
                    regParams.add("女性");
                } else {
                    regParams.add("男性");
                }
                regParams.add("20");
                regParams.add("101");
                regParams.add(this.owner.app.userAge);
                regParams.add(AppUtil.APP_ID);

                // The user id "0" is used because no account exists yet.
                byte[] request = AppUtil.buildPayload("0", "300", AppUtil.sign(null), regParams);
                new Thread() {
                    public void run() {
                        final HashMap response = owner.uploader.postForMap(request, AppUtil.API_URL, AppUtil.API_KEY);
                        owner.runOnUiThread(new Runnable() {
                            public void run() {
                                // Only a reply whose p1 is "20" resets the local tables, marks
                                // first launch as done and starts login in mode 3. Any other reply
                                // is dropped without a message.
                                if (response != null && response.get("p1").equals("20")) {
                                    owner.prefs.dropAllTables();
                                    owner.prefs.createMissingTables();
                                    owner.prefs.setConfigValue(AppUtil.PREF_FIRST_LAUNCH, "no");
                                    owner.mode = 3;
                                    owner.loginType = AppUtil.LOGIN_FLOW;
                                    owner.startLogin();
                                }
                            }
                        });
                    }
                }.start();
            }
        }

        // arg2 1 means the new password was entered twice, in obj[0] and obj[1]. arg2 2 only
        // clears the pending flag.
        if (msg.what == AppUtil.MSG_PASSWORD_CHANGE && msg.arg1 == 1) {
            if (msg.arg2 == 1) {
                String[] passwordData = (String[]) msg.obj;
                if (passwordData[0].equals(passwordData[1])) {
                    // The new password needs at least five characters, so "abcd" is rejected and
                    // "abcde" is accepted.
                    if (passwordData[0].length() > 4) {
                        ArrayList changeParams = new ArrayList();
                        changeParams.add("18");
                        changeParams.add(passwordData[0]);
                        changeParams.add("0");
                        byte[] request = AppUtil.buildPayload(this.owner.userId, "305",
                                AppUtil.sign(null), changeParams);
                        new Thread() {
                            public void run() {
                                final HashMap response = owner.uploader.postForMap(request, AppUtil.API_URL, AppUtil.API_KEY);
                                owner.runOnUiThread(new Runnable() {
                                    public void run() {
                                        // Only p1 "1" counts as success. The new password is
                                        // stored both in the info map under p17 and in
                                        // app.password, then the map is saved under the account
                                        // key plus the session key. Other replies show nothing.
                                        if (response != null) {
                                            String code = (String) response.get("p1");
                                            if (code != null && code.equals("1")) {
                                                owner.prefs.setConfigValue(AppUtil.PREF_PENDING, "no");
                                                owner.app.infoMap.put("p17", passwordData[0]);
                                                owner.app.password = passwordData[0];
                                                String cacheKey = AppUtil.getAccountKey(owner.context) + AppUtil.getSessionKey(owner.context);
                                                owner.prefs.saveMyUserData(owner.app.infoMap, cacheKey);
                                                owner.dialogs.showToast("密码修改成功");
                                            }
                                        }
                                    }
                                });
                            }
                        }.start();
                    } else {
                        this.owner.dialogs.showToast("密码长度至少5位");
                    }
                } else {
                    this.owner.dialogs.showToast("两次输入的密码不一致");
                }
            }
            if (msg.arg2 == 2) {
                this.owner.prefs.setConfigValue(AppUtil.PREF_PENDING, "no");
            }
        }

        if (msg.what == AppUtil.MSG_NOTICE && msg.arg1 == 1) {
            String[] noticeData = (String[]) msg.obj;
            sjwmain.showNotice(owner, noticeData);
        }

        if (msg.what == AppUtil.MSG_REFRESH_NETWORK) {
            this.owner.loadingDialog.hide();
        }

        if (msg.what == AppUtil.MSG_DIALOG_RESULT) {
            // obj[0] is the button label, and obj[1] is "yes" when the choice should be saved as
            // the network mode.
            String clickedButton = ((String[]) msg.obj)[0];
            if (msg.arg1 == 11) {
                Intent intent;
                if (clickedButton.equals("在线使用")) {
                    if (((String[]) msg.obj)[1].equals("yes")) {
                        this.owner.prefs.setConfigValue(AppUtil.PREF_NETWORK_MODE, AppUtil.MODE_ONLINE);
                    }
                    if (AppUtil.isNetworkAvailable(this.owner.context)) {
                        // For example, with a network and configResult 10 the mode is 3; with any
                        // other configResult it is 1.
                        if (this.owner.configResult == 10) {
                            localAvailable = true;
                        }
                        this.owner.mode = localAvailable ? 3 : 1;
                        this.owner.loginType = AppUtil.LOGIN_FLOW;
                        this.owner.startLogin();
                    } else {
                        // Without a network the login is not started, and a dialog offers the
                        // network settings instead.
                        this.owner.dialogs.showCheckListDialog(
                                "当前网络不可用",
                                new String[]{"设置网络"}, "",
                                AppUtil.MSG_DIALOG_RESULT);
                    }
                }
                if (clickedButton.equals("设置网络")) {
                    intent = new Intent("android.settings.WIRELESS_SETTINGS");
                    this.owner.startActivity(intent);
                }
                if (clickedButton.equals("离线使用")) {
                    if (((String[]) msg.obj)[1].equals("yes")) {
                        this.owner.prefs.setConfigValue(AppUtil.PREF_NETWORK_MODE, AppUtil.MODE_OFFLINE);
                    }
                    // Offline use goes through message 103, which shows the menu without a login.
                    this.owner.handler.sendEmptyMessage(103);
                }
            }

            // arg1 12 starts a normal login in mode 1 when "登录" was pressed.
            if (msg.arg1 == 12 && clickedButton.equals("登录")) {
                this.owner.mode = 1;
                this.owner.loginType = AppUtil.LOGIN_FLOW;
                this.owner.startLogin();
            }

            // arg1 13 offers relogin, offline use, or exit with sync.
            if (msg.arg1 == 13) {
                if (clickedButton.equals("重新登录")) {
                    sjwmain.relogin(this.owner);
                }
                if (clickedButton.equals("离线使用")) {
                    this.owner.handler.sendEmptyMessage(103);
                }
                if (clickedButton.equals("退出系统")) {
                    this.owner.exitWithSync();
                }
            }
        }

        if (msg.what == AppUtil.MSG_RESTART && msg.arg1 == 1) {
            this.owner.mode = 1;
            this.owner.loginType = AppUtil.LOGIN_FLOW;
            this.owner.startLogin();
        }

        if (msg.what == 103) {
            // loggedIn false marks offline use. The background view is hidden (8 is GONE) and the
            // menu is rebuilt inside la_main.
            this.owner.app.loggedIn = false;
            this.owner.backgroundView.setVisibility(8);
            this.owner.mainLayout = (LinearLayout) this.owner.findViewById(R.id.la_main);
            this.owner.refreshMenu();
        }

        if (msg.what == 800) {
            // This is the reply to the confirm dialog raised with code 800. arg1 1 broadcasts the
            // logout on a worker thread, and arg1 2 closes the activity.
            if (msg.arg1 == 1) {
                new LogoutBroadcastThread(this).start();
            }
            if (msg.arg1 == 2) {
                this.owner.finish();
            }
        }

        // For code 801 only arg1 1 acts, so any other reply leaves the app running.
        if (msg.what == 801 && msg.arg1 == 1) {
            new LogoutBroadcastThreadAlt(this).start();
        }

        if (msg.what == AppUtil.MSG_UPDATE_PROMPT) {
            // arg1 1 asks with reply code 800, whose arg1 2 ends the app. arg1 2 asks with reply
            // code 801, whose other answer just returns.
            if (msg.arg1 == 1) {
                this.owner.dialogs.showConfirmDialog("系统提示", "当前版本已不能使用,是否更新?", "更新", "退出", 800, true);
            }
            if (msg.arg1 == 2) {
                this.owner.dialogs.showConfirmDialog("系统提示", "用可用的软件更新,是否更新?", "更新", "返回", 801, false);
            }
        }
    }
}
