/*
 * Handles every click on the sjw_chat_new screen by comparing the clicked view with the activity's
 * buttons, avatars and input box, then toggles panels, sends text or opens dialogs through
 * activity.toaster. Most actions need activity.loading to be true and do nothing before that.
 * Finishing, switching input mode and tapping the input box do not check it. The activity's
 * initialized and showingMore flags track whether moreLayout and chatTxLayout are shown, and each
 * branch that changes one of those layouts also sets its flag.
 */
package app.album;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.ArrayList;
import java.util.HashMap;

final class ChatClickListener3 implements View.OnClickListener {

	final sjw_chat_new activity;

	ChatClickListener3(sjw_chat_new sjw_chat_new) {
		activity = sjw_chat_new;
	}

	@Override
	public final void onClick(View view) {
		// Each check is a separate if rather than else-if, so a view that matched several fields
		// would run every matching branch.
		if (activity.selectDqButton.equals(view)) {
			activity.finish();
		}
		// The input is cleared and the keyboard hidden only after sendTextMessage has run.
		if (activity.sendButton.equals(view) && activity.loading) {
			sjw_chat_new.sendTextMessage(activity);
			activity.inputEdit.setText("");
			// hideSoftInputFromWindow needs the window token of the view the keyboard serves, here
			// inputEdit; flag 0 sets no hide-implicit-only restriction.
			InputMethodManager inputmethodmanager = (InputMethodManager) activity
					.getSystemService("input_method");
			inputmethodmanager.hideSoftInputFromWindow(
					activity.inputEdit.getWindowToken(), 0);
		}
		if (activity.selectMsButton.equals(view) && activity.loading) {
			// A tap flips both the panel and the flag; for example, initialized false shows
			// moreLayout and sets it to true.
			if (activity.initialized) {
				activity.moreLayout.setVisibility(View.GONE);
				activity.initialized = false;
			} else {
				activity.moreLayout.setVisibility(View.VISIBLE);
				activity.initialized = true;
			}
		}

		// Text mode shows the edit box and send button, hides the hold-to-talk button, and closes
		// the more panel with initialized reset to match.
		if (activity.textInputButton.equals(view)) {
			activity.inputEdit.setVisibility(View.VISIBLE);
			activity.voiceChatButton.setVisibility(View.GONE);
			activity.sendButton.setVisibility(View.VISIBLE);
			activity.moreLayout.setVisibility(View.GONE);
			activity.initialized = false;
		}

		// Voice mode is the reverse of text mode: the hold-to-talk button replaces the edit box
		// and send button.
		if (activity.voiceInputButton.equals(view)) {
			activity.inputEdit.setVisibility(View.GONE);
			activity.voiceChatButton.setVisibility(View.VISIBLE);
			activity.sendButton.setVisibility(View.GONE);
			activity.moreLayout.setVisibility(View.GONE);
			activity.initialized = false;
		}

		if (activity.emojiInputButton.equals(view)) {
			activity.inputEdit.setVisibility(View.VISIBLE);
			activity.voiceChatButton.setVisibility(View.GONE);
			activity.sendButton.setVisibility(View.VISIBLE);
			// The face dialog gets msgPopup and argEmoji, the same what and arg1 for which
			// ChatHandler appends a SpannableString to inputEdit.
			activity.toaster.showFaceDialog(AppUtil.msgPopup, AppUtil.argEmoji);
			activity.moreLayout.setVisibility(View.GONE);
			activity.initialized = false;
		}

		if (activity.showAvatarButton.equals(view) && activity.loading) {
			// showingMore follows chatTxLayout, and the button label switches between the
			// show-avatar and hide-avatar texts.
			if (activity.showingMore) {
				activity.chatTxLayout.setVisibility(View.GONE);
				activity.showingMore = false;
				activity.showAvatarButton.setText("显示形象");
			} else {
				activity.chatTxLayout.setVisibility(View.VISIBLE);
				activity.showingMore = true;
				activity.showAvatarButton.setText("隐藏形象");
			}
		}

		// Tapping the input box always collapses the avatar panel and resets the label, whatever
		// state it was in.
		if (activity.inputEdit.equals(view)) {
			activity.chatTxLayout.setVisibility(View.GONE);
			activity.showingMore = false;
			activity.showAvatarButton.setText("显示形象");
		}
		if (activity.selfAvatar.equals(view) && activity.loading) {
			// Own profile lines come from app.infoMap: keys p9, p23, p11 and p20 give nickname,
			// member number, gender and unit.
			String[] info = { "昵称：" + activity.app.infoMap.get("p9"),
					"会员号：" + activity.app.infoMap.get("p23"),
					"性别：" + activity.app.infoMap.get("p11"),
					"单位：" + activity.app.infoMap.get("p20") };
			activity.toaster.showListDialog("我的信息", "", info, AppUtil.msgPopup, 0);
		}
		if (activity.peerAvatar.equals(view) && activity.loading) {
			// The peer lines use the same keys from userInfo. String.valueOf turns a missing value
			// into the text null instead of throwing.
			ArrayList info = new ArrayList<>();
			info.add("昵称：" + String.valueOf(activity.userInfo.get("p9")));
			info.add("会员号：" + String.valueOf(activity.userInfo.get("p23")));
			info.add("性别：" + String.valueOf(activity.userInfo.get("p11")));
			info.add("单位：" + String.valueOf(activity.userInfo.get("p20")));

			// Both lists are fetched for ownId, one from the member group table and one from the
			// manager group table.
			ArrayList members = activity.requestHelper.getGroupList(
					AppUtil.memberGroupTable, activity.ownId);
			ArrayList managers = activity.requestHelper.getGroupList(
					AppUtil.managerGroupTable, activity.ownId);

			// Keep only rows whose p3 matches p5; the index stays put after a removal
			for (int i = 0; i < members.size();) {
				// Every row must hold a p3 value, because equals is called on it.
				if (!((HashMap) members.get(i)).get("p3").equals(
						((HashMap) members.get(i)).get("p5"))) {
					members.remove(i);
				} else {
					i++;
				}
			}
			for (int i = 0; i < managers.size();) {
				if (!((HashMap) managers.get(i)).get("p3").equals(
						((HashMap) managers.get(i)).get("p5"))) {
					managers.remove(i);
				} else {
					i++;
				}
			}
			if (members != null && managers != null) {
				// msgGroupInvite is the what code that ChatHandler reads, with arg2 choosing
				// invite or open-page.
				activity.toaster.showFriendDialog(info, members, managers, AppUtil.msgGroupInvite);
			}
		}

		if (activity.addFriendButton.equals(view) && activity.loading) {
			// The prompt names the peer from userInfo p9. msgAddFriend with 1 matches the what and
			// arg1 under which ChatHandler reads a String[] answer.
			String quest = "正在添加" + (String) activity.userInfo.get("p9") + "为好友";
			activity.toaster.showSimpleInputDialog(quest, "添加", "放弃", AppUtil.msgAddFriend, 1);
		}
	}
}
