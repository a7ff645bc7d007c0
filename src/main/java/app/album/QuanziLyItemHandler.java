/*
 * Handles list actions on the sjw_quanzi_ly screen. A tap on a row of message type "20" clears
 * that row's unread count in host.app.mapB and opens sjw_chat_new for the member. A long press on
 * either list stores the row's id, the user and the position in host fields before asking for
 * confirmation. MSG_REFRESH shows the progress dialog.
 */
package app.album;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

final class QuanziLyItemHandler extends Handler {

	final sjw_quanzi_ly host;

	QuanziLyItemHandler(sjw_quanzi_ly activity) {
		this.host = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void handleMessage(Message message) {
		if (message.what == AppUtil.MSG_LOAD_DONE) {
			int arg1 = message.arg1;
		}
		// showConfirmDialog below is given MSG_CONFIRM as its reply code. An arg1 of 1 reloads the list.
		if (message.what == AppUtil.MSG_CONFIRM) {
			if (message.arg1 == 1) {
				host.deleteSelectedMessage();
			}
		}
		if (message.what == AppUtil.MSG_ITEM_ACTION) {
			if (message.arg1 == AppUtil.ACTION_SELECT) {
				String[] messages = (String[]) message.obj;
				String action = "0";
				// The object is expected as {type, action}. A null or shorter array resets
				// host.msgType to "0". That leads to the else branch, where action "0" matches
				// nothing.
				if (messages != null && messages.length > 1) {
					host.msgType = messages[0];
					action = messages[1];
				} else {
					host.msgType = "0";
					action = "0";
				}
				if (host.msgType.equals("20")) {
					if (action.equals("SEL")) {
						String groupType = "0";
						// Each later match overrides the default "0". For example, listType "2"
						// gives GROUP_TYPE_TWO, and any value other than "1", "2" or "3" leaves
						// "0".
						groupType = host.listType.equals("1") ? AppUtil.GROUP_TYPE_ONE
								: groupType;
						groupType = host.listType.equals("2") ? AppUtil.GROUP_TYPE_TWO
								: groupType;
						groupType = host.listType.equals("3") ? AppUtil.GROUP_TYPE_THREE
								: groupType;
						// A row without "p5" gives sendId "0", and the entry for "0msg" plus the
						// user id is still reset.
						String sendId = ((HashMap) host.replyAdapter.items
								.get(message.arg2)).containsKey("p5") ? (String) ((HashMap) host.replyAdapter.items
								.get(message.arg2)).get("p5")
								: "0";
						// This is the same p5 + "msg" + user id key that NearbyLoadThread reads as
						// a row's unread count. After the chat opens, that row's count becomes
						// "0".
						host.app.mapB.put(
								sendId + "msg"
										+ AppUtil.getUserId(host.app.loginName), "0");
						Intent intent = new Intent();
						intent.setClass(host, sjw_chat_new.class);
						intent.putExtra("shemem", sendId);
						intent.putExtra("group", groupType);
						String txsid = host.titleView.getText().toString();
						txsid = txsid == null ? "0" : txsid;
						intent.putExtra("qjpos", txsid);
						intent.putExtra("qunsn", host.shopId);
						intent.putExtra("chattype", "11");
						intent.putExtra("qunna", "夜店");
						host.startActivity(intent);
					}
					if (action.equals("LONG")) {
						host.msgId = (String) ((HashMap) host.replyAdapter.items.get(
								message.arg2)).get("p5");
						host.replyId = host.userId;
						host.itemPosition = message.arg2;
						host.requestHelper
								.showConfirmDialog(
										"是否删除",
										"点击删除，将删除与对方的所有聊天记录，点击返回，则不删除任何内容",
										"删除", "返回", AppUtil.MSG_CONFIRM, false);
					}
				} else {
					// For a type other than "20" the row comes from postAdapter instead of
					// replyAdapter, and only a long press is handled.
					// Its rows are my own messages, so the other member is their recipient p1.
					if (action.equals("LONG")) {
						host.msgId = (String) ((HashMap) host.postAdapter.items.get(
								message.arg2)).get("p1");
						host.replyId = host.userId;
						host.itemPosition = message.arg2;
						host.requestHelper
								.showConfirmDialog(
										"是否删除",
										"点击删除，将删除与对方的所有聊天记录，点击返回，则不删除任何内容",
										"删除", "返回", AppUtil.MSG_CONFIRM, false);
					}
				}
			}
		}
		if (message.what == AppUtil.MSG_REFRESH) {
			host.progressDialog.show();
		}
	}

}
