/*
 * Opens sjw_friend from the category menu. A MSG_ITEM_CLICK from SOURCE_MENU reads the "txt" of
 * row arg2 in host.categoryAdapter.items. Each of two labels starts the activity with a "flag" of
 * "class" or "comm".
 */
package app.album;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

final class FriendGroupHandler extends Handler {

	final sjw_txts host;

	FriendGroupHandler(sjw_txts activity) {
		this.host = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		if (message.what == AppUtil.MSG_ITEM_CLICK) {
			if (message.arg1 == AppUtil.SOURCE_MENU) {
				String code = (String) ((HashMap) host.categoryAdapter.items.get(message.arg2)).get("txt");
				if (code.equals("同学")) {
					// The "param" extra joins the code and "NO" with a hyphen, giving
					// AppUtil.CLASS_CODE followed by "-NO".
					String level = AppUtil.CLASS_CODE + "-" + "NO";
					Intent friendIntent = new Intent();
					friendIntent.setClass(host, sjw_friend.class);
					friendIntent.putExtra("param", level);
					friendIntent.putExtra("flag", "class");
					host.startActivity(friendIntent);
				}
				if (code.equals("同事")) {
					String level = AppUtil.COMMUNITY_CODE + "-" + "NO";
					Intent friendIntent = new Intent();
					friendIntent.setClass(host, sjw_friend.class);
					friendIntent.putExtra("param", level);
					friendIntent.putExtra("flag", "comm");
					host.startActivity(friendIntent);
				}
			}
		}
	}

}
