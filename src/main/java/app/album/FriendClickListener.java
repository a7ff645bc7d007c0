/*
 * One click listener serves the activity's back button, edit button, both tabs and im. onClick
 * tests v against each of them with equals in separate if blocks, so a view that matches none does
 * nothing. What a click does depends on state read from the sjw_friend activity: pageLevel, the
 * group type in params[0] and params[1], the tabs' current text and whether leftTab is checked.
 * Most branches swap lv1 between listAdapter, classAdapter, friendAdapter and gridAdapter2 and set
 * visibilities (0 visible, 4 invisible, 8 gone). The edit branch opens toaster menus, and the im
 * branch starts sjw_chat_new.
 */
package app.album;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;

final class FriendClickListener implements View.OnClickListener {
    /**
     * The activity whose views and state every branch reads and changes; it is supplied at
     * construction.
     */
    final sjw_friend activity;

    FriendClickListener(sjw_friend sjw_friend) {
        this.activity = sjw_friend;
    }

    @Override
    public final void onClick(View v) {
        // Back steps up one level. Level 1 finishes the activity, and level 2 returns to level 1
        // and restores the list header. Any other pageLevel falls through with no effect.
        if (this.activity.backButton.equals(v)) {
            switch (this.activity.pageLevel) {
                case 1:
                    this.activity.finish();
                    break;
                case 2:
                    this.activity.pageLevel = this.activity.pageLevel - 1;
                    this.activity.central.setVisibility(0);
                    // listAdapter is the default for level 1. The class and circle cases below
                    // replace it with classAdapter.
                    this.activity.lv1.setAdapter(this.activity.listAdapter);
                    // Both conditions must hold. A class group of another sub-type keeps
                    // listAdapter and its tab labels unchanged.
                    if (this.activity.params[0].equals(AppUtil.classGroup) && this.activity.params[1].equals(AppUtil.classSubType)) {
                        this.activity.leftTab.setText("所有班级");
                        this.activity.rightTab.setText("我的班级");
                        this.activity.central.setText("以下列表是你所在学校的所有班级班级，点击即可申请加入。");
                        this.activity.lv1.setAdapter(this.activity.classAdapter);
                        this.activity.classAdapter.notifyDataSetChanged();
                        // countView is made invisible (4), not gone, so it keeps its space in the
                        // layout.
                        this.activity.countView.setVisibility(4);
                    }
                    if (this.activity.params[0].equals(AppUtil.circleGroup)) {
                        this.activity.leftTab.setText("所有兴趣圈");
                        this.activity.rightTab.setText("我的兴趣圈");
                        this.activity.central.setText("以下列表是你所在学校的所有班级兴趣圈，点击即可申请加入。");
                        this.activity.lv1.setAdapter(this.activity.classAdapter);
                        this.activity.classAdapter.notifyDataSetChanged();
                        this.activity.countView.setVisibility(4);
                    }
                    // Marks leftTab as checked so its state agrees with the level-1 list just
                    // shown. This step runs for every group type.
                    this.activity.leftTab.setChecked(true);
                    break;
            }
        }
        // The edit button is a toggle on its own text. When it reads "编辑", a menu is chosen from
        // the group type, pageLevel and tab state. Any other text ends edit mode by clearing the
        // row flags and restoring "编辑".
        if (this.activity.editButton.equals(v)) {
            if (this.activity.editButton.getText().toString().equals("编辑")) {
                // For class groups, the two levels differ only in the first item of the left-tab
                // menu: level 2 offers "退出班级" where level 1 offers "增加班级". The right tab and other
                // sub-types get the same menus at both levels.
                if (this.activity.params[0].equals(AppUtil.classGroup)) {
                    if (this.activity.pageLevel == 2) {
                        if (this.activity.params[1].equals(AppUtil.classSubType)) {
                            if (this.activity.leftTab.isChecked()) {
                                this.activity.toaster.showListDialog("请选择", "", new String[]{"退出班级", "浏览其他班级", "浏览其他学校"}, AppUtil.MSG_MENU, 1);
                            } else {
                                this.activity.toaster.showListDialog("发布动态", "", new String[]{"发布动态"}, AppUtil.MSG_MENU, 1);
                            }
                        } else {
                            this.activity.toaster.showListDialog("请选择", "", new String[]{"增加班级"}, AppUtil.MSG_MENU, 1);
                        }
                    }
                    if (this.activity.pageLevel == 1) {
                        if (this.activity.params[1].equals(AppUtil.classSubType)) {
                            if (this.activity.leftTab.isChecked()) {
                                this.activity.toaster.showListDialog("请选择", "", new String[]{"增加班级", "浏览其他班级", "浏览其他学校"}, AppUtil.MSG_MENU, 1);
                            } else {
                                this.activity.toaster.showListDialog("发布动态", "", new String[]{"发布动态"}, AppUtil.MSG_MENU, 1);
                            }
                        } else {
                            this.activity.toaster.showListDialog("请选择", "", new String[]{"增加班级"}, AppUtil.MSG_MENU, 1);
                        }
                    }
                }
                // Company groups get one menu per level. A pageLevel other than 1 or 2 shows
                // nothing.
                if (this.activity.params[0].equals(AppUtil.companyGroup)) {
                    if (this.activity.pageLevel == 1) {
                        this.activity.toaster.showListDialog("请选择", "", new String[]{"增加单位"}, AppUtil.MSG_MENU, 1);
                    }
                    if (this.activity.pageLevel == 2) {
                        this.activity.toaster.showListDialog("请选择", "", new String[]{"增加同事", "单位公告", "删除公司", "退出公司", "删除同事"}, AppUtil.MSG_MENU, 1);
                    }
                }
                // Circle groups have a fixed level-1 menu. At level 2, the checked tab picks
                // between two menus.
                if (this.activity.params[0].equals(AppUtil.circleGroup)) {
                    if (this.activity.pageLevel == 1) {
                        this.activity.toaster.showListDialog("请选择", "", new String[]{"新建兴趣圈", "加入其它兴趣圈"}, AppUtil.MSG_MENU, 1);
                    }
                    if (this.activity.pageLevel == 2) {
                        if (this.activity.leftTab.isChecked()) {
                            this.activity.toaster.showListDialog("请选择", "", new String[]{"增加好友", "删除兴趣圈"}, AppUtil.MSG_MENU, 1);
                        } else {
                            this.activity.toaster.showListDialog("发布动态", "", new String[]{"发布动态"}, AppUtil.MSG_MENU, 1);
                        }
                    }
                }
                // Friend groups show the same single-item menu at every pageLevel.
                if (this.activity.params[0].equals(AppUtil.friendGroup)) {
                    this.activity.toaster.showListDialog("请选择", "", new String[]{"删除好友"}, AppUtil.MSG_MENU, 1);
                }
            } else {
                // Leaving edit mode sets each row's addop, delop and xdel flags to "no", then
                // calls notifyDataSetChanged once to redraw the list. When items is null, only the
                // button text is reset.
                if (this.activity.friendAdapter.items != null) {
                    for (int i = 0; i < this.activity.friendAdapter.items.size(); i++) {
                        ((HashMap) this.activity.friendAdapter.items.get(i)).put("addop", "no");
                        ((HashMap) this.activity.friendAdapter.items.get(i)).put("delop", "no");
                        ((HashMap) this.activity.friendAdapter.items.get(i)).put("xdel", "no");
                    }
                    this.activity.friendAdapter.notifyDataSetChanged();
                }
                this.activity.editButton.setText("编辑");
            }
        }
        // rightTab's action is chosen by its current label, so the labels set in the back branch
        // above also decide what this click does. A label that matches none of the cases does
        // nothing.
        if (this.activity.rightTab.equals(v)) {
            CharSequence cs = this.activity.rightTab.getText().toString();
            if (cs.equals("搜寻班级")) {
                this.activity.toaster.showMoreSelectDialog("查找并加入班级", "选择学校", "输入班级", "查找", AppUtil.MSG_FORM, 2, 2);
            }
            if (cs.equals("搜寻公司")) {
                this.activity.toaster.showSimpleInputDialog("查找并加入公司", "查找", "放弃", AppUtil.MSG_SCHOOL_INPUT, 1);
            }
            // Both dynamics labels follow the same steps: hide im and the header text, prepare the
            // list, attach gridAdapter2, load dynamicGroup, then hide countView and reset it to
            // "0".
            if (cs.equals("班级那些事")) {
                this.activity.im.setVisibility(8);
                this.activity.central.setVisibility(8);
                this.activity.prepareDynamicList();
                this.activity.lv1.setAdapter(this.activity.gridAdapter2);
                this.activity.loadDynamics(this.activity.dynamicGroup);
                this.activity.countView.setVisibility(8);
                this.activity.countView.setText("0");
            }
            if (cs.equals("兴趣圈动态")) {
                // Only the circle version forces pageLevel to 2; the class version leaves
                // pageLevel unchanged.
                this.activity.pageLevel = 2;
                this.activity.im.setVisibility(8);
                this.activity.central.setVisibility(8);
                this.activity.prepareDynamicList();
                this.activity.lv1.setAdapter(this.activity.gridAdapter2);
                this.activity.loadDynamics(this.activity.dynamicGroup);
                this.activity.countView.setVisibility(8);
                this.activity.countView.setText("0");
            }
            if (cs.equals("我的班级")) {
                this.activity.central.setText("以下列表是你建立或进入过的班级，点击即可进入。点击右上方编辑键可增加班级，浏览其他班级");
                this.activity.lv1.setAdapter(this.activity.listAdapter);
                // Rebuilds listAdapter from the local database on every tap. A row is kept when its
                // p4 contains the app's p5 value as a substring. For example, p5 "12" matches p4
                // "3,12".
                ArrayList groups = this.activity.dataStore.getGroupList(this.activity.params[0], this.activity.userId);
                String str = (String) this.activity.app.infoMap.get("p5");
                this.activity.listAdapter.items.clear();
                for (int i2 = 0; i2 < groups.size(); i2++) {
                    String value = (String) ((HashMap) groups.get(i2)).get("p4");
                    // A missing p4 counts as "0". Such a row is kept only when p5 is a substring
                    // of "0", for example when p5 is "0" itself.
                    if (value == null) {
                        value = "0";
                    }
                    if (value.indexOf(str) >= 0) {
                        this.activity.listAdapter.items.add((HashMap) groups.get(i2));
                    }
                }
                // refreshClassList runs after items is rebuilt and before the redraw.
                this.activity.refreshClassList();
                this.activity.listAdapter.notifyDataSetChanged();
            }
            if (cs.equals("我的兴趣圈")) {
                this.activity.central.setText("以下列表是你建立或进入过的兴趣圈，点击即可进入。点击右上方编辑键可新建或加入其它兴趣圈");
                this.activity.lv1.setAdapter(this.activity.listAdapter);
                ArrayList circles = this.activity.dataStore.getGroupList(this.activity.params[0], this.activity.userId);
                // items is cleared in place rather than replaced, so listAdapter, already set on
                // lv1, shows the new rows after notifyDataSetChanged.
                this.activity.listAdapter.items.clear();
                for (int i3 = 0; i3 < circles.size(); i3++) {
                    CharSequence charSequence = (String) ((HashMap) circles.get(i3)).get("p4");
                    // A null p4 again becomes "0", which matches only when groupId equals "0".
                    if (charSequence == null) {
                        charSequence = "0";
                    }
                    // Unlike the class list, circles need an exact match of p4 against
                    // groupId (my school number).
                    if (charSequence.equals(this.activity.groupId)) {
                        this.activity.listAdapter.items.add((HashMap) circles.get(i3));
                    }
                }
                this.activity.listAdapter.notifyDataSetChanged();
            }
        }
        // leftTab also acts according to its label; a label that matches no case does nothing.
        if (this.activity.leftTab.equals(v)) {
            CharSequence charSequence2 = this.activity.leftTab.getText().toString();
            // Shows friendAdapter's list, with im visible and the header text gone.
            if (charSequence2.equals("我的同学")) {
                this.activity.lv1.setAdapter(this.activity.friendAdapter);
                this.activity.im.setVisibility(0);
                this.activity.central.setVisibility(8);
            }
            // This label returns to level 1. Both tabs and countView become invisible, and im and
            // the header text become visible. lv1 shows listAdapter without a data refresh.
            if (charSequence2.equals("我的兴趣圈")) {
                this.activity.im.setVisibility(0);
                this.activity.central.setVisibility(0);
                this.activity.rightTab.setVisibility(4);
                this.activity.leftTab.setVisibility(4);
                this.activity.countView.setVisibility(4);
                this.activity.lv1.setAdapter(this.activity.listAdapter);
                this.activity.pageLevel = 1;
            }
            if (charSequence2.equals("所有兴趣圈")) {
                this.activity.central.setText("以下列表是你所在学校的所有班级兴趣圈，点击即可申请加入。");
                this.activity.lv1.setAdapter(this.activity.classAdapter);
                this.activity.classAdapter.notifyDataSetChanged();
            }
            if (charSequence2.equals("所有班级")) {
                this.activity.central.setText("以下列表是你所在学校的所有班级班级，点击即可申请加入。");
                this.activity.lv1.setAdapter(this.activity.classAdapter);
                this.activity.classAdapter.notifyDataSetChanged();
            }
        }
        // Opens sjw_chat_new for the open group with startActivity, so no result comes back to
        // this listener.
        if (this.activity.im.equals(v)) {
            Intent intent = new Intent();
            intent.setClass(this.activity, sjw_chat_new.class);
            // The open group's sn (app.phone) is sent as both "shemem" and "qunsn". chattype "2" with qjpos "0"
            // selects the group chat mode.
            intent.putExtra("shemem", this.activity.app.phone);
            intent.putExtra("qjpos", "0");
            // "group" carries the group type from params[0], and "qunna" carries the activity's
            // groupName.
            intent.putExtra("group", this.activity.params[0]);
            intent.putExtra("qunsn", this.activity.app.phone);
            intent.putExtra("qunna", this.activity.groupName);
            intent.putExtra("chattype", "2");
            this.activity.startActivity(intent);
        }
    }
}
