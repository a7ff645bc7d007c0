/*
 * Turns messages from the sjw_friend screen into actions: list taps, menu picks, dialog results,
 * text input and background-task results. In each message, what picks the kind, arg1 the source,
 * step or result code, arg2 usually a row index, and obj an action string, a string array or a
 * list. The branches read and change the host's adapter item maps, its selection state
 * (selectedIndex, selectedItems, groupName, app.phone) and dataStore, then start activities, open
 * dialogs through toaster or call static helpers on sjw_friend. Many of those dialogs are given
 * message codes that this handler has its own branches for, so one task takes several steps, such
 * as menu pick, dialog, then an input or form branch. The admin, member and notice branches read
 * state that the LIST_GROUPS path sets when a group is opened.
 */
package app.album;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Keeps no state of its own: every branch works on the host screen through host, and the handler
 * only decides which host fields and helpers each message touches.
 */
final class FriendMessageHandler extends Handler {
    /**
     * Every branch reads and writes the screen through this reference, including the adapters
     * whose items are lists of HashMaps keyed "p1", "p2" and so on.
     */
    final sjw_friend host;

    FriendMessageHandler(sjw_friend target) {
        this.host = target;
    }

    @Override
    public final void handleMessage(Message msg) {
        // In a click message arg1 says which list was tapped, and arg2 is the tapped row's index
        // into that list's items.
        if (msg.what == AppUtil.MSG_ITEM_CLICK) {
            if (msg.arg1 == AppUtil.LIST_CLASSES) {
                StringBuilder sb = new StringBuilder();
                // Class list items are plain strings rather than maps; the join-confirm branch
                // later splits the same string on "-".
                sb.append("您正准备加入：").append((String) this.host.classAdapter.items.get(msg.arg2));
                // The dialog carries MSG_JOIN_CONFIRM and this row index, and the join-confirm
                // branch at the end reads the index back as arg2 to find the same row.
                this.host.toaster.showTwoButtonDialog(sb.toString(), "", "确定加入", "放弃", AppUtil.MSG_JOIN_CONFIRM, msg.arg2);
            }
            if (msg.arg1 == AppUtil.SOURCE_WEIBO) {
                String action = (String) msg.obj;
                // obj names the action on the tapped cell: "SELECT" opens the row's p12 value, and
                // "DIS" shows the row's pictures.
                if (action.equals("SELECT")) {
                    sjw_friend.openWeibo(this.host, (String) ((HashMap) this.host.gridAdapter2.items.get(msg.arg2)).get("p12"), this.host.categoryCode);
                }
                if (action.equals("DIS")) {
                    ArrayList<String> para_list = new ArrayList<>();
                    // Reads the keys p4 through p11 (s runs from 4 to 11, eight keys), and keeps
                    // only the values that findImage resolves to a non-null result. If only p4 and
                    // p7 resolve, the viewer gets a two-entry list and opens at position 0.
                    for (int s = 4; s < 12; s++) {
                        String t = (String) ((HashMap) this.host.gridAdapter2.items.get(msg.arg2)).get(new StringBuilder().append("p").append(String.valueOf(s)).toString());
                        if (AppUtil.findImage(t, this.host.context) != null) {
                            para_list.add(t);
                        }
                    }
                    Intent intent = new Intent();
                    intent.setClass(this.host.context, photolist.class);
                    intent.putStringArrayListExtra("adp", para_list);
                    intent.putExtra("pos", 0);
                    this.host.startActivity(intent);
                }
            }
            // Opens a group: records which group is selected, clears its unread count, rebuilds
            // the admin set, fills the group-chat row and the announcement, and switches the list
            // view from groups to members.
            if (msg.arg1 == AppUtil.LIST_GROUPS) {
                this.host.toaster.showToast("数据下载中");
                // 8 is View.GONE; 0 (VISIBLE) and 4 (INVISIBLE) are used the same way further
                // down.
                this.host.central.setVisibility(8);
                this.host.groupName = (String) ((HashMap) this.host.listAdapter.items.get(msg.arg2)).get("p1");
                // From here on app.phone holds the open group's p2, and it is the key for the
                // member lookup, the unread keys, the chat extras and the quit and delete calls.
                this.host.app.phone = (String) ((HashMap) this.host.listAdapter.items.get(msg.arg2)).get("p2");
                this.host.selectedIndex = msg.arg2;
                StringBuilder sb = new StringBuilder();
                // The unread key is the group's p2 + "msg" + keyOf(loginName). It is set to "0" in
                // mapB and the row's msgnum is set to "0" as well; saving the row then keeps the
                // cleared count in the store.
                sb.append(this.host.app.phone).append("msg").append(AppUtil.keyOf(this.host.app.loginName));
                this.host.app.mapB.put(sb.toString(), "0");
                ((HashMap) this.host.listAdapter.items.get(msg.arg2)).put("msgnum", "0");
                this.host.dataStore.saveGroupFromMap((HashMap) this.host.listAdapter.items.get(msg.arg2));
                // The member list is fetched here but only given to friendAdapter after the list
                // view has been switched.
                ArrayList userList = this.host.dataStore.getUserList(this.host.app.phone, this.host.userId);
                this.host.leftTab.setChecked(true);
                // params[1] decides the tab labels and which unread categories are cleared; a
                // class clears both its news and its notice counts.
                if (this.host.params[1].equals(AppUtil.TYPE_CIRCLE)) {
                    this.host.leftTab.setText("我的兴趣圈");
                    this.host.rightTab.setText("兴趣圈动态");
                    this.host.dataStore.clearUnread(AppUtil.NEWS_CIRCLE, this.host.app.phone);
                }
                if (this.host.params[1].equals(AppUtil.TYPE_CLASS)) {
                    this.host.leftTab.setText("我的同学");
                    this.host.rightTab.setText("班级那些事");
                    this.host.dataStore.clearUnread(AppUtil.NEWS_CLASS, this.host.app.phone);
                    this.host.dataStore.clearUnread(AppUtil.NOTICE_CLASS, this.host.app.phone);
                    // chatItem is the group-chat row shown with the members; for classes it gets
                    // the class name (bjmc), the name from app.infoMap's p4 (xxmc) and a detail
                    // line built from p4.
                    String cname = (String) ((HashMap) this.host.listAdapter.items.get(msg.arg2)).get("p1");
                    this.host.chatItem.put("bjmc", cname);
                    this.host.chatItem.put("xxmc", (String) this.host.app.infoMap.get("p4"));
                    String cid = (String) ((HashMap) this.host.listAdapter.items.get(msg.arg2)).get("p4");
                    // A missing p4 becomes "0", which splits into one part, so moremsg falls back
                    // to a single space.
                    if (cid == null) {
                        cid = "0";
                    }
                    String[] cidArr = cid.split("-");
                    // Only a three-part p4 builds the detail line. For "x-y-z" the text is "z" + "
                    // 入学       人数:" followed by the row's p12, or by "1" when the row has no p12.
                    if (cidArr.length == 3) {
                        String cdetail = "";
                        if (((HashMap) this.host.listAdapter.items.get(msg.arg2)).containsKey("p12")) {
                            StringBuilder sb2 = new StringBuilder();
                            sb2.append(cidArr[2]).append("  入学       人数:").append((String) ((HashMap) this.host.listAdapter.items.get(msg.arg2)).get("p12"));
                            cdetail = sb2.toString();
                        } else {
                            StringBuilder sb2 = new StringBuilder();
                            sb2.append(cidArr[2]).append("  入学       人数:").append("1");
                            cdetail = sb2.toString();
                        }
                        this.host.chatItem.put("moremsg", cdetail);
                    } else {
                        this.host.chatItem.put("moremsg", " ");
                    }
                } else {
                    // This else belongs to the TYPE_CLASS test, so every other group type gets
                    // only an xxmc line made from "名称：" and the group name.
                    StringBuilder sb3 = new StringBuilder();
                    sb3.append("名称：").append((String) ((HashMap) this.host.listAdapter.items.get(msg.arg2)).get("p1"));
                    this.host.chatItem.put("xxmc", sb3.toString());
                }
                // nr stays empty when params[0] is neither GROUP_CLASS nor GROUP_CIRCLE.
                String nr = "";
                if (this.host.params[0].equals(AppUtil.GROUP_CLASS)) {
                    nr = "点击即可与全班同学一起聊天";
                }
                if (this.host.params[0].equals(AppUtil.GROUP_CIRCLE)) {
                    nr = "点击即可与所有成员一起聊天";
                }
                this.host.chatItem.put("nr", nr);
                String detail = (String) ((HashMap) this.host.listAdapter.items.get(msg.arg2)).get("p7");
                // The announcement views change only when the row has p7; otherwise they keep what
                // they showed before.
                if (detail != null) {
                    this.host.announcementContent.setText(detail);
                    StringBuilder sb4 = new StringBuilder();
                    // The time line is p9 and p8 joined by two spaces; the notice branch stores
                    // the notice title in p9 and the MM-dd date in p8.
                    sb4.append((String) ((HashMap) this.host.listAdapter.items.get(msg.arg2)).get("p9")).append("  ").append((String) ((HashMap) this.host.listAdapter.items.get(msg.arg2)).get("p8"));
                    this.host.announcementTime.setText(sb4.toString());
                }
                // Level 2 marks the member view; the quit result (code 4) sets it back to 1 for
                // groups that are not classes.
                this.host.pageLevel = 2;
                // The admin set is rebuilt from the newly opened group. The ADDOP and DELOP
                // actions and the admin and member menus all test against it, so it has to match
                // selectedIndex.
                this.host.selectedItems.clear();
                // p11 holds the group's admin ids joined by "-"
                if (((HashMap) this.host.listAdapter.items.get(this.host.selectedIndex)).get("p11") != null) {
                    String[] pa = ((String) ((HashMap) this.host.listAdapter.items.get(this.host.selectedIndex)).get("p11")).split("-");
                    if (pa != null) {
                        for (int s = 0; s < pa.length; s++) {
                            // For p11 "u1-u2", the set becomes [u1, u2].
                            this.host.selectedItems.add(pa[s]);
                        }
                    }
                }
                // The group list is refreshed before the list view is switched to the member
                // adapter, and the items fetched earlier are then given to that adapter.
                this.host.listAdapter.notifyDataSetChanged();
                this.host.lv1.setAdapter(this.host.friendAdapter);
                this.host.friendAdapter.items = userList;
                this.host.refreshMemberView();
                this.host.rightTab.setVisibility(0);
                this.host.leftTab.setVisibility(0);
                // The count badge shows scoreO for classes (params[1]) and scoreQ for circles
                // (params[0]); a count of 0 or less hides it and resets its text to "0". The tests
                // are independent, so if both match, the second one sets the final state.
                if (this.host.params[1].equals(AppUtil.TYPE_CLASS)) {
                    if (this.host.app.scoreO > 0) {
                        this.host.countView.setVisibility(0);
                        this.host.countView.setText(String.valueOf(this.host.app.scoreO));
                    } else {
                        this.host.countView.setVisibility(8);
                        this.host.countView.setText("0");
                    }
                }
                if (this.host.params[0].equals(AppUtil.GROUP_CIRCLE)) {
                    if (this.host.app.scoreQ > 0) {
                        this.host.countView.setVisibility(0);
                        this.host.countView.setText(String.valueOf(this.host.app.scoreQ));
                    } else {
                        this.host.countView.setVisibility(8);
                        this.host.countView.setText("0");
                    }
                }
            }
            // Member-row actions. obj is the action name and arg2 indexes friendAdapter.items,
            // whose rows carry the member id in p23.
            if (msg.arg1 == AppUtil.SRC_FRIEND_LIST) {
                String action = (String) msg.obj;
                if (action.equals("msg")) {
                    // Opens sjw_page with type 20 and the member's p23 as "mem".
                    String newData = (String) ((HashMap) this.host.friendAdapter.items.get(msg.arg2)).get("p23");
                    Intent intent2 = new Intent();
                    intent2.setClass(this.host.context, sjw_page.class);
                    intent2.putExtra("type", 20);
                    intent2.putExtra("lj", "0");
                    intent2.putExtra("mem", newData);
                    this.host.startActivity(intent2);
                }
                // Removes another member: the server call gets that member's p23, then the row is
                // dropped locally and the remaining list is saved.
                if (action.equals("DEL")) {
                    sjw_friend.quitGroup(this.host, (String) ((HashMap) this.host.friendAdapter.items.get(msg.arg2)).get("p23"));
                    StringBuilder sb5 = new StringBuilder();
                    // The save key is the account name followed by the account code.
                    sb5.append(AppUtil.getAccountName(this.host.context)).append(AppUtil.getAccountCode(this.host.context));
                    String unId = sb5.toString();
                    // p22 has to be read before the removal below, because removing the row shifts
                    // the indices that arg2 points into.
                    String key = (String) ((HashMap) this.host.friendAdapter.items.get(msg.arg2)).get("p22");
                    this.host.friendAdapter.items.remove(msg.arg2);
                    // The group-chat row is no member and has no p22 to save; refreshMemberView puts it back.
                    this.host.friendAdapter.items.remove(this.host.chatItem);
                    // The list is saved with p23 and p22 as its key fields, the account key and
                    // the removed member's p22.
                    this.host.dataStore.saveUserList(this.host.friendAdapter.items, "p23", "p22", unId, key);
                    this.host.refreshMemberView();
                }
                // Private chat with a member: the row's msgnum and the mapB key (p23 + "msg" +
                // keyOf(loginName)) are set to "0" and the row is saved before chat type "1"
                // opens.
                if (action.equals("SEL")) {
                    Intent intent3 = new Intent();
                    intent3.setClass(this.host, sjw_chat_new.class);
                    ((HashMap) this.host.friendAdapter.items.get(msg.arg2)).put("msgnum", "0");
                    String shesn = (String) ((HashMap) this.host.friendAdapter.items.get(msg.arg2)).get("p23");
                    StringBuilder sb6 = new StringBuilder();
                    sb6.append(shesn).append("msg").append(AppUtil.keyOf(this.host.app.loginName));
                    this.host.app.mapB.put(sb6.toString(), "0");
                    this.host.dataStore.updateUserFromMap((HashMap) this.host.friendAdapter.items.get(msg.arg2));
                    this.host.friendAdapter.notifyDataSetChanged();
                    intent3.putExtra("shemem", shesn);
                    intent3.putExtra("qjpos", this.host.groupName);
                    intent3.putExtra("group", this.host.params[0]);
                    intent3.putExtra("qunsn", this.host.app.phone);
                    intent3.putExtra("qunna", this.host.groupName);
                    intent3.putExtra("chattype", "1");
                    this.host.startActivity(intent3);
                }
                // Group chat: its unread key uses "chat" instead of "msg" and is based on the
                // group's app.phone. The row is only refreshed, not saved, and the chat opens with
                // type "2" and the group as its peer.
                if (action.equals("SELQL")) {
                    Intent intent5 = new Intent();
                    intent5.setClass(this.host, sjw_chat_new.class);
                    StringBuilder sb7 = new StringBuilder();
                    sb7.append(this.host.app.phone).append("chat").append(AppUtil.keyOf(this.host.app.loginName));
                    this.host.app.mapB.put(sb7.toString(), "0");
                    ((HashMap) this.host.friendAdapter.items.get(msg.arg2)).put("msgnum", "0");
                    this.host.friendAdapter.notifyDataSetChanged();
                    intent5.putExtra("shemem", this.host.app.phone);
                    intent5.putExtra("group", this.host.params[0]);
                    intent5.putExtra("qjpos", this.host.groupName);
                    intent5.putExtra("qunsn", this.host.app.phone);
                    intent5.putExtra("qunna", this.host.groupName);
                    intent5.putExtra("chattype", "2");
                    this.host.startActivity(intent5);
                }
                // Adds an admin only while fewer than five are set, so the set never grows past
                // five. With [a, b] and member c, p10 becomes "3" and p11 becomes "a-b-c". The
                // group list is saved, the row's add control is turned off with addop "no", and
                // the new set is sent through updateAdmins.
                if (action.equals("ADDOP")) {
                    String memberId = (String) ((HashMap) this.host.friendAdapter.items.get(msg.arg2)).get("p23");
                    // The "增加管理员" menu also refuses when p10 is "5", so both checks keep the limit
                    // at five.
                    if (this.host.selectedItems.size() < 5) {
                        this.host.selectedItems.add(memberId);
                        ((HashMap) this.host.listAdapter.items.get(this.host.selectedIndex)).put("p10", String.valueOf(this.host.selectedItems.size()));
                        ((HashMap) this.host.listAdapter.items.get(this.host.selectedIndex)).put("p11", AppUtil.join(this.host.selectedItems, "-"));
                        String groupId = (String) ((HashMap) this.host.listAdapter.items.get(this.host.selectedIndex)).get("p6");
                        this.host.dataStore.saveGroupList(this.host.listAdapter.items, "p5", "p6", "p2", groupId);
                        ((HashMap) this.host.friendAdapter.items.get(msg.arg2)).put("addop", "no");
                        this.host.friendAdapter.notifyDataSetChanged();
                        sjw_friend.updateAdmins(this.host, this.host.app.phone, AppUtil.join(this.host.selectedItems, "-"));
                    }
                }
                // Removes the member's id from the admin set (remove(Object) removes the first
                // match), then stores the new count and joined ids, saves the group, hides the
                // row's remove control and sends the set.
                if (action.equals("DELOP")) {
                    String memberId2 = (String) ((HashMap) this.host.friendAdapter.items.get(msg.arg2)).get("p23");
                    // An id that is not in the set leaves the list unchanged, but p10, p11, the
                    // save and the send still run.
                    if (this.host.selectedItems.size() > 0) {
                        this.host.selectedItems.remove(memberId2);
                        ((HashMap) this.host.listAdapter.items.get(this.host.selectedIndex)).put("p10", String.valueOf(this.host.selectedItems.size()));
                        ((HashMap) this.host.listAdapter.items.get(this.host.selectedIndex)).put("p11", AppUtil.join(this.host.selectedItems, "-"));
                        String groupId2 = (String) ((HashMap) this.host.listAdapter.items.get(this.host.selectedIndex)).get("p6");
                        this.host.dataStore.saveGroupList(this.host.listAdapter.items, "p5", "p6", "p2", groupId2);
                        ((HashMap) this.host.friendAdapter.items.get(msg.arg2)).put("delop", "no");
                        this.host.friendAdapter.notifyDataSetChanged();
                        sjw_friend.updateAdmins(this.host, this.host.app.phone, AppUtil.join(this.host.selectedItems, "-"));
                    }
                }
                // listQ is reset so that it holds only this row's p2, and chat type "12" opens
                // with the row's p3 as peer and "0" as qjpos.
                if (action.equals("PYQQ")) {
                    this.host.app.listQ.clear();
                    this.host.app.listQ.add((String) ((HashMap) this.host.friendAdapter.items.get(msg.arg2)).get("p2"));
                    Intent intent7 = new Intent();
                    intent7.setClass(this.host, sjw_chat_new.class);
                    intent7.putExtra("shemem", (String) ((HashMap) this.host.friendAdapter.items.get(msg.arg2)).get("p3"));
                    intent7.putExtra("group", this.host.params[0]);
                    intent7.putExtra("qjpos", "0");
                    intent7.putExtra("qunsn", this.host.app.phone);
                    intent7.putExtra("qunna", this.host.groupName);
                    intent7.putExtra("chattype", "12");
                    this.host.startActivity(intent7);
                }
            }
        }
        // arg1 1 is the main menu, 2 is the add-source dialog opened below, and 3 is the group
        // picker built by task result 6. In each case obj is a String[] whose first entry is the
        // chosen label.
        if (msg.what == AppUtil.MSG_MENU) {
            if (msg.arg1 == 1) {
                String[] menu = (String[]) msg.obj;
                // Menu items are matched by their exact label text, so a label change has to be
                // made in both the menu and the string compared here.
                if (menu[0].equals("发布动态")) {
                    Intent intent8 = new Intent();
                    intent8.setClass(this.host.context, sjw_tyqmore.class);
                    intent8.putExtra("pos", this.host.categoryCode);
                    this.host.startActivity(intent8);
                }
                if (menu[0].equals("增加班级")) {
                    // With entryFlag "class" a form dialog opens, and its MSG_FORM result 1 goes
                    // to addGroup. Otherwise the class list is shown from the cache or loaded.
                    if (this.host.entryFlag.equals("class")) {
                        this.host.toaster.showMoreSelectDialog("设置班级信息", "选择学校", "输入班级", "增加", AppUtil.MSG_FORM, 1, 1);
                    } else {
                        String xxId = (String) this.host.app.infoMap.get("p5");
                        this.host.app.infoMap.get("p4");
                        if (xxId == null) {
                            xxId = "0";
                        }
                        // compareConfig checks the cached class list for this p5 (or "0") against
                        // a yyMMddHH stamp. A result of 1 shows the cached list, and any other
                        // result goes to loadClassList.
                        int qd = this.host.dataStore.compareConfig(new StringBuilder().append(AppUtil.CLASS_LIST_KEY).append(xxId).toString(), "yyMMddHH");
                        if (qd == 1) {
                            this.host.showClassList();
                        } else {
                            this.host.loadClassList(xxId, qd);
                        }
                    }
                }
                if (menu[0].equals("增加单位")) {
                    // The input id 2 leads to the MSG_INPUT branch 2, which sends a request with
                    // the typed name and mode "2".
                    this.host.toaster.showInputDialog("请输入要增加的单位名称", AppUtil.MSG_INPUT, 2);
                }
                if (menu[0].equals("新建兴趣圈")) {
                    // The input id 5 leads to the MSG_INPUT branch 5, which sends a request with
                    // the typed name, the host's groupId and mode "1".
                    this.host.toaster.showInputDialog("请输入要增加的兴趣圈名称", AppUtil.MSG_INPUT, 5);
                }
                if (menu[0].equals("加入其它兴趣圈")) {
                    sjw_friend.loadOtherGroups(this.host, this.host.groupId);
                }
                if (menu[0].equals("删除好友")) {
                    // The friend list holds my friends only, so each row may be deleted.
                    for (int s2 = 0; s2 < this.host.friendAdapter.items.size(); s2++) {
                        ((HashMap) this.host.friendAdapter.items.get(s2)).put("xdel", "yes");
                    }
                    this.host.friendAdapter.notifyDataSetChanged();
                    this.host.editButton.setText("完成");
                }
                if (menu[0].equals("增加同学") || menu[0].equals("增加同事") || menu[0].equals("增加好友")) {
                    // Only the group owner (p3 equals userId) or an admin (userId in
                    // selectedItems) gets the add-source dialog; a missing p3 does nothing.
                    String ownerId = (String) ((HashMap) this.host.listAdapter.items.get(this.host.selectedIndex)).get("p3");
                    if (ownerId != null) {
                        if (ownerId.equals(this.host.userId)) {
                            this.host.sessionTag = "1";
                            // These three labels are the ones the arg1 2 branch compares against,
                            // so changes have to be made in both places.
                            this.host.toaster.showListDialog("从哪里添加", "", new String[]{"通过通信录", "通过DD号", "电话号码"}, AppUtil.MSG_MENU, 2);
                        } else if (this.host.selectedItems.contains(this.host.userId)) {
                            this.host.sessionTag = "1";
                            this.host.toaster.showListDialog("从哪里添加", "", new String[]{"通过通信录", "通过DD号", "电话号码"}, AppUtil.MSG_MENU, 2);
                        }
                    }
                }
                if (menu[0].equals("删除班级") || menu[0].equals("删除公司") || menu[0].equals("删除兴趣圈")) {
                    sjw_friend.deleteGroup(this.host);
                }
                if (menu[0].equals("浏览其他班级")) {
                    String xxId2 = (String) this.host.app.infoMap.get("p5");
                    this.host.app.infoMap.get("p4");
                    if (xxId2 == null) {
                        xxId2 = "0";
                    }
                    int qd2 = this.host.dataStore.compareConfig(AppUtil.CLASS_LIST_KEY + xxId2, "yyMMddHH");
                    if (qd2 == 1) {
                        this.host.showClassList();
                    } else {
                        this.host.loadClassList(xxId2, qd2);
                    }
                }
                if (menu[0].equals("浏览其他学校")) {
                    // The picker's MSG_FORM result 4 goes to syncProfile.
                    this.host.notifier.show2(AppUtil.PICKER_SCHOOL, "选择学校", "", "设置", AppUtil.MSG_FORM, 4);
                }
                if (menu[0].equals("增加管理员")) {
                    String leaderId = (String) ((HashMap) this.host.listAdapter.items.get(this.host.selectedIndex)).get("p3");
                    // Only the owner can add admins. If p10 is missing nothing happens, and p10 is
                    // compared as the text "5".
                    if (leaderId != null && leaderId.equals(this.host.userId)) {
                        String maxPerson = (String) ((HashMap) this.host.listAdapter.items.get(this.host.selectedIndex)).get("p10");
                        if (maxPerson != null) {
                            if (maxPerson.equals("5")) {
                                this.host.toaster.showToast("管理员人数已达上限");
                            } else {
                                for (int s = 0; s < this.host.friendAdapter.items.size(); s++) {
                                    String friendId = (String) ((HashMap) this.host.friendAdapter.items.get(s)).get("p23");
                                    // Only members who are neither admins nor the owner get an add
                                    // control, so the ADDOP path never adds the same id twice when
                                    // started from here.
                                    if (!this.host.selectedItems.contains(friendId) && !friendId.equals(this.host.userId)) {
                                        ((HashMap) this.host.friendAdapter.items.get(s)).put("addop", "yes");
                                    }
                                }
                                // The adapter is refreshed so that the newly flagged rows redraw
                                // with their add controls, and the edit button's text changes.
                                this.host.friendAdapter.notifyDataSetChanged();
                                this.host.editButton.setText("完成");
                            }
                        }
                    }
                }
                if (menu[0].equals("删除管理员")) {
                    String leaderId2 = (String) ((HashMap) this.host.listAdapter.items.get(this.host.selectedIndex)).get("p3");
                    // Only the owner can remove admins, and a p10 of "0" stops the action with a
                    // toast.
                    if (leaderId2 != null && leaderId2.equals(this.host.userId)) {
                        String maxPerson2 = (String) ((HashMap) this.host.listAdapter.items.get(this.host.selectedIndex)).get("p10");
                        if (maxPerson2 != null) {
                            if (maxPerson2.equals("0")) {
                                this.host.toaster.showToast("目前还没有管理员");
                            } else {
                                for (int s = 0; s < this.host.friendAdapter.items.size(); s++) {
                                    String friendId2 = (String) ((HashMap) this.host.friendAdapter.items.get(s)).get("p23");
                                    // Only members already in the admin set get a remove control.
                                    if (this.host.selectedItems.contains(friendId2)) {
                                        ((HashMap) this.host.friendAdapter.items.get(s)).put("delop", "yes");
                                    }
                                }
                                this.host.friendAdapter.notifyDataSetChanged();
                                this.host.editButton.setText("完成");
                            }
                        }
                    }
                }
                if (menu[0].equals("删除同学") || menu[0].equals("删除同事")) {
                    String leaderId3 = (String) ((HashMap) this.host.listAdapter.items.get(this.host.selectedIndex)).get("p3");
                    if (leaderId3 != null) {
                        // The owner and any admin can mark every member except themselves for
                        // deletion with xdel "yes".
                        if (leaderId3.equals(this.host.userId)) {
                            for (int s2 = 0; s2 < this.host.friendAdapter.items.size(); s2++) {
                                // The cast assumes every member row has p23.
                                if (!((String) ((HashMap) this.host.friendAdapter.items.get(s2)).get("p23")).equals(this.host.userId)) {
                                    ((HashMap) this.host.friendAdapter.items.get(s2)).put("xdel", "yes");
                                }
                            }
                            this.host.friendAdapter.notifyDataSetChanged();
                            this.host.editButton.setText("完成");
                        } else {
                            if (this.host.selectedItems.contains(this.host.userId)) {
                                for (int s2 = 0; s2 < this.host.friendAdapter.items.size(); s2++) {
                                    if (!((String) ((HashMap) this.host.friendAdapter.items.get(s2)).get("p23")).equals(this.host.userId)) {
                                        ((HashMap) this.host.friendAdapter.items.get(s2)).put("xdel", "yes");
                                    }
                                }
                                this.host.friendAdapter.notifyDataSetChanged();
                                this.host.editButton.setText("完成");
                            }
                        }
                    }
                }
                if (menu[0].equals("退出班级") || menu[0].equals("退出公司")) {
                    // Quitting sends the user's own id, and task result 4 then clears the local
                    // rows.
                    sjw_friend.quitGroup(this.host, this.host.userId);
                }
                if (menu[0].equals("班级公告") || menu[0].equals("单位公告") || menu[0].equals("本圈公告")) {
                    this.host.toaster.showInputPairDialog("增加公告", "公告标题", "公告内容", AppUtil.MSG_INPUT);
                }
            }
            // Adding from contacts uses the first contact group's p2 as the list to pick from. If
            // there is no contact group or its p2 is missing, no dialog opens.
            if (msg.arg1 == 2) {
                String[] choice = (String[]) msg.obj;
                if (choice[0].equals("通过通信录")) {
                    ArrayList contactGroups = this.host.dataStore.getGroupList(AppUtil.GROUP_CONTACTS, this.host.userId);
                    if (contactGroups != null && contactGroups.size() > 0) {
                        String subject = (String) ((HashMap) contactGroups.get(0)).get("p2");
                        if (subject != null) {
                            this.host.groupAdapter.items = this.host.dataStore.getUserList(subject, this.host.userId);
                            // Rows show their p25 text in the dialog.
                            this.host.groupAdapter.textKey = "p25";
                            // options[0] is p21. The contacts input branch reads the checked
                            // rows' values through this key, so the two must stay in step.
                            this.host.groupAdapter.options = new String[]{"p21"};
                            this.host.toaster.showAdapterListDialog(this.host.groupAdapter, "请选择通信录号码", AppUtil.MSG_INPUT, AppUtil.INPUT_CONTACTS);
                        }
                    }
                }
                if (choice[0].equals("通过DD号")) {
                    // Input id 1 leads to MSG_INPUT branch 1, which invites one id with mode "1".
                    this.host.toaster.showInputDialog("请选择DD号", AppUtil.MSG_INPUT, 1);
                }
                if (choice[0].equals("电话号码")) {
                    // Input id 4 leads to MSG_INPUT branch 4, which invites one phone number with
                    // mode "2".
                    this.host.toaster.showInputDialog("请选择电话号码", AppUtil.MSG_INPUT, 4);
                }
            }
            if (msg.arg1 == 3) {
                String[] picked = (String[]) msg.obj;
                // Choices look like "index-p2", as built by task result 6. For "2-name" the index
                // is 2, and the join uses itemCache row 2's p1.
                String[] parts = picked[0].split("-");
                if (parts != null && parts.length > 1) {
                    // A prefix that is not a number or an index outside itemCache throws, the
                    // exception is caught, and nothing is joined.
                    try {
                        int index = Integer.valueOf(parts[0]).intValue();
                        String cname2 = (String) ((HashMap) this.host.itemCache.get(index)).get("p1");
                        sjw_friend.joinOtherGroup(this.host, "5", this.host.userId, cname2);
                    } catch (Exception e) {
                    }
                }
            }
        }
        if (msg.what == AppUtil.MSG_FORM) {
            // Form results: 1 adds a group from the form array, 2 searches by school, 3 sends a
            // request and 4 syncs the profile.
            if (msg.arg1 == 1) {
                String[] form = (String[]) msg.obj;
                sjw_friend.addGroup(this.host, form);
            }
            if (msg.arg1 == 2) {
                String[] school = (String[]) msg.obj;
                StringBuilder sb7 = new StringBuilder();
                // Joins entries 3, 4, 5, 6 and 0 with "-". For {a, b, c, d, e, f, g} the search
                // text is "d-e-f-g-a", and the search runs in mode "1".
                sb7.append(school[3]).append("-").append(school[4]).append("-").append(school[5]).append("-").append(school[6]).append("-").append(school[0]);
                sjw_friend.searchGroups(this.host, sb7.toString(), "1");
            }
            if (msg.arg1 == 3) {
                String[] form3 = (String[]) msg.obj;
                // The request goes to form3[3], with form3[0], form3[1] and form3[2] joined by "-"
                // as its name and mode "1".
                sjw_friend.startFriendRequest(this.host, form3[3], form3[0] + "-" + form3[1] + "-" + form3[2], this.host.params[0], "1");
            }
            if (msg.arg1 == 4) {
                String[] form4 = (String[]) msg.obj;
                sjw_friend.syncProfile(this.host, form4);
            }
        }
        if (msg.what == AppUtil.MSG_SCHOOL_INPUT && msg.arg1 == 1) {
            String[] schoolInput = (String[]) msg.obj;
            // A typed school name searches in mode "2", unlike the form path above.
            sjw_friend.searchGroups(this.host, schoolInput[0], "2");
        }
        // arg1 is the result code of a background task, and most codes hide the progress view.
        if (msg.what == AppUtil.msgTaskDone) {
            // After result 1, the list with the new group (obj, null on failure) goes to the
            // adapter, and a click on its last row, the new group, is queued rather than handled
            // inline. It therefore runs after this message finishes and reuses the full
            // group-opening path above.
            if (msg.arg1 == 1) {
                this.host.progressHelper.hide();
                if (msg.obj != null)
                    this.host.listAdapter.items = (ArrayList) msg.obj;
                this.host.listAdapter.notifyDataSetChanged();
                Message next = new Message();
                next.what = AppUtil.MSG_ITEM_CLICK;
                next.arg1 = AppUtil.LIST_GROUPS;
                // With four groups in the list, arg2 is 3, the last row.
                next.arg2 = this.host.listAdapter.items.size() - 1;
                this.host.handler.sendMessage(next);
            }
            if (msg.arg1 == 2) {
                this.host.progressHelper.hide();
            }
            if (msg.arg1 == 3) {
                this.host.progressHelper.hide();
            }
            // My own quit or delete: the local member and group rows are deleted before leaving. A
            // class view then closes the screen; other types return to the group list without it.
            if (msg.arg1 == 4) {
                this.host.progressHelper.hide();
                // Both the member row and the group-member record are deleted for the group's
                // app.phone and this user.
                this.host.dataStore.deleteUser(this.host.userId, this.host.app.phone);
                this.host.dataStore.deleteGroupMember(this.host.app.phone, this.host.userId);
                if (this.host.params[1].equals(AppUtil.TYPE_CLASS)) {
                    this.host.finish();
                } else {
                    // The group list loses the row at selectedIndex and is shown again at level 1.
                    this.host.listAdapter.items.remove(this.host.selectedIndex);
                    this.host.lv1.setAdapter(this.host.listAdapter);
                    this.host.pageLevel = 1;
                }
            }
            if (msg.arg1 == 5) {
                this.host.progressHelper.hide();
            }
            if (msg.arg1 == 6) {
                // Builds one "index-p2" label per itemCache row for the picker. The picker's
                // answer comes back as MSG_MENU arg1 3 and is parsed there. Nothing is shown when
                // itemCache is null.
                String[] qun = null;
                if (this.host.itemCache != null) {
                    qun = new String[this.host.itemCache.size()];
                    for (int i = 0; i < this.host.itemCache.size(); i++) {
                        StringBuilder sb8 = new StringBuilder();
                        sb8.append(String.valueOf(i)).append("-").append((String) ((HashMap) this.host.itemCache.get(i)).get("p2"));
                        qun[i] = sb8.toString();
                    }
                    this.host.toaster.showListDialog("请选择要加入的群", "", qun, AppUtil.MSG_MENU, 3);
                }
            }
            if (msg.arg1 == 7) {
                // The request was accepted by the server; no progress view is hidden here.
                this.host.toaster.showToast("操作请求已被服务器接受");
            }
            if (msg.arg1 == 8) {
                this.host.toaster.showToast("管理员更新成功");
            }
            // Each fetched row is inserted at position 0, so the rows end up first in reverse
            // order: fetched [a, b] placed before existing [c] gives [b, a, c].
            if (msg.arg1 == 9) {
                this.host.progressHelper.hide();
                if (msg.obj != null) {
                    ArrayList fetched = (ArrayList) msg.obj;
                    for (int i = 0; i < fetched.size(); i++) {
                        this.host.friendAdapter.items.add(0, fetched.get(i));
                    }
                }
                this.host.friendAdapter.notifyDataSetChanged();
            }
            if (msg.arg1 == 10) {
                // Asks the service to sync groups by broadcasting the sync command with ARG_GROUPS
                // as its argument.
                String[] args = {AppUtil.ARG_GROUPS};
                Intent broadcast = new Intent();
                broadcast.setAction(AppUtil.ACTION_SERVICE);
                broadcast.putExtra(AppUtil.EXTRA_COMMAND, AppUtil.COMMAND_SYNC);
                broadcast.putExtra(AppUtil.EXTRA_ARGS, args);
                this.host.sendBroadcast(broadcast);
                this.host.progressHelper.hide();
            }
            if (msg.arg1 == 11) {
                this.host.progressHelper.hide();
                this.host.app.infoMap.get("p5");
                this.host.app.infoMap.get("p4");
                // Shows the class list after loading finishes.
                this.host.showClassList();
            }
            if (msg.arg1 == 12) {
                this.host.progressHelper.hide();
                // Closes the screen once the task is done.
                this.host.finish();
            }
            if (msg.arg1 == 13) {
                this.host.progressHelper.hide();
            }
        }
        if (msg.what == AppUtil.MSG_INPUT) {
            // Collects the p21 value of each row checked with "yes". A row without a "check" key
            // counts as "no".
            if (msg.arg1 == AppUtil.INPUT_CONTACTS) {
                ArrayList pused = new ArrayList();
                for (int s3 = 0; s3 < this.host.groupAdapter.items.size(); s3++) {
                    String che = "no";
                    if (((HashMap) this.host.groupAdapter.items.get(s3)).containsKey("check")) {
                        che = (String) ((HashMap) this.host.groupAdapter.items.get(s3)).get("check");
                    }
                    if (che.equals("yes")) {
                        pused.add((String) ((HashMap) this.host.groupAdapter.items.get(s3)).get(this.host.groupAdapter.options[0]));
                    }
                }
                // The invite runs only when arg2 is 1, and uses mode "2".
                if (msg.arg2 == 1) {
                    sjw_friend.inviteMembers(this.host, pused, "2");
                }
            }
            if (msg.arg1 == 1) {
                String[] ddInput = (String[]) msg.obj;
                ArrayList nusd = new ArrayList();
                nusd.add(ddInput[0]);
                // A single entered id is wrapped in a list so the same invite call can be used.
                sjw_friend.inviteMembers(this.host, nusd, "1");
            }
            if (msg.arg1 == 2) {
                String[] nameInput = (String[]) msg.obj;
                sjw_friend.startFriendRequest(this.host, nameInput[0], "", this.host.params[0], "2");
            }
            if (msg.arg1 == 3) {
                // notice[0] is the title and notice[1] the content. After sending, the views show
                // the content and the title joined to today's MM-dd by "-".
                String[] notice = (String[]) msg.obj;
                sjw_friend.sendNotice(this.host, notice);
                this.host.announcementContent.setText(notice[1]);
                StringBuilder sb9 = new StringBuilder();
                sb9.append(notice[0]).append("-").append(AppUtil.formatDate("MM-dd"));
                this.host.announcementTime.setText(sb9.toString());
                ((HashMap) this.host.listAdapter.items.get(this.host.selectedIndex)).put("p7", notice[1]);
                ((HashMap) this.host.listAdapter.items.get(this.host.selectedIndex)).put("p8", AppUtil.formatDate("MM-dd"));
                ((HashMap) this.host.listAdapter.items.get(this.host.selectedIndex)).put("p9", notice[0]);
                String groupId3 = (String) ((HashMap) this.host.listAdapter.items.get(this.host.selectedIndex)).get("p6");
                this.host.dataStore.saveGroupList(this.host.listAdapter.items, "p5", "p6", "p2", groupId3);
            }
            if (msg.arg1 == 4) {
                String[] phoneInput = (String[]) msg.obj;
                ArrayList nusd2 = new ArrayList();
                nusd2.add(phoneInput[0]);
                sjw_friend.inviteMembers(this.host, nusd2, "2");
            }
            if (msg.arg1 == 5) {
                String[] circleInput = (String[]) msg.obj;
                sjw_friend.startFriendRequest(this.host, circleInput[0], this.host.groupId, this.host.params[0], "1");
            }
        }
        if (msg.what == AppUtil.MSG_CIRCLE_JOIN && msg.arg1 == 1) {
            // obj is the id of the circle to join.
            sjw_friend.joinGroup(this.host, (String) msg.obj);
        }
        if (msg.what == AppUtil.MSG_CLASSES_LOADED) {
            this.host.progressHelper.hide();
            // INVISIBLE (4) below hides the count badge but keeps its space, unlike GONE.
            this.host.central.setText("以下列表是你所在学校的所有班级兴趣圈，点击即可申请加入。");
            // The names found replace the class list's items, and the class list replaces
            // whatever adapter the list view held.
            this.host.classAdapter.items.clear();
            // obj has to be a list of strings, because the click and join-confirm branches cast
            // each class item to String.
            this.host.classAdapter.items.addAll((ArrayList) msg.obj);
            this.host.lv1.setAdapter(this.host.classAdapter);
            this.host.classAdapter.notifyDataSetChanged();
            this.host.countView.setVisibility(4);
            this.host.offerSearchResult();
        }
        if (msg.what == AppUtil.MSG_JOIN_CONFIRM && msg.arg1 == 1) {
            // For circles, arg2 indexes interestGroups, and the row's p2 is the group that is
            // joined.
            if (this.host.params[1].equals(AppUtil.TYPE_CIRCLE)) {
                sjw_friend.joinGroup(this.host, (String) ((HashMap) this.host.interestGroups.get(msg.arg2)).get("p2"));
            }
            if (this.host.params[1].equals(AppUtil.TYPE_CLASS)) {
                // The class string is split on "-". For "x-y-z" with p5 "S", the request goes to
                // "x" with the name "S-z-y".
                String[] classParts = ((String) this.host.classAdapter.items.get(msg.arg2)).split("-");
                String classId = classParts[0];
                String className = (String) this.host.app.infoMap.get("p5") + "-" + classParts[2] + "-" + classParts[1];
                sjw_friend.startFriendRequest(this.host, classId, className, this.host.params[0], "1");
            }
        }
    }
}
