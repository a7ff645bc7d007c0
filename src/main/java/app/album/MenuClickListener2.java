/*
 * Routes a tap on the main menu to the matching screen. The clicked view is looked up in the
 * activity's frames list, and the key at the same index in keys picks the destination. The
 * matching count and description views are hidden first, and the key is stored in app.loginName.
 * Most destinations need app.loggedIn and show a login confirm dialog otherwise; several also show
 * a school popup while checkProfileMissing returns 1. The ddLayout and quickButton checks at the
 * end run for any click, whatever key was found.
 */
package app.album;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

final class MenuClickListener2 implements View.OnClickListener {

	final sjwmain activity;

	MenuClickListener2(sjwmain activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Defaults for a view that is not one of the frames; menuIndex is reused below as the
		// badge index for the sort entry.
		String menuKey = "0";
		int menuIndex = 0;
		while (true) {
			// no matching frame: fall back to the first entry
			if (menuIndex >= this.activity.frames.size()) {
				menuIndex = 0;
				menuKey = "0";
				break;
			}
			// keys, countViews and descViews are read at the frame's index, so each needs an entry
			// for every frame, in the same order.
			if (this.activity.frames.get(menuIndex).equals(v)) {
				menuKey = (String) this.activity.keys.get(menuIndex);
				((TextView) this.activity.countViews.get(menuIndex))
						.setVisibility(View.GONE);
				((TextView) this.activity.descViews.get(menuIndex))
						.setVisibility(View.GONE);
				break;
			}
			menuIndex++;
		}
		// Stored even when no frame matched, in which case the key is "0".
		this.activity.app.loginName = menuKey;
		// The branches below are separate ifs, not else-ifs, so the key is compared against every
		// constant; a key equal to none of them opens nothing.
		if (menuKey.equals(AppUtil.MENU_QUANZI)) {
			// Login gate repeated in most branches: without login, the same confirm dialog opens
			// under AppUtil.REQUEST_LOGIN.
			if (this.activity.app.loggedIn) {
				Intent intent = new Intent();
				intent.setClass(this.activity, sjw_quanzi.class);
				// lj picks the variant: "0" here, "1" for MENU_QUANZI_NEW and "2" for
				// MENU_QUANZI_HOT, all opening sjw_quanzi.
				intent.putExtra("lj", "0");
				this.activity.startActivity(intent);
			} else {
				this.activity.dialogs.showConfirmDialog("系统提示",
						AppUtil.MSG_LOGIN_REQUIRED, "登录", "离线使用",
						AppUtil.REQUEST_LOGIN, false);
			}

		}

		if (menuKey.equals(AppUtil.MENU_FIND)) {
			if (this.activity.app.loggedIn) {
				Intent intent = new Intent();
				intent.setClass(this.activity, sjw_findpy1.class);
				// MENU_FIND and MENU_SCHOOL both open sjw_findpy1 and differ only in the flag
				// extra.
				intent.putExtra("flag", "find");
				this.activity.startActivity(intent);
			} else {
				this.activity.dialogs.showConfirmDialog("系统提示",
						AppUtil.MSG_LOGIN_REQUIRED, "登录", "离线使用",
						AppUtil.REQUEST_LOGIN, false);
			}

		}

		if (menuKey.equals(AppUtil.MENU_SCHOOL)) {
			if (this.activity.app.loggedIn) {
				// Once the user is logged in, a result of 1 shows the school popup under
				// REQUEST_SCHOOL instead of opening the screen.
				if (sjwmain.checkProfileMissing(this.activity) == 1) {
					this.activity.poller.show2(
							AppUtil.POPUP_SCHOOL, "选择学校", "", "设置",
							AppUtil.REQUEST_SCHOOL, 1);
				} else {
					Intent intent = new Intent();
					intent.setClass(this.activity, sjw_findpy1.class);
					intent.putExtra("flag", "school");
					this.activity.startActivity(intent);
				}
			} else {
				this.activity.dialogs.showConfirmDialog("系统提示",
						AppUtil.MSG_LOGIN_REQUIRED, "登录", "离线使用",
						AppUtil.REQUEST_LOGIN, false);
			}

		}

		if (menuKey.equals(AppUtil.MENU_NONE)) {
		}
		if (menuKey.equals(AppUtil.MENU_PAGE_ONE)) {
			if (this.activity.app.loggedIn) {
				Intent intent = new Intent();
				intent.setClass(this.activity, sjw_page.class);
				// sjw_page gets type 10 and the user id in mem; lj is "0" here, "1" for
				// MENU_PAGE_TWO and "2" for MENU_PAGE_THREE.
				intent.putExtra("type", 10);
				intent.putExtra("lj", "0");
				intent.putExtra("mem", this.activity.userId);
				this.activity.startActivity(intent);
			} else {
				this.activity.dialogs.showConfirmDialog("系统提示",
						AppUtil.MSG_LOGIN_REQUIRED, "登录", "离线使用",
						AppUtil.REQUEST_LOGIN, false);
			}

		}

		if (menuKey.equals(AppUtil.MENU_SORT)) {
			// The sort entry first needs the stored mode to be "sort". Any other value shows a
			// toast, whether or not the user is logged in.
			String mode = this.activity.prefs.getConfigValue(AppUtil.KEY_MODE);
			if (mode.equals("sort")) {
				// ivs reports whether this entry's count view is showing. The loop above already
				// hid the count view of a matched frame, so after a match it reads GONE and ivs is
				// false.
				boolean noticeVisible = true;
				if (((TextView) this.activity.countViews.get(menuIndex))
						.getVisibility() != View.VISIBLE) {
					noticeVisible = false;
				}
				if (this.activity.app.loggedIn) {
					Intent intent = new Intent();
					intent.putExtra("ivs", noticeVisible);
					intent.putExtra("mypv", this.activity.tempList);
					intent.setClass(this.activity, mhd_new_txl.class);
					this.activity.startActivity(intent);
				} else {
					this.activity.dialogs.showConfirmDialog("系统提示",
							AppUtil.MSG_LOGIN_REQUIRED, "登录", "离线使用",
							AppUtil.REQUEST_LOGIN, false);
				}
			} else {
				this.activity.dialogs.showToast("通信录未就绪,请稍后再试");
			}

		}

		if (menuKey.equals(AppUtil.MENU_TXTS)) {
			if (this.activity.app.loggedIn) {
				Intent intent = new Intent();
				intent.setClass(this.activity, sjw_txts.class);
				this.activity.startActivity(intent);
			} else {
				this.activity.dialogs.showConfirmDialog("系统提示",
						AppUtil.MSG_LOGIN_REQUIRED, "登录", "离线使用",
						AppUtil.REQUEST_LOGIN, false);
			}

		}

		if (menuKey.equals(AppUtil.MENU_CHAT)) {
			// Joins the prefix and the key with a dash: prefix P and key K give "P-K". The alt and
			// third chat entries build it the same way.
			String chatParam = new StringBuilder(
					String.valueOf(AppUtil.CHAT_PARAM_PREFIX)).append("-")
					.append(menuKey).toString();
			if (this.activity.app.loggedIn) {
				// Unlike MENU_CHAT_ALT and MENU_CHAT_THIRD, this chat entry also runs the profile
				// check before opening sjw_friend.
				if (sjwmain.checkProfileMissing(this.activity) == 1) {
					this.activity.poller.show2(
							AppUtil.POPUP_SCHOOL, "选择学校", "", "设置",
							AppUtil.REQUEST_SCHOOL, 1);
				} else {
					Intent intent = new Intent();
					intent.setClass(this.activity, sjw_friend.class);
					intent.putExtra("param", chatParam);
					intent.putExtra("flag", "chat");
					this.activity.startActivity(intent);
				}
			} else {
				this.activity.dialogs.showConfirmDialog("系统提示",
						AppUtil.MSG_LOGIN_REQUIRED, "登录", "离线使用",
						AppUtil.REQUEST_LOGIN, false);
			}

		}

		if (menuKey.equals(AppUtil.MENU_CHAT_ALT)) {
			String chatParam = new StringBuilder(
					String.valueOf(AppUtil.CHAT_PARAM_PREFIX)).append("-")
					.append(menuKey).toString();
			if (this.activity.app.loggedIn) {
				Intent intent = new Intent();
				intent.setClass(this.activity, sjw_friend.class);
				intent.putExtra("param", chatParam);
				intent.putExtra("flag", "chat");
				this.activity.startActivity(intent);
			} else {
				this.activity.dialogs.showConfirmDialog("系统提示",
						AppUtil.MSG_LOGIN_REQUIRED, "登录", "离线使用",
						AppUtil.REQUEST_LOGIN, false);
			}

		}

		if (menuKey.equals(AppUtil.MENU_CHAT_THIRD)) {
			String chatParam = new StringBuilder(
					String.valueOf(AppUtil.CHAT_PARAM_PREFIX)).append("-")
					.append(menuKey).toString();
			if (this.activity.app.loggedIn) {
				Intent intent = new Intent();
				intent.setClass(this.activity, sjw_friend.class);
				intent.putExtra("param", chatParam);
				intent.putExtra("flag", "chat");
				this.activity.startActivity(intent);
			} else {
				this.activity.dialogs.showConfirmDialog("系统提示",
						AppUtil.MSG_LOGIN_REQUIRED, "登录", "离线使用",
						AppUtil.REQUEST_LOGIN, false);
			}

		}

		if (menuKey.equals(AppUtil.MENU_SHEQU)) {
			if (this.activity.app.loggedIn) {
				Intent intent = new Intent();
				intent.setClass(this.activity, sjw_shequ.class);
				this.activity.startActivity(intent);
			} else {
				this.activity.dialogs.showConfirmDialog("系统提示",
						AppUtil.MSG_LOGIN_REQUIRED, "登录", "离线使用",
						AppUtil.REQUEST_LOGIN, false);
			}

		}

		if (menuKey.equals(AppUtil.MENU_YXYY)) {
			if (this.activity.app.loggedIn) {
				Intent intent = new Intent();
				intent.setClass(this.activity, sjw_yxyy.class);
				this.activity.startActivity(intent);
			} else {
				this.activity.dialogs.showConfirmDialog("系统提示",
						AppUtil.MSG_LOGIN_REQUIRED, "登录", "离线使用",
						AppUtil.REQUEST_LOGIN, false);
			}

		}

		if (menuKey.equals(AppUtil.MENU_QUANZI_NEW)) {
			if (this.activity.app.loggedIn) {
				Intent intent = new Intent();
				intent.setClass(this.activity, sjw_quanzi.class);
				intent.putExtra("lj", "1");
				this.activity.startActivity(intent);
			} else {
				this.activity.dialogs.showConfirmDialog("系统提示",
						AppUtil.MSG_LOGIN_REQUIRED, "登录", "离线使用",
						AppUtil.REQUEST_LOGIN, false);
			}

		}

		if (menuKey.equals(AppUtil.MENU_QUANZI_HOT)) {
			if (this.activity.app.loggedIn) {
				Intent intent = new Intent();
				intent.setClass(this.activity, sjw_quanzi.class);
				intent.putExtra("lj", "2");
				this.activity.startActivity(intent);
			} else {
				this.activity.dialogs.showConfirmDialog("系统提示",
						AppUtil.MSG_LOGIN_REQUIRED, "登录", "离线使用",
						AppUtil.REQUEST_LOGIN, false);
			}

		}

		if (menuKey.equals(AppUtil.MENU_PAGE_TWO)) {
			if (this.activity.app.loggedIn) {
				Intent intent = new Intent();
				intent.setClass(this.activity, sjw_page.class);
				intent.putExtra("type", 10);
				intent.putExtra("lj", "1");
				intent.putExtra("mem", this.activity.userId);
				this.activity.startActivity(intent);
			} else {
				this.activity.dialogs.showConfirmDialog("系统提示",
						AppUtil.MSG_LOGIN_REQUIRED, "登录", "离线使用",
						AppUtil.REQUEST_LOGIN, false);
			}

		}

		// Here the profile check comes before the login check, so a missing profile shows the
		// school popup even to a logged-out user.
		if (menuKey.equals(AppUtil.MENU_XHXC)) {
			if (sjwmain.checkProfileMissing(this.activity) == 1) {
				this.activity.poller.show2(AppUtil.POPUP_SCHOOL,
						"选择学校", "", "设置", AppUtil.REQUEST_SCHOOL, 1);
			} else if (this.activity.app.loggedIn) {
				Intent intent = new Intent();
				intent.setClass(this.activity, sjw_xhxc.class);
				this.activity.startActivity(intent);
			} else {
				this.activity.dialogs.showConfirmDialog("系统提示",
						AppUtil.MSG_LOGIN_REQUIRED, "登录", "离线使用",
						AppUtil.REQUEST_LOGIN, false);
			}

		}

		if (menuKey.equals(AppUtil.MENU_PAGE_THREE)) {
			if (this.activity.app.loggedIn) {
				if (sjwmain.checkProfileMissing(this.activity) == 1) {
					this.activity.poller.show2(
							AppUtil.POPUP_SCHOOL, "选择学校", "", "设置",
							AppUtil.REQUEST_SCHOOL, 1);
				} else {
					Intent intent = new Intent();
					intent.setClass(this.activity, sjw_page.class);
					intent.putExtra("type", 10);
					intent.putExtra("lj", "2");
					intent.putExtra("mem", this.activity.userId);
					this.activity.startActivity(intent);
				}
			} else {
				this.activity.dialogs.showConfirmDialog("系统提示",
						AppUtil.MSG_LOGIN_REQUIRED, "登录", "离线使用",
						AppUtil.REQUEST_LOGIN, false);
			}

		}

		if (menuKey.equals(AppUtil.MENU_SCH_CLASS)) {
			if (this.activity.app.loggedIn) {
				if (sjwmain.checkProfileMissing(this.activity) == 1) {
					this.activity.poller.show2(
							AppUtil.POPUP_SCHOOL, "选择学校", "", "设置",
							AppUtil.REQUEST_SCHOOL, 1);
				} else {
					// Same dash join as the chat entries, but with CLASS_PARAM_PREFIX and the flag
					// sch_class.
					String param = new StringBuilder(
							String.valueOf(AppUtil.CLASS_PARAM_PREFIX))
							.append("-").append(menuKey).toString();
					Intent intent = new Intent();
					intent.setClass(this.activity, sjw_friend.class);
					intent.putExtra("flag", "sch_class");
					intent.putExtra("param", param);
					this.activity.startActivity(intent);
				}
			} else {
				this.activity.dialogs.showConfirmDialog("系统提示",
						AppUtil.MSG_LOGIN_REQUIRED, "登录", "离线使用",
						AppUtil.REQUEST_LOGIN, false);
			}

		}

		if (menuKey.equals(AppUtil.MENU_SCH_XQQ)) {
			if (this.activity.app.loggedIn) {
				if (sjwmain.checkProfileMissing(this.activity) == 1) {
					this.activity.poller.show2(
							AppUtil.POPUP_SCHOOL, "选择学校", "", "设置",
							AppUtil.REQUEST_SCHOOL, 1);
				} else {
					// Uses XQQ_PARAM_PREFIX and the flag sch_xqq; otherwise the same as the class
					// entry.
					String param = new StringBuilder(
							String.valueOf(AppUtil.XQQ_PARAM_PREFIX))
							.append("-").append(menuKey).toString();
					Intent intent = new Intent();
					intent.setClass(this.activity, sjw_friend.class);
					intent.putExtra("flag", "sch_xqq");
					intent.putExtra("param", param);
					this.activity.startActivity(intent);
				}
			} else {
				this.activity.dialogs.showConfirmDialog("系统提示",
						AppUtil.MSG_LOGIN_REQUIRED, "登录", "离线使用",
						AppUtil.REQUEST_LOGIN, false);
			}

		}

		// Compared against the view itself rather than the key, so it runs whatever key branch
		// matched above.
		if (this.activity.ddLayout.equals(v)) {
			Intent intent = new Intent();
			intent.setClass(this.activity, sjw_newhd.class);
			intent.putExtra("jf", "0");
			this.activity.startActivity(intent);
		}
		if (this.activity.quickButton.equals(v)) {
			Intent intent = new Intent();
			// Unlike the other intents, this one takes activity.context as its package context.
			intent.setClass(this.activity.context, sjw_tyqmore.class);
			intent.putExtra("pos", "0");
			intent.putExtra("pz", 33);
			this.activity.startActivity(intent);
		}

	}

}
