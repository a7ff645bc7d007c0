/*
 * Main-thread dispatcher for the contacts screen, driven by worker threads, menus and dialogs
 * through what, arg1, arg2 and obj. A list update either re-sorts an adapter with sortByUnread and
 * redraws it, or sends an invitation SMS using the id a GroupInviteResultThread got back. Menu and
 * dialog choices start the request helpers on mhd_new_txl, put rows into delete mode, or switch
 * the screen between the close-friends and contacts views. The field level records which view is
 * showing and gates the feed actions. Most branches index adapter items by message.arg2, so the
 * posting code must pass a position that is still valid for that adapter.
 */
package app.album;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 通信录页面 Handler
 * 
 * msg.what == AppUtil.MSG_LIST_UPDATE && arg1 == 1: 刷新个人通信录列表
 * msg.what == AppUtil.MSG_LIST_UPDATE && arg1 == 2: 刷新亲密关系列表
 * msg.what == AppUtil.MSG_LIST_UPDATE && arg1 == 3: 发送短信邀请
 * msg.what == AppUtil.MSG_MENU_ITEM && arg1 == 1: 弹出菜单处理
 * msg.what == AppUtil.MSG_ITEM_CLICK && arg1 == AppUtil.SOURCE_MENU: 菜单切换（亲密关系/通信录）
 * msg.what == AppUtil.MSG_ITEM_CLICK && arg1 == AppUtil.SRC_FRIEND_LIST: 成员列表项操作（聊天/删除）
 * msg.what == AppUtil.MSG_ITEM_CLICK && arg1 == AppUtil.SOURCE_WEIBO: 动态列表处理（选择/删除/查看图片）
 * msg.what == AppUtil.MSG_DIALOG_RESULT && arg1 == N: 对话框回调
 * msg.what == AppUtil.MSG_DISMISS_PROGRESS: 关闭进度对话框
 */
final class ContactsHandler extends Handler {

    final mhd_new_txl owner;

    ContactsHandler(mhd_new_txl owner) {
        this.owner = owner;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void handleMessage(Message message) {
        if (message.what == AppUtil.MSG_LIST_UPDATE) {
            if (message.arg1 == 1) {
                // sortByUnread's result replaces the items list before notifyDataSetChanged, so
                // the adapter draws the new order.
                owner.contactAdapter.items = mhd_new_txl.sortByUnread(owner, owner.contactAdapter.items);
                owner.contactAdapter.notifyDataSetChanged();
            }
            if (message.arg1 == 2) {
                owner.personalAdapter.items = mhd_new_txl.sortByUnread(owner, owner.personalAdapter.items);
                owner.personalAdapter.notifyDataSetChanged();
            }
            if (message.arg1 == 3) {
                // For arg1 3, obj[0] is the server's p2 and obj[1] is the invited number. The
                // trimmed p2 is appended to the download link, and the text is sent by SMS to that
                // number.
                owner.progressDialog.hide();
                String[] arr = (String[]) message.obj;
                String id = arr[0].trim();
                String num = arr[1];
                String msg = "我正在使用DD社交网，该软件非常不错。现邀请你成为我的密友，请点击以下链接，下载安装即可。"
                        + "http://www.app.example?id=" + id;
                owner.msgManager.sendSms(msg, num);
            }
        }

        if (message.what == AppUtil.MSG_MENU_ITEM && message.arg1 == 1) {
            // obj is a String array whose first element is the chosen menu label. Each label is
            // compared separately, so a given label matches at most one branch.
            String[] msgs = (String[]) message.obj;
            if (msgs[0].equals("通过DD号增加成员")) {
                // The input dialogs answer with MSG_DIALOG_RESULT and the arg1 passed here: 1 adds
                // by member number, 2 adds by phone and 3 invites. These answers are handled near
                // the end of this method.
                owner.msgManager.showInputDialog("请输入DD号", AppUtil.MSG_DIALOG_RESULT, 1);
            }
            if (msgs[0].equals("通过电话号码增加成员")) {
                owner.msgManager.showInputDialog("请输入电话号码", AppUtil.MSG_DIALOG_RESULT, 2);
            }
            if (msgs[0].equals("删除成员")) {
                // Every row of personalAdapter gets xdel set to "yes", and the list is redrawn.
                // Nothing in this handler clears the flag again.
                for (int i = 0; i < owner.personalAdapter.items.size(); i++) {
                    ((HashMap) owner.personalAdapter.items.get(i)).put("xdel", "yes");
                }
                owner.personalAdapter.notifyDataSetChanged();
            }
            if (msgs[0].equals("邀请别人加入")) {
                owner.msgManager.showInputDialog("请输入邀请的电话号码", AppUtil.MSG_DIALOG_RESULT, 3);
            }
            if (msgs[0].equals("发布动态")) {
                Intent intent = new Intent();
                intent.setClass(owner.ctx, sjw_tyqmore.class);
                // The feed editor gets pos "1" when the toggle button shows the contacts label and
                // "5" otherwise. The same two codes pick the feed in the SOURCE_WEIBO branch.
                if (owner.personaldtBtn.getText().toString().equals("通信录")) {
                    intent.putExtra("pos", "1");
                } else {
                    intent.putExtra("pos", "5");
                }
                owner.startActivity(intent);
            }
            if (msgs[0].equals("删除动态")) {
                // Follows the same pattern as member deletion, using the del key on feed rows.
                // Feed DEL clicks are acted on only while level is 3.
                for (int i = 0; i < owner.personaldtAdapter.items.size(); i++) {
                    ((HashMap) owner.personaldtAdapter.items.get(i)).put("del", "yes");
                }
                owner.personaldtAdapter.notifyDataSetChanged();
            }
        }

        if (message.what == AppUtil.MSG_ITEM_CLICK) {
            // 菜单切换
            if (message.arg1 == AppUtil.SOURCE_MENU) {
                // arg2 is the tapped row of menuAdapter, and its txt value names the view to
                // switch to.
                String menuText = (String) ((HashMap) owner.menuAdapter.items.get(message.arg2)).get("txt");
                if (menuText.equals("亲密关系")) {
                    // The dialog is opened with code 2 while the stored password still equals a
                    // fixed default literal, and with code 1 otherwise. In the arg1 4 branch
                    // below, arg2 2 sets a new password and arg2 1 checks the stored one.
                    if (owner.app.password.equals("123456")) {
                        owner.msgManager.showPasswordDialog(AppUtil.MSG_DIALOG_RESULT, 2);
                    } else {
                        owner.msgManager.showPasswordDialog(AppUtil.MSG_DIALOG_RESULT, 1);
                    }
                }
                if (menuText.equals("通信录")) {
                    // scoreA and scoreJ appear as badge numbers on ptxl and pdt only when they are
                    // positive. The setVisibility values are 0 for VISIBLE, 8 for GONE and 4 for
                    // INVISIBLE.
                    if (owner.app.scoreA > 0) {
                        owner.ptxl.setVisibility(0);
                        owner.ptxl.setText(String.valueOf(owner.app.scoreA));
                    } else {
                        owner.ptxl.setVisibility(8);
                    }
                    if (owner.app.scoreJ > 0) {
                        owner.pdt.setVisibility(0);
                        owner.pdt.setText(String.valueOf(owner.app.scoreJ));
                    } else {
                        owner.pdt.setVisibility(8);
                    }
                    // Only scoreA is reset once the contacts view opens; scoreJ keeps its value.
                    owner.app.scoreA = 0;
                    owner.txlbj.setVisibility(4);
                    owner.txl.setText("通信录");
                    owner.menuLayout.setVisibility(8);
                    owner.listView.setVisibility(0);
                    owner.groupLayout.setVisibility(0);
                    owner.listView.setAdapter(owner.contactAdapter);
                    owner.personaldtBtn.setText("通信录");
                    // level 2 marks the contacts view, and SOURCE_WEIBO SELECT clicks are handled
                    // only at this level.
                    owner.level = 2;
                    // app.school caches the contacts group code, and "0" means it has not been
                    // looked up yet. The database is therefore queried once, and the result is
                    // reused as relationId.
                    if (owner.app.school.equals("0")) {
                        owner.app.school = owner.database.getGroupCode(AppUtil.GROUP_CONTACTS, owner.owner);
                    }
                    owner.relationId = owner.app.school;
                    // Rows are reloaded from the database only while refreshing is true and a
                    // group code exists. When more than one row comes back, stopRefreshing is
                    // called and an arg1 1 list update is queued; this handler then sorts the rows
                    // and redraws the adapter.
                    if (!owner.relationId.equals("0") && owner.refreshing) {
                        owner.contactAdapter.items = owner.database.getUserList(owner.relationId, owner.owner);
                        if (owner.contactAdapter.items.size() > 1) {
                            mhd_new_txl.stopRefreshing(owner);
                            Message refreshMsg = new Message();
                            refreshMsg.what = AppUtil.MSG_LIST_UPDATE;
                            refreshMsg.arg1 = 1;
                            owner.handler.sendMessage(refreshMsg);
                        }
                    }
                    owner.refreshView();
                }
            }

            // 列表项操作处理
            if (message.arg1 == AppUtil.SRC_FRIEND_LIST) {
                String action = (String) message.obj;
                if (action.equals("DEL")) {
                    // Deleting a member first starts the request for its p23 in the current
                    // relation. It then removes the row at arg2 and saves the remaining list,
                    // passing the removed row's p22.
                    String num = (String) ((HashMap) owner.personalAdapter.items.get(message.arg2)).get("p23");
                    mhd_new_txl.startContactRequest(owner, num, owner.relationId);
                    String userId = (String) ((HashMap) owner.personalAdapter.items.get(message.arg2)).get("p22");
                    owner.personalAdapter.items.remove(message.arg2);
                    owner.personalAdapter.notifyDataSetChanged();
                    String table = (AppUtil.getTablePrefix(owner.ctx)
                            + AppUtil.getTableSuffix(owner.ctx));
                    owner.database.saveUserList(owner.personalAdapter.items, "p23", "p22", table, userId);
                }
                if (action.equals("SEL")) {
                    Intent intent = new Intent();
                    intent.setClass(owner, sjw_chat_new.class);
                    ((HashMap) owner.personalAdapter.items.get(message.arg2)).put("msgnum", "0");
                    owner.database.updateUserFromMap((HashMap) owner.personalAdapter.items.get(message.arg2));
                    intent.putExtra("shemem", (String) ((HashMap) owner.personalAdapter.items.get(message.arg2)).get("p23"));
                    intent.putExtra("group", AppUtil.GROUP_CLOSE_FRIENDS);
                    intent.putExtra("qjpos", "亲密关系");
                    intent.putExtra("qunsn", owner.relationId);
                    intent.putExtra("qunna", "亲密关系");
                    intent.putExtra("chattype", "1");
                    owner.startActivity(intent);
                }
            }

            // 动态列表处理
            if (message.arg1 == AppUtil.SOURCE_WEIBO) {
                String action = (String) message.obj;
                // SELECT opens the tapped feed item's p12 with the code that matches the toggle
                // label: "5" with app.hobby for close friends, or "1" with app.school for
                // contacts. Any other label shows txlbj but opens nothing.
                if (action.equals("SELECT") && owner.level == 2) {
                    String groupName = owner.personaldtBtn.getText().toString();
                    owner.txlbj.setVisibility(0);
                    if (groupName.equals("亲密关系")) {
                        mhd_new_txl.openWeibo(owner, 
                                (String) ((HashMap) owner.personaldtAdapter.items.get(message.arg2)).get("p12"),
                                "5", owner.app.hobby);
                    }
                    if (groupName.equals("通信录")) {
                        mhd_new_txl.openWeibo(owner, 
                                (String) ((HashMap) owner.personaldtAdapter.items.get(message.arg2)).get("p12"),
                                "1", owner.app.school);
                    }
                }
                if (action.equals("DEL") && owner.level == 3) {
                    String advId = (String) ((HashMap) owner.personaldtAdapter.items.get(message.arg2)).get("p13");
                    mhd_new_txl.removeRecord(owner, advId, message.arg2);
                }
                if (action.equals("DIS")) {
                    // 预览大图
                    ArrayList<String> imgList = new ArrayList<String>();
                    // Image paths are kept under keys p4 through p11, and only paths that
                    // AppUtil.findImage resolves are collected. imgList may therefore be empty,
                    // and the viewer always opens at index 0.
                    for (int i = 4; i < 12; i++) {
                        String imgPath = (String) ((HashMap) owner.personaldtAdapter.items.get(message.arg2)).get("p" + String.valueOf(i));
                        if (AppUtil.findImage(imgPath, owner.ctx) != null) {
                            imgList.add(imgPath);
                        }
                    }
                    Intent intent = new Intent();
                    intent.setClass(owner.ctx, photolist.class);
                    intent.putStringArrayListExtra("adp", imgList);
                    intent.putExtra("pos", 0);
                    owner.startActivity(intent);
                }
            }
        }

        if (message.what == AppUtil.MSG_DIALOG_RESULT) {
            // 增加成员（DD号）
            if (message.arg1 == 1) {
                // Only the first element of the dialog's String array is sent, wrapped in a
                // one-item list. The two add-member requests differ only in the type argument: "1"
                // for the member-number dialog and "2" for the phone dialog.
                String[] usernames = (String[]) message.obj;
                ArrayList<String> userList = new ArrayList<String>();
                userList.add(usernames[0]);
                mhd_new_txl.startListRequest(owner, userList, "1", "2", owner.relationId);
            }
            // 增加成员（电话号码）
            if (message.arg1 == 2) {
                String[] usernames = (String[]) message.obj;
                ArrayList<String> userList = new ArrayList<String>();
                userList.add(usernames[0]);
                mhd_new_txl.startListRequest(owner, userList, "2", "2", owner.relationId);
            }
            // 邀请别人
            if (message.arg1 == 3) {
                String[] usernames = (String[]) message.obj;
                ArrayList<String> userList = new ArrayList<String>();
                userList.add(usernames[0]);
                // Invitations use startListUpdate with type "3" instead of startListRequest.
                mhd_new_txl.startListUpdate(owner, userList, "3", "2", owner.relationId);
            }
            // 密码相关
            if (message.arg1 == 4) {
                final String content = (String) message.obj;
                // arg2 1 compares the typed text with app.password and shows the close-friends
                // list only when they match. A mismatch does nothing.
                if (message.arg2 == 1 && owner.app.password.equals(content)) {
                    mhd_new_txl.showIntimate(owner);
                }
                if (message.arg2 == 2) {
                    // 更新密码
                    ArrayList<String> argList = new ArrayList<String>();
                    // The new password is sent as request 305 with leading argument "18" on a
                    // worker thread, and the response is checked on the UI thread. A p1 of "1"
                    // stores the password in p17, in app.password and in the saved info map. A
                    // null response, a missing p1 or any other value shows a failure toast. In
                    // every case the close-friends list is shown afterwards.
                    argList.add("18");
                    argList.add(content);
                    argList.add("0");
                    final byte[] dataRaw = AppUtil.buildRequest(owner.owner, "305",
                            AppUtil.buildHeader(null), argList);
                    new Thread() {
                        public void run() {
                            final HashMap resp = owner.cacheHelper.postForMap(dataRaw,
                                    AppUtil.SERVER_HOST, AppUtil.SERVER_PORT);
                            owner.runOnUiThread(new Runnable() {
                                public void run() {
                                    if (resp != null) {
                                        String status = (String) resp.get("p1");
                                        if (status != null) {
                                            if (status.equals("1")) {
                                                owner.app.infoMap.put("p17", content);
                                                owner.app.password = content;
                                                String table = (AppUtil.getTablePrefix(owner.ctx)
                                                        + AppUtil.getTableSuffix(owner.ctx));
                                                owner.database.saveMyUserData(owner.app.infoMap, table);
                                            } else {
                                                owner.msgManager.showToast("密码更新失败");
                                            }
                                        } else {
                                            owner.msgManager.showToast("密码更新失败");
                                        }
                                    } else {
                                        owner.msgManager.showToast("密码更新失败");
                                    }
                                    mhd_new_txl.showIntimate(owner);
                                }
                            });
                        }
                    }.start();
                }
                if (message.arg2 == 3) {
                    // arg2 3 passes p16 and p17 from the info map to AppUtil.sendMail with a fixed
                    // subject. The confirmation toast is shown whatever sendMail does.
                    String dd = (String) owner.app.getInfoMap().get("p16");
                    String pass = (String) owner.app.getInfoMap().get("p17");
                    AppUtil.sendMail(owner.ctx, dd, "我的DD社交网密码", pass);
                    owner.msgManager.showToast("密码已经发送到您的邮箱");
                }
            }
        }

        if (message.what == AppUtil.MSG_DISMISS_PROGRESS) {
            // GroupInviteThread and SettingUpdateThread post this message after their requests
            // finish.
            owner.progressDialog.hide();
        }
    }
}
