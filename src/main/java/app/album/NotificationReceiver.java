/*
 * Reads an int action extra from each broadcast and acts only when it equals cmdNewMessage or
 * cmdNotice. The notice path reads and resets a stored unread flag, then marks chat entries in
 * descViews, found by their key's position in keys.
 */
package app.album;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

/**
 * Handles the service's two broadcasts. A new chat message (cmdNewMessage) processes pending
 * messages and redraws the counts; a notice (cmdNotice) marks the chat entries.
 */
final class NotificationReceiver extends BroadcastReceiver {
	final sjwmain activity;

	NotificationReceiver(sjwmain activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// A missing extra defaults to 0, which matches neither command unless one of them is 0.
		int refreshAction = intent.getIntExtra(AppUtil.EXTRA_ACTION, 0);
		if (refreshAction == AppUtil.cmdNewMessage) {
			this.activity.processPendingMessages(AppUtil.MSG_PENDING);
			this.activity.showMessageCounts();
		}

		if (refreshAction == AppUtil.cmdNotice) {
			String unreadFlag = this.activity.prefs
					.getConfigValue(AppUtil.KEY_UNREAD_FLAG);
			// The flag is cleared right after it is read, so one stored "1" marks the entries
			// once. pendingFlag becomes "yes" on every notice, even when the flag was not "1".
			this.activity.prefs.setConfigValue(AppUtil.KEY_UNREAD_FLAG, "0");
			this.activity.app.pendingFlag = "yes";
			if (unreadFlag.equals("1")) {
				int pos = this.activity.keys
						.indexOf(AppUtil.MENU_CHAT_ALT);
				// indexOf returns -1 for a key absent from keys, so a menu without that entry is
				// skipped.
				if (pos >= 0) {
					((TextView) this.activity.descViews.get(pos))
							.setVisibility(View.VISIBLE);
					((TextView) this.activity.descViews.get(pos))
							.setText("N");
				}
				pos = this.activity.keys.indexOf(AppUtil.MENU_CHAT);
				if (pos >= 0) {
					((TextView) this.activity.descViews.get(pos))
							.setVisibility(View.VISIBLE);
					((TextView) this.activity.descViews.get(pos))
							.setText("N");
				}
				pos = this.activity.keys.indexOf(AppUtil.MENU_CHAT_THIRD);
				// The third chat entry shows "new" where the other two show "N".
				if (pos >= 0) {
					((TextView) this.activity.descViews.get(pos))
							.setVisibility(View.VISIBLE);
					((TextView) this.activity.descViews.get(pos))
							.setText("new");
				}
			}
		}
	}

}
