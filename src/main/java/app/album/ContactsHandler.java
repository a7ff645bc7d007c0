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
 * msg.what == AppUtil.MSG_ITEM_ACTION && arg1 == AppUtil.SOURCE_MENU: 菜单切换（亲密关系/通信录）
 * msg.what == AppUtil.MSG_ITEM_ACTION && arg1 == AppUtil.SOURCE_MEMBERS: 成员列表项操作（聊天/删除）
 * msg.what == AppUtil.MSG_ITEM_ACTION && arg1 == AppUtil.SOURCE_FEEDS: 动态列表处理（选择/删除/查看图片）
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
                owner.listAdapter.items = owner.sortContacts(owner.listAdapter.items);
                owner.listAdapter.notifyDataSetChanged();
            }
            if (message.arg1 == 2) {
                owner.closeFriendAdapter.items = owner.sortContacts(owner.closeFriendAdapter.items);
                owner.closeFriendAdapter.notifyDataSetChanged();
            }
            if (message.arg1 == 3) {
                owner.loadingDialog.dismiss();
                String[] arr = (String[]) message.obj;
                String id = arr[0].trim();
                String num = arr[1];
                String msg = "我正在使用DD社交网，该软件非常不错。现邀请你成为我的密友，请点击以下链接，下载安装即可。"
                        + "http://www.app.example?id=" + id;
                owner.dataManager.sendSms(msg, num);
            }
        }

        if (message.what == AppUtil.MSG_MENU_ITEM && message.arg1 == 1) {
            String[] msgs = (String[]) message.obj;
            if (msgs[0].equals("通过DD号增加成员")) {
                owner.dataManager.showInputDialog("请输入DD号", AppUtil.MSG_DIALOG_RESULT, 1);
            }
            if (msgs[0].equals("通过电话号码增加成员")) {
                owner.dataManager.showInputDialog("请输入电话号码", AppUtil.MSG_DIALOG_RESULT, 2);
            }
            if (msgs[0].equals("删除成员")) {
                for (int i = 0; i < owner.closeFriendAdapter.items.size(); i++) {
                    ((HashMap) owner.closeFriendAdapter.items.get(i)).put("xdel", "yes");
                }
                owner.closeFriendAdapter.notifyDataSetChanged();
            }
            if (msgs[0].equals("邀请别人加入")) {
                owner.dataManager.showInputDialog("请输入邀请的电话号码", AppUtil.MSG_DIALOG_RESULT, 3);
            }
            if (msgs[0].equals("发布动态")) {
                Intent intent = new Intent();
                intent.setClass(owner.context, sjw_tyqmore.class);
                if (owner.groupButton2.getText().toString().equals("通信录")) {
                    intent.putExtra("pos", "1");
                } else {
                    intent.putExtra("pos", "5");
                }
                owner.startActivity(intent);
            }
            if (msgs[0].equals("删除动态")) {
                for (int i = 0; i < owner.messageAdapter.items.size(); i++) {
                    ((HashMap) owner.messageAdapter.items.get(i)).put("del", "yes");
                }
                owner.messageAdapter.notifyDataSetChanged();
            }
        }

        if (message.what == AppUtil.MSG_ITEM_ACTION) {
            // 菜单切换
            if (message.arg1 == AppUtil.SOURCE_MENU) {
                String menuText = (String) ((HashMap) owner.menuAdapter.items.get(message.arg2)).get("txt");
                if (menuText.equals("亲密关系")) {
                    if (owner.appState.password.equals("123456")) {
                        owner.dataManager.showPasswordDialog(AppUtil.MSG_DIALOG_RESULT, 2);
                    } else {
                        owner.dataManager.showPasswordDialog(AppUtil.MSG_DIALOG_RESULT, 1);
                    }
                }
                if (menuText.equals("通信录")) {
                    if (owner.appState.unreadCount > 0) {
                        owner.badgeCountPersonal.setVisibility(0);
                        owner.badgeCountPersonal.setText(String.valueOf(owner.appState.unreadCount));
                    } else {
                        owner.badgeCountPersonal.setVisibility(8);
                    }
                    if (owner.appState.groupUnreadCount > 0) {
                        owner.badgeCountGroup.setVisibility(0);
                        owner.badgeCountGroup.setText(String.valueOf(owner.appState.groupUnreadCount));
                    } else {
                        owner.badgeCountGroup.setVisibility(8);
                    }
                    owner.appState.unreadCount = 0;
                    owner.editButton.setVisibility(4);
                    owner.titleView.setText("通信录");
                    owner.menuLayout.setVisibility(8);
                    owner.contactList.setVisibility(0);
                    owner.groupButtonLayout.setVisibility(0);
                    owner.contactList.setAdapter(owner.listAdapter);
                    owner.groupButton2.setText("通信录");
                    owner.pageState = 2;
                    if (owner.appState.contactsGroupId.equals("0")) {
                        owner.appState.contactsGroupId = owner.database.getGroupId(AppUtil.GROUP_CONTACTS, owner.userId);
                    }
                    owner.pendingId = owner.appState.contactsGroupId;
                    if (!owner.pendingId.equals("0") && owner.refreshing) {
                        owner.listAdapter.items = owner.database.loadMembers(owner.pendingId, owner.userId);
                        if (owner.listAdapter.items.size() > 1) {
                            owner.prepareContactList();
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
            if (message.arg1 == AppUtil.SOURCE_MEMBERS) {
                String action = (String) message.obj;
                if (action.equals("DEL")) {
                    String num = (String) ((HashMap) owner.closeFriendAdapter.items.get(message.arg2)).get("p23");
                    owner.deleteMember(num, owner.currentGroupId);
                    String userId = (String) ((HashMap) owner.closeFriendAdapter.items.get(message.arg2)).get("p22");
                    owner.closeFriendAdapter.items.remove(message.arg2);
                    String table = (AppUtil.getTablePrefix(owner.context)
                            + AppUtil.getTableSuffix(owner.context));
                    owner.database.saveMembers(owner.closeFriendAdapter.items, "p23", "p22", table, userId);
                }
                if (action.equals("SEL")) {
                    Intent intent = new Intent();
                    intent.setClass(owner, sjw_chat_new.class);
                    ((HashMap) owner.closeFriendAdapter.items.get(message.arg2)).put("msgnum", "0");
                    owner.database.updateMember((HashMap) owner.closeFriendAdapter.items.get(message.arg2));
                    intent.putExtra("shemem", (String) ((HashMap) owner.closeFriendAdapter.items.get(message.arg2)).get("p23"));
                    intent.putExtra("group", AppUtil.GROUP_CLOSE_FRIENDS);
                    intent.putExtra("qjpos", "亲密关系");
                    intent.putExtra("qunsn", owner.currentGroupId);
                    intent.putExtra("qunna", "亲密关系");
                    intent.putExtra("chattype", "1");
                    owner.startActivity(intent);
                }
            }

            // 动态列表处理
            if (message.arg1 == AppUtil.SOURCE_FEEDS) {
                String action = (String) message.obj;
                if (action.equals("SELECT") && owner.pageState == 2) {
                    String groupName = owner.groupButton2.getText().toString();
                    owner.editButton.setVisibility(0);
                    if (groupName.equals("亲密关系")) {
                        owner.openFeed(
                                (String) ((HashMap) owner.closeFriendGridAdapter.items.get(message.arg2)).get("p12"),
                                "5", owner.appState.closeFriendsGroupId);
                    }
                    if (groupName.equals("通信录")) {
                        owner.openFeed(
                                (String) ((HashMap) owner.closeFriendGridAdapter.items.get(message.arg2)).get("p12"),
                                "1", owner.appState.contactsGroupId);
                    }
                }
                if (action.equals("DEL") && owner.pageState == 3) {
                    String advId = (String) ((HashMap) owner.messageAdapter.items.get(message.arg2)).get("p13");
                    owner.deleteFeed(advId, message.arg2);
                }
                if (action.equals("DIS")) {
                    // 预览大图
                    ArrayList<String> imgList = new ArrayList<String>();
                    for (int i = 4; i < 12; i++) {
                        String imgPath = (String) ((HashMap) owner.messageAdapter.items.get(message.arg2)).get("p" + String.valueOf(i));
                        if (AppUtil.findImage(imgPath, owner.context) != null) {
                            imgList.add(imgPath);
                        }
                    }
                    Intent intent = new Intent();
                    intent.setClass(owner.context, photolist.class);
                    intent.putStringArrayListExtra("adp", imgList);
                    intent.putExtra("pos", 0);
                    owner.startActivity(intent);
                }
            }
        }

        if (message.what == AppUtil.MSG_DIALOG_RESULT) {
            // 增加成员（DD号）
            if (message.arg1 == 1) {
                String[] usernames = (String[]) message.obj;
                ArrayList<String> userList = new ArrayList<String>();
                userList.add(usernames[0]);
                owner.addMembers(userList, "1", "2", owner.currentGroupId);
            }
            // 增加成员（电话号码）
            if (message.arg1 == 2) {
                String[] usernames = (String[]) message.obj;
                ArrayList<String> userList = new ArrayList<String>();
                userList.add(usernames[0]);
                owner.addMembers(userList, "2", "2", owner.currentGroupId);
            }
            // 邀请别人
            if (message.arg1 == 3) {
                String[] usernames = (String[]) message.obj;
                ArrayList<String> userList = new ArrayList<String>();
                userList.add(usernames[0]);
                owner.inviteMembers(userList, "3", "2", owner.currentGroupId);
            }
            // 密码相关
            if (message.arg1 == 4) {
                String content = (String) message.obj;
                if (message.arg2 == 1 && owner.appState.password.equals(content)) {
                    owner.openCloseFriends();
                }
                if (message.arg2 == 2) {
                    // 更新密码
                    ArrayList<String> argList = new ArrayList<String>();
                    argList.add("18");
                    argList.add(content);
                    argList.add("0");
                    byte[] dataRaw = AppUtil.buildRequest(owner.userId, "305",
                            AppUtil.buildHeader((ArrayList) null), argList);
                    HashMap resp = owner.settings.request(dataRaw,
                            AppUtil.SERVER_HOST, AppUtil.SERVER_PORT);
                    if (resp != null) {
                        String status = (String) resp.get("p1");
                        if (status != null) {
                            if (status.equals("1")) {
                                owner.appState.userInfo.put("p17", content);
                                owner.appState.password = content;
                                String table = (AppUtil.getTablePrefix(owner.context)
                                        + AppUtil.getTableSuffix(owner.context));
                                owner.database.saveUserInfo(owner.appState.userInfo, table);
                            } else {
                                owner.dataManager.showToast("密码更新失败");
                            }
                        } else {
                            owner.dataManager.showToast("密码更新失败");
                        }
                    } else {
                        owner.dataManager.showToast("密码更新失败");
                    }
                    owner.openCloseFriends();
                }
                if (message.arg2 == 3) {
                    String dd = (String) owner.appState.getUserData().get("p16");
                    String pass = (String) owner.appState.getUserData().get("p17");
                    AppUtil.sendMail(owner.context, dd, "我的DD社交网密码", pass);
                    owner.dataManager.showToast("密码已经发送到您的邮箱");
                }
            }
        }

        if (message.what == AppUtil.MSG_DISMISS_PROGRESS) {
            owner.loadingDialog.dismiss();
        }
    }
}
