/*
 * Handles every message posted to the sjw_quanzi page's handler and turns it into view changes,
 * requests or new screens. MSG_ACTION switches what the list shows and opens photos, chat or a
 * profile. MSG_LAYOUT applies loaded or refetched data to the adapters. REGION_PICK_ACTION,
 * MSG_FILTER_SELECTED, MSG_PUBLISH_DIALOG and MSG_PUBLISH_CONFIRM carry dialog results, and 10001
 * reloads. State is shared with ShopClickListener and LoadDataTask through page fields such as
 * viewMode, openType, selectedIndex, lastIndex, titleText and sourceType. After most data changes,
 * quanziList gets a fixed height equal to its rows' measured heights plus one divider per row.
 */
package app.album;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

final class ShopMessageHandler extends Handler {
	final sjw_quanzi page;

	ShopMessageHandler(sjw_quanzi page) {
		this.page = page;
	}

	@Override
	@SuppressWarnings("unchecked")
	public final void handleMessage(Message message) {
		if (message.what == AppUtil.MSG_ACTION) {
			// lastIndex takes arg2 for every MSG_ACTION, including ACTION_TOGGLE_LIST, where arg2
			// selects a list kind rather than a row. The bubble2 click in ShopClickListener later
			// uses it as a listLoader row index.
			page.lastIndex = message.arg2;
			// The list type is flipped before loading, then arg2 0 or 1 picks loadList's second
			// argument, "1" or "2". With no saved region (regionCode "0") the area picker opens
			// instead. openType 1 or 2 then makes the REGION_PICK_ACTION reply run that same
			// loadList once a region is chosen. Any other arg2 only flips the type.
			if (message.arg1 == AppUtil.ACTION_TOGGLE_LIST) {
				if (page.listLoader.type.equals("lb")) {
					page.listLoader.type = "td";
					page.topEditButton.setText("列表");
				} else {
					page.listLoader.type = "lb";
					page.topEditButton.setText("宫格");
				}
				if (message.arg2 == 0) {
					page.viewMode = 2;
					if (page.regionCode.equals("0")) {
						final String[] regionData = page.regionCode.split("-");
						page.openType = 1;
						page.requestHelper.showAreaDialog(AppUtil.REGION_PICK_ACTION, 1, regionData);
					} else {
						page.titleView.setText(page.regionLabel);
						page.remarkView.setVisibility(View.GONE);
						page.loadList("1", "1");
					}
				}
				if (message.arg2 == 1) {
					page.viewMode = 2;
					if (page.regionCode.equals("0")) {
						final String[] regionData = page.regionCode.split("-");
						page.openType = 2;
						page.requestHelper.showAreaDialog(AppUtil.REGION_PICK_ACTION, 1, regionData);
					} else {
						page.loadList("1", "2");
					}
				}
			}
			// Opening an item enters mode 3, which LoadDataTask replays on refresh with
			// selectedIndex. The copied fields are reused later: titleText picks the layout here
			// and in clicks, sourceType builds the badge key and the refetch requests, and
			// queryText and sortKey go into chatMembers.
			if (message.arg1 == AppUtil.ACTION_OPEN_ITEM) {
				page.viewMode = 3;
				page.selectedIndex = message.arg2;
				// Every detail field comes from the listLoader row at arg2. Missing p6 and p7 fall
				// back to "0" before startParamsRequest.
				page.titleText = (String) ((HashMap) page.listLoader.items.get(message.arg2)).get("p10");
				page.sourceType = (String) ((HashMap) page.listLoader.items.get(message.arg2)).get("p5");
				page.queryText = (String) ((HashMap) page.listLoader.items.get(message.arg2)).get("p8");
				page.sortKey = (String) ((HashMap) page.listLoader.items.get(message.arg2)).get("p9");
				String countryId = (String) ((HashMap) page.listLoader.items.get(message.arg2)).get("p6");
				String stateId = (String) ((HashMap) page.listLoader.items.get(message.arg2)).get("p7");
				if (countryId == null) {
					countryId = "0";
				}
				if (stateId == null) {
					stateId = "0";
				}
				String displayCounts = "0";
				// The badge key joins sourceType, "msg" and the user id, so "7" and "42" give
				// "7msg42"; ShopClickListener resets this key to "0". A missing key or a stored
				// "0" hides countView, and any other value is shown as the count.
				final String badgeKey = page.sourceType + ("msg" + AppUtil.getUserId(page.app.loginName));
				if (page.app.mapB.containsKey(badgeKey)) {
					displayCounts = (String) page.app.mapB.get(badgeKey);
				}
				if (displayCounts.equals("0")) {
					page.countView.setVisibility(View.GONE);
				} else {
					page.countView.setVisibility(View.VISIBLE);
					page.countView.setText(displayCounts);
				}
				// titleText "1" selects the notice layout with startParamsRequest type "1". Any other
				// value selects the bubble layout with type "2".
				if (page.titleText.equals("1")) {
					page.quanziList.setAdapter(page.topicAdapter);
					page.moreLayout.setVisibility(View.GONE);
					page.moreBLayout.setVisibility(View.VISIBLE);
					page.firstBLayout.setVisibility(View.GONE);
					page.bubble1Button.setText("发布公告");
					page.bubble2Button.setText("进入我的公告");
					page.topEditButton.setVisibility(View.VISIBLE);
					page.topEditButton.setText("夜店详情");
					page.titleView.setText(page.regionLabel);
					page.remarkView.setText((String) ((HashMap) page.listLoader.items.get(message.arg2)).get("p2"));
					page.remarkView.setVisibility(View.GONE);
					page.addressView.setText((String) ((HashMap) page.listLoader.items.get(message.arg2)).get("p4"));
					page.phoneView.setText((String) ((HashMap) page.listLoader.items.get(message.arg2)).get("p11"));
					page.startParamsRequest("1", "1", countryId, stateId, "1");
				} else {
					page.quanziList.setAdapter(page.topicAdapter);
					page.moreLayout.setVisibility(View.GONE);
					page.moreBLayout.setVisibility(View.VISIBLE);
					page.firstBLayout.setVisibility(View.GONE);
					page.bubble1Button.setText("展示自己");
					page.bubble2Button.setText("我的泡泡");
					// INVISIBLE hides the top button but keeps its space, so ShopClickListener's
					// details branch cannot be clicked in the bubble layout.
					page.topEditButton.setVisibility(View.INVISIBLE);
					page.titleView.setText(page.regionLabel);
					page.remarkView.setText("炫彩泡泡-" + (String) ((HashMap) page.listLoader.items.get(message.arg2)).get("p2"));
					page.remarkView.setVisibility(View.VISIBLE);
					page.startParamsRequest("1", "1", countryId, stateId, "2");
				}
			}
			if (message.arg1 == AppUtil.ACTION_PHOTO_SELECT) {
				// A null obj counts as "0", so only an explicit "SEL" opens photolist, passing
				// every gallery path and the tapped position.
				final String selectionState = (message.obj == null) ? "0" : ((String) message.obj);
				if (selectionState.equals("SEL")) {
					final Intent intent = new Intent();
					intent.setClass(page.context, photolist.class);
					intent.putStringArrayListExtra("adp", page.galleryAdapter.items);
					intent.putExtra("pos", message.arg2);
					page.startActivity(intent);
				}
			}
			if (message.arg1 == AppUtil.ACTION_CHAT_OR_PAGE) {
				final String dialogType = (message.obj == null) ? "0" : ((String) message.obj);
				if (dialogType.equals("tochat")) {
					final String publicFlag = (String) ((HashMap) page.topicAdapter.items.get(message.arg2)).get("p13");
					// chatMembers is rebuilt in a fixed order: p13, p12, p14, queryText,
					// sortKey.
					page.app.chatMembers.clear();
					page.app.chatMembers.add(publicFlag);
					page.app.chatMembers.add((String) ((HashMap) page.topicAdapter.items.get(message.arg2)).get("p12"));
					page.app.chatMembers.add((String) ((HashMap) page.topicAdapter.items.get(message.arg2)).get("p14"));
					page.app.chatMembers.add(page.queryText);
					page.app.chatMembers.add(page.sortKey);
					final String targetId = (String) ((HashMap) page.topicAdapter.items.get(message.arg2)).get("p3");
					// A row whose p3 equals cityId opens no chat, even though chatMembers has
					// already been rebuilt above. p13 "1" picks GROUP_PUBLIC and any other value
					// GROUP_PRIVATE. The two intents otherwise carry the same extras, with
					// remarkView's text as qjpos and p12 as qunsn.
					if (!targetId.equals(page.cityId)) {
						if (publicFlag.equals("1")) {
							final Intent intent = new Intent();
							intent.setClass(page, sjw_chat_new.class);
							intent.putExtra("shemem", targetId);
							intent.putExtra("group", AppUtil.GROUP_PUBLIC);
							intent.putExtra("qunna", "夜店");
							intent.putExtra("qjpos", page.remarkView.getText().toString());
							intent.putExtra("qunsn", (String) ((HashMap) page.topicAdapter.items.get(message.arg2)).get("p12"));
							intent.putExtra("chattype", "11");
							page.startActivity(intent);
						} else {
							final Intent intent = new Intent();
							intent.setClass(page, sjw_chat_new.class);
							intent.putExtra("shemem", targetId);
							intent.putExtra("group", AppUtil.GROUP_PRIVATE);
							intent.putExtra("qunna", "夜店");
							intent.putExtra("qjpos", page.remarkView.getText().toString());
							intent.putExtra("qunsn", (String) ((HashMap) page.topicAdapter.items.get(message.arg2)).get("p12"));
							intent.putExtra("chattype", "11");
							page.startActivity(intent);
						}
					}
				}
				if (dialogType.equals("topage")) {
					final String targetId = (String) ((HashMap) page.topicAdapter.items.get(message.arg2)).get("p3");
					final Intent intent = new Intent();
					intent.setClass(page.context, sjw_page.class);
					intent.putExtra("lj", "0");
					intent.putExtra("type", 20);
					intent.putExtra("mem", targetId);
					page.startActivity(intent);
				}
			}
		}
		if (message.what == AppUtil.MSG_LAYOUT) {
			if (message.arg1 == 1) {
				// arg1 1 applies a loaded listLoader page. obj is the list kind as a String and is
				// dereferenced, so it must be non-null. Tiles take a third of the screen width
				// after 30 px, e.g. (1080 - 30) / 3 = 350, truncated by the int cast.
				final String initialFilter = (String) message.obj;
				final float[] sizes = AppUtil.screenSize(page.context);
				final int itemWidth = (int) ((sizes[0] - 30) / 3.0f);
				page.listLoader.width = itemWidth;
				// Kind "1" keeps listLoader.type as it is. Any other kind forces "td", sets the
				// top button label, and sets the title and remark only when rows arrived, so an
				// empty result leaves the previous header.
				if (initialFilter.equals("1")) {
					page.quanziList.setAdapter(page.listLoader);
					page.listLoader.notifyDataSetChanged();
					// Stretch the list to the summed height of all its rows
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
					page.titleView.setText(page.regionLabel);
					page.remarkView.setVisibility(View.GONE);
				} else {
					page.quanziList.setAdapter(page.listLoader);
					page.listLoader.type = "td";
					if (page.listLoader.items.size() > 0) {
						page.titleView.setText(page.regionLabel);
						page.remarkView.setText("炫彩泡泡");
						page.remarkView.setVisibility(View.VISIBLE);
					}
					page.topEditButton.setText("列表");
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
				page.progressDialog.hide();
			}
			if (message.arg1 == 2) {
				if (message.obj != null) {
					// A non-null obj replaces topicAdapter.items and regroups them by date. A null
					// obj keeps the current items and only re-renders and re-measures them.
					page.topicAdapter.items = (ArrayList) message.obj;
					page.topicAdapter.groupByDate();
				}
				page.topicAdapter.notifyDataSetChanged();
				int totalHeight = 0;
				for (int idx = 0; idx < page.topicAdapter.getCount(); idx++) {
					final View child = page.topicAdapter.getView(idx, null, page.quanziList);
					try {
						child.measure(0, 0);
					} catch (Exception e) {
					}
					totalHeight += child.getMeasuredHeight();
				}
				ViewGroup.LayoutParams params = page.quanziList.getLayoutParams();
				params.height = totalHeight + (page.quanziList.getDividerHeight() * (page.topicAdapter.getCount()));
				page.quanziList.setLayoutParams(params);
				page.progressDialog.hide();
				// The tile side is (screen width - 30) / 3, so a 720 px screen gives 230. The
				// gallery uses one column per image, each imgSize + 10 wide, so 3 images make a
				// 720 px strip.
				int imgSize = (AppUtil.screenWidth(page.context) - 30) / 3;
				final LinearLayout.LayoutParams tileParams = new LinearLayout.LayoutParams(imgSize, imgSize);
				tileParams.setMargins(3, 3, 3, 3);
				if ((page.pendingList != null) && (page.pendingList.size() > 0)) {
					page.galleryAdapter.imageSize = imgSize;
					page.galleryAdapter.items.clear();
					for (int idx = 0; idx < page.pendingList.size(); idx++) {
						// Only paths whose bitmap loads are kept, so the column count equals the
						// usable images rather than pendingList.size(). If none are usable, the
						// gallery gets 0 columns and width 0.
						if (AppUtil.loadBitmap((String) page.pendingList.get(idx), page.context) != null) {
							page.galleryAdapter.items.add((String) page.pendingList.get(idx));
						}
					}
					page.pubGallery.setNumColumns(page.galleryAdapter.items.size());
					page.pubGallery.setColumnWidth(imgSize + 10);
					int layoutWidth = page.galleryAdapter.items.size() * (imgSize + 10);
					LinearLayout.LayoutParams galleryParams = new LinearLayout.LayoutParams(layoutWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
					page.pubGallery.setLayoutParams(galleryParams);
					page.galleryAdapter.notifyDataSetChanged();
				}
				// videoLayout is cleared only when loadedList has entries, and each loadable
				// preview becomes a fixed-size tile. If the layout ends up empty, one placeholder
				// tile is added. A null loadedList leaves videoLayout untouched.
				if (page.loadedList != null) {
					if (page.loadedList.size() > 0) {
						page.videoLayout.removeAllViews();
						for (int idx = 0; idx < page.loadedList.size(); idx++) {
							Bitmap preview = AppUtil.loadBitmap((String) page.loadedList.get(idx), page.context);
							if (preview != null) {
								ImageView preview2 = new ImageView(page.context);
								preview2.setImageBitmap(preview);
								page.videoLayout.addView(preview2);
								preview2.setLayoutParams(tileParams);
								preview2.setBackgroundResource(R.drawable.nbg_image);
							}
						}
					}
					if (page.videoLayout.getChildCount() == 0) {
						ImageView preview = new ImageView(page.context);
						preview.setImageResource(R.drawable.sp);
						page.videoLayout.addView(preview);
						preview.setLayoutParams(tileParams);
						preview.setBackgroundResource(R.drawable.nbg_image);
					}
				}
			}
			if (message.arg1 == 3) {
				// arg1 3 and 4 refetch the topic list for sourceType after a publish. They differ
				// only in the fifth field, "1" or "2", and in the toast. The request is built and
				// sent with httpPost inside handleMessage, so it runs on this handler's thread.
				final ArrayList<String> requestFields = new ArrayList<String>();
				requestFields.add("1");
				requestFields.add("20");
				requestFields.add("1");
				requestFields.add(page.sourceType);
				requestFields.add("1");
				requestFields.add("0");
				final byte[] payload = AppUtil.buildRequest(page.cityId, "566", AppUtil.newSession(null), requestFields);
				ByteArrayOutputStream response = page.cacheHelper.httpPost(payload, AppUtil.ENCODE_TABLE, AppUtil.ENCODE_MODE);
				// A null response, or one of 20 bytes or less, keeps the previous items. These are
				// still re-rendered, and the success toast is still shown.
				if ((response != null) && (response.size() > 20)) {
					ArrayList<HashMap<String, String>> parsed = AppUtil.parseList(response, true);
					page.topicAdapter.items = parsed;
					page.topicAdapter.groupByDate();
				}
				page.topicAdapter.notifyDataSetChanged();
				int totalHeight = 0;
				for (int idx = 0; idx < page.topicAdapter.getCount(); idx++) {
					final View child = page.topicAdapter.getView(idx, null, page.quanziList);
					try {
						child.measure(0, 0);
					} catch (Exception e) {
					}
					totalHeight += child.getMeasuredHeight();
				}
				ViewGroup.LayoutParams params = page.quanziList.getLayoutParams();
				params.height = totalHeight + (page.quanziList.getDividerHeight() * (page.topicAdapter.getCount()));
				page.quanziList.setLayoutParams(params);
				page.progressDialog.hide();
				page.requestHelper.showToast("留言发布成功");
			}
			if (message.arg1 == 4) {
				final ArrayList<String> requestFields = new ArrayList<String>();
				requestFields.add("1");
				requestFields.add("20");
				requestFields.add("1");
				requestFields.add(page.sourceType);
				requestFields.add("2");
				requestFields.add("0");
				final byte[] payload = AppUtil.buildRequest(page.cityId, "566", AppUtil.newSession(null), requestFields);
				ByteArrayOutputStream response = page.cacheHelper.httpPost(payload, AppUtil.ENCODE_TABLE, AppUtil.ENCODE_MODE);
				if ((response != null) && (response.size() > 20)) {
					ArrayList<HashMap<String, String>> parsed = AppUtil.parseList(response, true);
					page.topicAdapter.items = parsed;
					page.topicAdapter.groupByDate();
				}
				page.topicAdapter.notifyDataSetChanged();
				int totalHeight = 0;
				for (int idx = 0; idx < page.topicAdapter.getCount(); idx++) {
					final View child = page.topicAdapter.getView(idx, null, page.quanziList);
					try {
						child.measure(0, 0);
					} catch (Exception e) {
					}
					totalHeight += child.getMeasuredHeight();
				}
				ViewGroup.LayoutParams params = page.quanziList.getLayoutParams();
				params.height = totalHeight + (page.quanziList.getDividerHeight() * (page.topicAdapter.getCount()));
				page.quanziList.setLayoutParams(params);
				page.progressDialog.hide();
				page.requestHelper.showToast("展示成功");
			}
		}
		if (message.what == AppUtil.REGION_PICK_ACTION) {
			if (message.arg1 == 1) {
				final String[] regionData = (String[]) message.obj;
				// obj needs at least three parts. For example, {"A", "B", "C"} gives regionCode
				// "A-B-C", regionId "B" and regionLabel "A-B". ShopClickListener splits the saved
				// regionCode on "-" and passes it back to the picker.
				page.regionCode = regionData[0] + "-" + regionData[1] + "-" + regionData[2];
				page.regionId = regionData[1];
				page.regionLabel = regionData[0] + "-" + regionData[1];
				page.titleView.setText(page.regionLabel);
				page.remarkView.setVisibility(View.GONE);
				page.settingsStore.setConfigValue(AppUtil.KEY_REGION_SAVED, page.regionCode);
				// openType 0 only stores the region. 1 or 2 resumes the load that TOGGLE_LIST
				// deferred, so openType 2 runs loadList("1", "2"). openType is not reset here, so
				// a later pick made with it unchanged loads again.
				if (page.openType != 0) {
					page.loadList("1", "" + page.openType);
				}
			}
		}
		if (message.what == AppUtil.MSG_FILTER_SELECTED) {
			if (message.arg1 == 1) {
				// labels[1] is stored as the filter date and the whole array becomes
				// topicAdapter.filters, so obj needs at least two entries.
				String[] labels = (String[]) message.obj;
				page.settingsStore.setConfigValue(AppUtil.KEY_FILTER_DATE, labels[1]);
				page.topicAdapter.filters = labels;
				page.topicAdapter.notifyDataSetChanged();
				int totalHeight = 0;
				for (int idx = 0; idx < page.topicAdapter.getCount(); idx++) {
					final View child = page.topicAdapter.getView(idx, null, page.quanziList);
					try {
						child.measure(0, 0);
					} catch (Exception e) {
					}
					totalHeight += child.getMeasuredHeight();
				}
				ViewGroup.LayoutParams params = page.quanziList.getLayoutParams();
				params.height = totalHeight + (page.quanziList.getDividerHeight() * (page.topicAdapter.getCount()));
				page.quanziList.setLayoutParams(params);
			}
		}
		if (message.what == AppUtil.MSG_PUBLISH_DIALOG) {
			if (message.arg1 == 1) {
				String[] notifyData = (String[]) message.obj;
				// arg1 1 sends the message first. Then, if settingsStore returns entries for
				// cityId and regionId, it offers to post to one of them too. extraList is kept on
				// the page because MSG_PUBLISH_CONFIRM indexes it by arg2. arg1 2 sends through
				// startArrayRequest with no follow-up dialog.
				page.startKeyListRequest("1", "0", notifyData);
				page.extraList = page.settingsStore.getComplexValues(page.cityId, AppUtil.LIST_KEY_BUBBLE, page.regionId);
				if ((page.extraList != null) && (page.extraList.size() > 0)) {
					page.requestHelper.showMappedListDialog(notifyData, page.extraList, "p2", "将留言同时发布到下面一个地区的泡泡", "发布到泡泡", "放弃", AppUtil.MSG_PUBLISH_CONFIRM);
				}
			}
			if (message.arg1 == 2) {
				String[] notifyData = (String[]) message.obj;
				page.startArrayRequest(notifyData);
			}
		}
		if (message.what == AppUtil.MSG_PUBLISH_CONFIRM) {
			if (message.arg1 == 1) {
				String[] notifyData = (String[]) message.obj;
				// arg2 indexes extraList as it was set when the dialog opened. That row's p5 is
				// passed, with the same message data, to startArrayTypeRequest.
				String selectedCity = (String) ((HashMap) page.extraList.get(message.arg2)).get("p5");
				page.startArrayTypeRequest(notifyData, selectedCity);
			}
		}
		// 10001: reload the list of the current launch type
		if (message.what == 10001) {
			// launchType "1" and "2" repeat the two TOGGLE_LIST loads. Any other value, including
			// "0", reloads nothing.
			if (page.launchType.equals("1")) {
				page.loadList("1", "1");
			}
			if (page.launchType.equals("2")) {
				page.loadList("1", "2");
			}
		}
	}
}
