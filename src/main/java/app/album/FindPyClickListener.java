/*
 * Routes each click on the find screen to its action. The back button steps back a page or closes
 * the screen, and the edit button opens a context-dependent dialog or composer. The three tab
 * buttons swap the list adapter and record the mode (1, 2 or 3). Each check is a separate if, so
 * the view is compared against every button.
 */
package app.album;

import android.content.Intent;
import android.view.View;

final class FindPyClickListener implements View.OnClickListener {
    final sjw_findpy1 findPy;

    FindPyClickListener(sjw_findpy1 findPy) {
        this.findPy = findPy;
    }

    @Override
    public final void onClick(View view) {
        if (this.findPy.backButton.equals(view)) {
            // On the first page the screen closes. Deeper pages restore the content layout, hide
            // both action buttons and the list, and reset sortOrder to "1" before stepping pageNum
            // back.
            if (this.findPy.pageNum == 1) {
                this.findPy.finish();
                this.findPy.pageNum -= 1;
            } else {
                this.findPy.contentLayout.setVisibility(0);
                this.findPy.dingButton.setVisibility(4);
                this.findPy.editButton.setVisibility(4);
                this.findPy.listView.setVisibility(8);
                this.findPy.sortOrder = "1";
                this.findPy.pageNum -= 1;
            }
        }
        this.findPy.dingButton.equals(view);
        if (this.findPy.editButton.equals(view)) {
            if (this.findPy.flag.equals("school")) {
                // In school mode the button's current label, set by the tab handlers below,
                // decides between opening the post composer and the school picker.
                if (this.findPy.editButton.getText().toString().equals("发布动态")) {
                    Intent localIntent1 = new Intent();
                    localIntent1.setClass(this.findPy.context, sjw_tyqmore.class);
                    localIntent1.putExtra("pos", "7");
                    this.findPy.startActivity(localIntent1);
                } else {
                    this.findPy.schoolDialog.show2(AppUtil.dialogType, "选择学校", "", "设置", AppUtil.MSG_SCHOOL_RESULT, 1);
                }
            } else {
                if (this.findPy.pageCount == 1) {
                    // Distance choices in kilometres offered by the seek dialog.
                    int[] arrayOfInt = {1, 2, 5, 10, 20, 50, 100, 500, 1000, 2000, 5000, 10000};
                    this.findPy.toaster.showSeekDialog("邂逅", "邂逅范围", "公里", arrayOfInt, AppUtil.MSG_TIME_OK);
                }
                if (this.findPy.pageCount == 2) {
                    // The filter dialog's options come from a stored config value split on '-'.
                    String[] arrayOfString = this.findPy.requester.getConfigValue(AppUtil.KEY_SCHOOL_LIST).split("-");
                    this.findPy.toaster.showFilterSettingsDialog(AppUtil.MSG_SEARCH_AREA_RESULT, arrayOfString);
                }
            }
        }
        if (this.findPy.tabButton1.equals(view)) {
            this.findPy.editButton.setText("更换学校");
            this.findPy.editButton.setVisibility(0);
            this.findPy.listView.setListAdapter(this.findPy.schoolAdapter);
            this.findPy.mode = 1;
        }
        if (this.findPy.tabButton2.equals(view)) {
            // Tab 2 broadcasts, shows the grid adapter, reloads data and hides the new-message
            // marker.
            sjw_findpy1.sendNotifyBroadcast(this.findPy);
            this.findPy.editButton.setText("发布动态");
            this.findPy.editButton.setVisibility(0);
            this.findPy.listView.setListAdapter(this.findPy.gridAdapter);
            this.findPy.refreshData();
            this.findPy.newMsgView.setVisibility(8);
            this.findPy.mode = 2;
        }
        if (this.findPy.newButton.equals(view)) {
            this.findPy.editButton.setVisibility(4);
            this.findPy.listAdapter.moveUnreadToTop();
            this.findPy.listView.setListAdapter(this.findPy.listAdapter);
            this.findPy.listAdapter.notifyDataSetChanged();
            this.findPy.mode = 3;
        }
    }
}
