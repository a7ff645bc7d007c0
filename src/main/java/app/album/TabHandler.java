/*
 * Handles sjw_yxyy's tab selections and the end of the list load, both on the UI thread.
 */
package app.album;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

final class TabHandler extends Handler {
    final sjw_yxyy owner;

    TabHandler(sjw_yxyy owner) {
        super();
        this.owner = owner;
    }

    public final void handleMessage(Message msg) {
        if (msg.what == AppUtil.MSG_TAB_SELECT && msg.arg1 == AppUtil.TAB_SELECT_ARG) {
            // arg2 is the position in the menu adapter's items, and each item is a map whose "txt"
            // entry is the label.
            String selectedTab = (String) ((HashMap) this.owner.menuAdapter.items.get(msg.arg2)).get("txt");
            // Only the games and apps labels switch to the grid, as tab 1 and tab 2; any other
            // label does nothing.
            if (selectedTab.equals("游戏")) {
                this.owner.gridLayout.setVisibility(0);
                this.owner.navLayout.setVisibility(8);
                sjw_yxyy.showTab(this.owner, 1);
            }
            if (selectedTab.equals("应用")) {
                this.owner.gridLayout.setVisibility(0);
                this.owner.navLayout.setVisibility(8);
                sjw_yxyy.showTab(this.owner, 2);
            }
        }

        // LoadAppListThread sends this once a non-empty list has been saved.
        if (msg.what == AppUtil.MSG_TASK_RESULT && msg.arg1 == 1) {
            this.owner.splitItems();
            this.owner.loader.hide();
        }
    }
}
