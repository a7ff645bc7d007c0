/*
 * Handles every click on the sjw_quanzi page by comparing the clicked view with each of the page's
 * buttons in turn; the checks are separate if statements, not else-if. Back and top-button
 * behaviour depends on viewMode: mode 1 shows listAdapter, mode 2 shows listLoader, and mode 3
 * shows an item in topicAdapter. Branches change page fields that ShopMessageHandler reads later,
 * such as viewMode, openType and the app.mapB badge counts. They also pass message codes to
 * dialogs whose replies that handler receives.
 */
package app.album;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;

final class ShopClickListener implements View.OnClickListener {
	final sjw_quanzi page;

	ShopClickListener(sjw_quanzi page) {
		this.page = page;
	}

	@Override
	public final void onClick(View view) {
		// The title opens the area picker with openType 0, so the REGION_PICK_ACTION reply only
		// saves the region and loads nothing.
		if (page.titleView.equals(view)) {
			final String[] regionData = page.regionCode.split("-");
			page.openType = 0;
			page.requestHelper.showAreaDialog(AppUtil.REGION_PICK_ACTION, 1, regionData);
		}
		if (page.backButton.equals(view)) {
			// Back goes up one level: mode 3 returns to mode 2, and mode 2 returns to mode 1 only
			// when launchType is "0". Otherwise the page closes.
			switch (page.viewMode) {
				case 1: {
					page.finish();
					break;
				}
				case 2: {
					if (page.launchType.equals("0")) {
						page.viewMode = 1;
						page.quanziList.setAdapter(page.listAdapter);
						page.moreLayout.setVisibility(View.GONE);
						page.moreBLayout.setVisibility(View.GONE);
						page.firstBLayout.setVisibility(View.VISIBLE);
						page.topEditButton.setVisibility(View.VISIBLE);
						page.remarkView.setText("");
						page.topEditButton.setText("设置地区");
						// Stretch the list to the summed height of all its rows
						int totalHeight = 0;
						// Each row is measured unconstrained. For example, 3 rows of 100 px with a
						// 2 px divider give 300 + 2 * 3 = 306, one divider per row. A row whose
						// measure throws adds its current measured height.
						for (int idx = 0; idx < page.listAdapter.getCount(); idx++) {
							final View child = page.listAdapter.getView(idx, null, page.quanziList);
							try {
								child.measure(0, 0);
							} catch (Exception e) {
							}
							totalHeight += child.getMeasuredHeight();
						}
						ViewGroup.LayoutParams params = page.quanziList.getLayoutParams();
						params.height = totalHeight + (page.quanziList.getDividerHeight() * (page.listAdapter.getCount()));
						page.quanziList.setLayoutParams(params);
					} else {
						page.finish();
					}
					break;
				}
				case 3: {
					// Going back from mode 3 restores listLoader and recomputes the height because
					// the adapter changed.
					page.viewMode = 2;
					page.quanziList.setAdapter(page.listLoader);
					page.moreLayout.setVisibility(View.GONE);
					page.moreBLayout.setVisibility(View.GONE);
					page.firstBLayout.setVisibility(View.VISIBLE);
					page.topEditButton.setVisibility(View.VISIBLE);
					page.topEditButton.setText("宫格");
					page.remarkView.setText("");
					int totalHeight = 0;
					for (int idx = 0; idx < page.listLoader.getCount(); idx++) {
						final View child = page.listLoader.getView(idx, null, page.quanziList);
						try {
							child.measure(0, 0);
						} catch (Exception e) {
						}
						totalHeight += child.getMeasuredHeight();
					}
					ViewGroup.LayoutParams params = page.quanziList.getLayoutParams();
					params.height = totalHeight + (page.quanziList.getDividerHeight() * (page.listLoader.getCount()));
					page.quanziList.setLayoutParams(params);
					break;
				}
			}
		}
		if (page.topEditButton.equals(view)) {
			// Details open only in mode 3 with the notice layout, which is recognised by this
			// label. The selected listLoader row is handed over through app.mapA.
			if ((page.viewMode == 3) && (page.topEditButton.getText().toString().equals("夜店详情"))) {
				page.app.mapA = (HashMap) page.listLoader.items.get(page.selectedIndex);
				Intent intent = new Intent();
				intent.setClass(page, sjw_quanzi_moremsg.class);
				page.startActivity(intent);
			}
			if (page.viewMode == 2) {
				// In mode 2 the button flips listLoader.type between "lb" and "td" and labels
				// itself with the other choice. It then re-measures, since getView now builds the
				// other kind.
				if (page.listLoader.type.equals("lb")) {
					page.listLoader.type = "td";
					page.topEditButton.setText("列表");
				} else {
					page.listLoader.type = "lb";
					page.topEditButton.setText("宫格");
				}
				page.listLoader.notifyDataSetChanged();
				int totalHeight = 0;
				for (int idx = 0; idx < page.listLoader.getCount(); idx++) {
					final View child = page.listLoader.getView(idx, null, page.quanziList);
					try {
						child.measure(0, 0);
					} catch (Exception e) {
					}
					totalHeight += child.getMeasuredHeight();
				}
				ViewGroup.LayoutParams params = page.quanziList.getLayoutParams();
				params.height = totalHeight + (page.quanziList.getDividerHeight() * (page.listLoader.getCount()));
				page.quanziList.setLayoutParams(params);
			}
			if (page.viewMode == 1) {
				final String[] regionData = page.regionCode.split("-");
				page.openType = 0;
				page.requestHelper.showAreaDialog(AppUtil.REGION_PICK_ACTION, 1, regionData);
			}
		}
		if (page.filterButton.equals(view)) {
			// The saved filter date, split on "-", is passed as the current choice. The reply
			// comes back as MSG_FILTER_SELECTED.
			final String[] settings = page.settingsStore.getConfigValue(AppUtil.KEY_FILTER_DATE).split("-");
			page.requestHelper.showSexSelectDialog("筛选留言", new String[]{"今天", "明天", "后天"}, AppUtil.MSG_FILTER_SELECTED, settings);
		}
		if (page.bubble1Button.equals(view)) {
			// titleText "1" is the notice layout and may always publish. Any other layout first
			// runs the duplicate check below, reusing isFirstLoad as its no-match flag.
			if (!page.titleText.equals("1")) {
				page.isFirstLoad = true;
				// Scans the shown entries for one whose p3 equals cityId (the member). A match blocks a
				// second entry from the same member and shows a toast instead of the dialog.
				int listLimit = page.topicAdapter.items.size();
				for (int idx = 0; idx < listLimit; idx++) {
					String existingCity = (String) ((HashMap) page.topicAdapter.items.get(idx)).get("p3");
					if ((existingCity != null) && (existingCity.equals(page.cityId))) {
						page.requestHelper.showToast("您已经展示过自己了");
						page.isFirstLoad = false;
						break;
					}
				}
				if (page.isFirstLoad) {
					final int[] expiryOptions = new int[]{1, 2, 3, 4, 5, 6, 7, 8};
					page.requestHelper.showLeaveMessageRangeDialog("展示的内容", "有效期", "周", "展示", "放弃", expiryOptions, AppUtil.MSG_PUBLISH_DIALOG, 2);
				}
			} else {
				final int[] expiryOptions = new int[]{1, 2, 3, 4, 5, 6, 7, 8};
				page.requestHelper.showLeaveMessageRangeDialog("发表留言", "留言有效期", "周", "发布", "放弃", expiryOptions, AppUtil.MSG_PUBLISH_DIALOG, 1);
			}
		}
		if (page.msgCenterButton.equals(view)) {
			final Intent intent = new Intent();
			intent.setClass(page, sjw_quanzi_ly.class);
			intent.putExtra("ydsn", "0");
			intent.putExtra("ydlx", "1");
			intent.putExtra("msglx", "2");
			intent.putExtra("ydmc", "我的夜店消息");
			// Opening the own message list zeroes app.scoreG and the badge in app.mapB stored
			// under sourceType + "msg" + user id. ShopMessageHandler reads that same key for
			// countView.
			page.app.scoreG = 0;
			page.startActivity(intent);
			final String badgeKey = page.sourceType + ("msg" + AppUtil.getUserId(page.app.loginName));
			page.app.mapB.put(badgeKey, "0");
		}
		if (page.bubble2Button.equals(view)) {
			// Notices open with ydlx "1" and reset scoreG; bubbles open with "2" and reset scoreH.
			// Both then clear the badge and zero wordnum on the listLoader row at lastIndex.
			if (page.titleText.equals("1")) {
				final Intent intent = new Intent();
				intent.setClass(page, sjw_quanzi_ly.class);
				intent.putExtra("ydsn", page.sourceType);
				intent.putExtra("ydlx", "1");
				intent.putExtra("msglx", "1");
				intent.putExtra("ydmc", page.remarkView.getText().toString());
				page.app.scoreG = 0;
				page.startActivity(intent);
			} else {
				final Intent intent = new Intent();
				intent.setClass(page, sjw_quanzi_ly.class);
				intent.putExtra("ydsn", page.sourceType);
				intent.putExtra("ydlx", "2");
				intent.putExtra("msglx", "1");
				intent.putExtra("ydmc", page.remarkView.getText().toString());
				page.app.scoreH = 0;
				page.startActivity(intent);
			}
			final String badgeKey = page.sourceType + ("msg" + AppUtil.getUserId(page.app.loginName));
			page.app.mapB.put(badgeKey, "0");
			page.countView.setVisibility(View.GONE);
			((HashMap) page.listLoader.items.get(page.lastIndex)).put("wordnum", "0");
			page.listLoader.notifyDataSetChanged();
			page.listAdapter.notifyDataSetChanged();
		}
		if (page.callButton.equals(view)) {
			final String phoneContent = page.phoneView.getText().toString();
			// Only text longer than 6 characters opens the dialer, which is filled in but does not
			// place the call.
			if ((phoneContent != null) && (phoneContent.length() > 6)) {
				final Uri uri = Uri.parse("tel:" + phoneContent);
				final Intent intent = new Intent(Intent.ACTION_DIAL, uri);
				page.startActivity(intent);
			}
		}
		if (page.hideButton.equals(view)) {
			page.fanLayout.setVisibility(View.GONE);
			page.settingsStore.setConfigValue(AppUtil.KEY_HIDE_FLAG, "11");
		}
		if (page.changeCityButton.equals(view)) {
			// openType is left unchanged here, so a nonzero value left by ShopMessageHandler makes
			// the picked region also call loadList.
			final String[] regionData = page.regionCode.split("-");
			page.requestHelper.showAreaDialog(AppUtil.REGION_PICK_ACTION, 1, regionData);
		}
	}
}
