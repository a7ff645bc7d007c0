/*
 * Handles messages posted to the chat screen and updates sjw_chat_new's views and data. List item
 * actions either play a voice entry or open a member page, and emoji results are appended to the
 * input box. Send status messages report progress, server acceptance, or the final result; after
 * the final result the pending message is stored and the list is reloaded from the database. Group
 * invites post a packet over HTTP. msgLoaded checks the loaded peer and fills the header and list.
 * msgAddFriend sends at most one greeting request per peer, remembered in a config flag.
 */
package app.album;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;

import java.util.ArrayList;
import java.util.HashMap;

final class ChatHandler extends Handler {

	final sjw_chat_new activity;

	ChatHandler(sjw_chat_new sjw_chat_new) {
		super();
		activity = sjw_chat_new;
	}

	@Override
	public final void handleMessage(Message msg) {
		// arg2 is a row index into chatAdapter.messages and obj names the action.
		if (msg.what == AppUtil.msgListItem && msg.arg1 == AppUtil.argItemAction) {
			String cmd = (String) msg.obj;
			if (cmd.equals("play")) {
				String s2 = (String) ((HashMap) activity.chatAdapter.messages
						.get(msg.arg2)).get("p3");

				// Only rows whose p3 is 3 are played, and their p9 value is passed to playVoice.
				if (s2 != null && s2.equals("3")) {
					String s4 = (String) ((HashMap) activity.chatAdapter.messages
							.get(msg.arg2)).get("p9");
					if (s4 != null) {
						sjw_chat_new.playVoice(activity, s4);
					}
				}
			}

			if (cmd.equals("msg")) {
				String mem = (String) ((HashMap) activity.chatAdapter.messages
						.get(msg.arg2)).get("p5");
				// Opens sjw_page with type 20 and lj 0 for the member held in the row's p5.
				Intent intent = new Intent();
				intent.setClass(activity.context, sjw_page.class);
				intent.putExtra("lj", "0");
				intent.putExtra("type", 20);
				intent.putExtra("mem", mem);
				activity.startActivity(intent);
			}
		}

		if (msg.what == AppUtil.msgPopup && msg.arg1 == AppUtil.argEmoji) {
			SpannableString spannableString = (SpannableString) msg.obj;
			activity.inputEdit.append(spannableString);
		}

		// arg1 picks the stage: 1 is progress in arg2, 2 is acceptance (posted by SendThread after
		// its POST returns), 3 is the final result in obj.
		if (msg.what == AppUtil.msgSendStatus) {
			if (msg.arg1 == 1) {
				int i2 = msg.arg2;
				// arg2 is divided by 400 before it reaches the progress bar; for example, 20000
				// gives 50, and integer division drops any remainder.
				int max = i2 / 400;
				activity.toaster.setProgress(max);
			}

			if (msg.arg1 == 2) {
				activity.toaster.showToast("操作请求已被服务器接受");
			}

			if (msg.arg1 == 3) {
				String result = (String) msg.obj;
				// A null result becomes 0-0, which takes the failure branch.
				if (result == null) {
					result = "0-0";
				}

				// obj must contain a dash, since resultParts[1] is read in both branches. For
				// example, 20-1234 stores 1234 in p8 with the sent status, while 5-1234 stores it
				// with the failed status.
				String[] resultParts = result.split("-");
				if (resultParts[0].equals("20")) {
					activity.pendingMessage.put("p8", resultParts[1]);
					// Both branches record p4 as this peer's last message and insert the pending
					// message; they differ only in the p11 status text.
					activity.requestHelper.setConfigValue(AppUtil.lastMsgKeyPrefix + activity.otherId,
							(String) activity.pendingMessage.get("p4"));
					activity.pendingMessage.put("p11", "已发送");
					activity.requestHelper.insertMessage(activity.pendingMessage,
							activity.ownId, activity.otherId, AppUtil.sendDirection,
							(String) activity.pendingMessage.get("p7"),
							(String) activity.pendingMessage.get("p8"),
							AppUtil.sendStatus, activity.userKey);
				} else {
					activity.pendingMessage.put("p8", resultParts[1]);
					activity.requestHelper.setConfigValue(AppUtil.lastMsgKeyPrefix + activity.otherId,
							(String) activity.pendingMessage.get("p4"));
					activity.pendingMessage.put("p11", "发送失败");
					activity.requestHelper.insertMessage(activity.pendingMessage,
							activity.ownId, activity.otherId, AppUtil.sendDirection,
							(String) activity.pendingMessage.get("p7"),
							(String) activity.pendingMessage.get("p8"),
							AppUtil.sendStatus, activity.userKey);
				}
				// The list is reloaded from the database instead of patched, so it includes the
				// row just inserted.
				activity.chatAdapter.messages = activity.requestHelper
						.queryMessages(activity.tempKey, activity.tempValue);
				activity.chatAdapter.myId = activity.ownId;
				activity.chatAdapter.notifyDataSetChanged();
			}
		}

		// arg2 values 1 and 2 build the same invite with obj as the group name; 4 opens the peer's
		// page.
		if ((msg.what == AppUtil.msgGroupInvite) && (msg.arg1 == 1)) {
			if (msg.arg2 == 1) {
				// items is cleared first, so only these seven fields, in this order, go into the
				// 572 packet.
				activity.items.clear();
				activity.items.add("1");
				activity.items.add(activity.otherId);
				activity.items.add("1");
				activity.items.add((String) msg.obj);
				activity.items.add("1");
				activity.items.add("1");
				activity.items.add(activity.ownId + "请求你加入群"
						+ (String) msg.obj);

				byte[] abyte1 = AppUtil.buildPacket(activity.ownId, "572",
						AppUtil.encodeList((ArrayList) null), activity.items);

				// httpPost is called directly inside handleMessage, not on a separate thread as
				// SendThread does.
				activity.httpClient.httpPost(abyte1, AppUtil.serverHost, AppUtil.timeout);
			}

			if (msg.arg2 == 2) {
				activity.items.clear();
				activity.items.add("1");
				activity.items.add(activity.otherId);
				activity.items.add("1");
				activity.items.add((String) msg.obj);
				activity.items.add("1");
				activity.items.add("1");
				activity.items.add(activity.ownId + "请求你加入群"
						+ (String) msg.obj);

				byte[] abyte2 = AppUtil.buildPacket(activity.ownId, "572",
						AppUtil.encodeList((ArrayList) null), activity.items);
				activity.httpClient.httpPost(abyte2, AppUtil.serverHost, AppUtil.timeout);
			}

			if (msg.arg2 == 4) {
				Intent intent = new Intent();
				intent.setClass(activity.context, sjw_page.class);
				intent.putExtra("type", 20);
				intent.putExtra("lj", "0");
				intent.putExtra("mem", activity.otherId);
				activity.startActivity(intent);
			}
		}

		if (msg.what == AppUtil.msgLoaded) {
			// Loading passes for any chatType other than 1, or for chatType 1 when userInfo has
			// more than 26 entries; otherwise the screen closes.
			boolean ok = false;

			if (activity.userInfo != null && activity.userInfo.size() > 26) {
				ok = true;
			}

			if (!activity.chatType.equals("1")) {
				ok = true;
			}

			if (!ok) {
				activity.finish();
			} else {
				if (activity.chatType.equals("1")) {
					// chatType 1 also needs otherId and groupFlag. Both avatars are scaled to
					// avatarWidth by avatarHeight, or fall back to R.drawable.def when no bitmap
					// loads.
					if (activity.otherId != null && activity.groupFlag != null) {
						activity.chaterNameView
								.setText((String) activity.userInfo.get("p9"));

						Bitmap avatar = AppUtil
								.loadBitmap((String) activity.userInfo.get("p1"),
										activity.context);
						if (avatar != null) {
							activity.peerAvatar.setImageBitmap(AppUtil.scaleBitmap(
									avatar, activity.avatarWidth,
									activity.avatarHeight));
						} else {
							activity.peerAvatar.setImageResource(R.drawable.def);
						}

						Bitmap selfintent = AppUtil.loadBitmap(
								(String) activity.app.infoMap.get("p1"),
								activity.context);
						if (selfintent != null) {
							activity.selfAvatar.setImageBitmap(AppUtil.scaleBitmap(
									selfintent, activity.avatarWidth,
									activity.avatarHeight));
						} else {
							activity.selfAvatar.setImageResource(R.drawable.def);
						}

					} else {
						activity.finish();
					}

				} else {
					// Other chat types disable the friend, avatar and market buttons and show
					// groupName as the title.
					activity.addFriendButton.setEnabled(false);
					activity.showAvatarButton.setEnabled(false);
					activity.marketButton.setEnabled(false);
					activity.chaterNameView.setText(activity.groupName);
				}
				activity.chatAdapter.messages = activity.requestHelper.queryMessages(
						activity.tempKey, activity.tempValue);
				activity.chatAdapter.myId = activity.ownId;
				activity.chatAdapter.notifyDataSetChanged();
				activity.chatAdapter.notifyDataSetChanged();
				// Scrolls to the newest message, which is the last index of the reloaded list.
				activity.chatList.setSelection(activity.chatAdapter.messages
						.size() - 1);
				if (activity.requestHelper
						.getConfigValue(AppUtil.greetedKeyPrefix + activity.otherId).equals("OK")) {
					activity.requestHelper.setConfigValue(AppUtil.greetedKeyPrefix + activity.otherId, "0");
				}

				// setLoading runs only after the header, avatars and list are filled.
				sjw_chat_new.setLoading(activity);
			}
		}
		if (msg.what == AppUtil.msgAddFriend && msg.arg1 == 1) {
			// The greeting defaults to the hello text when the dialog gives no String[].
			String quest = "你好";
			String[] result = (String[]) msg.obj;
			if (result == null) {
				quest = "你好";
			} else {
				quest = result[0];
			}
			ArrayList friends = activity.requestHelper.getGroupList(
					AppUtil.friendTable, activity.ownId);
			if (friends != null && friends.size() > 0) {
				// For each friend row whose p3 equals ownId, a request goes out with that row's p2
				// unless the greeted flag for otherId is already yes. Setting the flag to yes
				// after the first send blocks later rows and later taps.
				for (int i = 0; i < friends.size(); i++) {
					if (((String) ((HashMap) friends.get(i)).get("p3"))
							.equals(activity.ownId)) {
						if (!activity.requestHelper.getConfigValue(
								AppUtil.greetedKeyPrefix + activity.otherId).equals("yes")) {
							String praiseToken = (String) ((HashMap) friends.get(i))
									.get("p2");
							sjw_chat_new.sendChatRequest(activity, activity.otherId,
									praiseToken, quest);
							activity.requestHelper.setConfigValue(AppUtil.greetedKeyPrefix + activity.otherId,
									"yes");
						}
					}
				}
			}
		}
	}
}
