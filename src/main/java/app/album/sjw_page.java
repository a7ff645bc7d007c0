/*
 * Shows a member's page as an Activity with three tabs: a profile list, the member's albums with a
 * single-photo viewer, and the member's own posts. The checked tab and tabMode (1 album list, 2
 * photos of one album, 3 one photo) decide what actionButton, the bottom radio buttons and back
 * do. Each view reads the local database through dataManager first. When that cache is empty and
 * its hour marker is stale, a background task is started; loadAlbum reports its outcome to
 * uiHandler. The static helpers take the page as an argument so other classes in the package can
 * drive it. All of them rely on fields that onCreate sets.
 */
package app.album;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class sjw_page extends Activity
{

	/**
	 * Opens dealph as an image GET_CONTENT picker with 480 by 480 extras. The picked image comes
	 * back in onActivityResult under REQUEST_PICK_PHOTO; the picture itself is read from
	 * app.selectedBitmap, not from the returned intent.
	 */
	static void pickPhoto(sjw_page page)
	{
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setClass(page.context, dealph.class);
		intent.putExtra("w", 480);
		intent.putExtra("h", 480);
		intent.setAction("android.intent.action.GET_CONTENT");
		page.startActivityForResult(intent, AppUtil.REQUEST_PICK_PHOTO);
	}

	/**
	 * Does the same as onCreate when cached albums exist: it stops onCreate's album fetch check
	 * from running.
	 */
	static void clearInitialLoad(sjw_page page)
	{
		page.initialLoad = false;
	}

	/**
	 * On the first or third tab, back closes the page. On the album tab it steps tabMode down one
	 * level. From 3 to 2 it reloads the open album's photos through switchMode, and from 2 to 1 it
	 * shows the album list again. In both steps the list is made visible and the photo view
	 * hidden. At mode 1 it finishes.
	 */
	final void handleBack()
	{
		if (firstTab.isChecked())
			finish();
		if (thirdTab.isChecked())
			finish();
		if (secondTab.isChecked())
			if (tabMode > 1)
			{
				tabMode--;
				switchMode(tabMode);
				listView.setVisibility(View.VISIBLE);
				photoView.setVisibility(View.GONE);
			}
			else
				finish();
	}

	/**
	 * Switches to the single-photo view, with the delete label on the action button and previous,
	 * next and share labels on the bottom buttons. arg indexes photoAdapter.items, whose "p4"
	 * holds the image name. If that image can't be loaded, app.photoBitmap is shown instead. If
	 * both are null, the image view keeps its previous picture.
	 */
	private void showPhoto(int arg)
	{
		actionButton.setVisibility(View.VISIBLE);
		actionButton.setText("删除");
		bottomBar.setVisibility(View.VISIBLE);
		prevOrAddRadio.setVisibility(View.VISIBLE);
		prevOrAddRadio.setText("上一张");
		nextRadio.setVisibility(View.VISIBLE);
		nextRadio.setText("下一张");
		shareRadio.setVisibility(View.VISIBLE);
		shareRadio.setText("分享");
		listView.setVisibility(View.GONE);
		photoView.setVisibility(View.VISIBLE);
		Bitmap bitmap = AppUtil.loadBitmap((String) ((HashMap) photoAdapter.items.get(arg)).get("p4"), context);
		if (bitmap == null)
			bitmap = app.photoBitmap;
		if (bitmap != null)
			photoView.setImageBitmap(bitmap);
	}

	private void loadAlbum(String pic)
	{
		// The album's marker holds the date and hour of its last fetch, so an empty cache is
		// fetched again unless this album was fetched within the current hour.
		String date = dataManager.getConfigValue(AppUtil.TYPE_PHOTO + pic);
		String date2 = AppUtil.formatDate("yyMMddHH");
		progressBar.setVisibility(View.VISIBLE);
		// Reads the cached photo rows of album pic for memberId; the progress bar is already
		// visible so the handler's MSG_DONE can end the wait in either branch.
		photoAdapter.items = dataManager.getComplexValues(memberId, AppUtil.TYPE_PHOTO, pic);
		if (photoAdapter.items.size() > 0)
		{
			Message msg = new Message();
			msg.what = AppUtil.MSG_LOAD_LIST;
			msg.arg1 = 2;
			uiHandler.sendMessage(msg);
			uiHandler.sendEmptyMessage(AppUtil.MSG_DONE);
		}
		else
			// fetch again only when the cached list is from another hour
			if (!date.equals(date2))
				new FriendListTask(this, pic).start();
			else
				uiHandler.sendEmptyMessage(AppUtil.MSG_DONE);
	}

	/**
	 * A null map or one with at most 10 entries counts as no profile, and the page is closed.
	 * Otherwise userRole picks how rows are built: role 3 passes the whole map, while roles 2 and
	 * 1 pass six keys and a visibility label to buildProfileItems. Each branch reads the photo
	 * list from "p26", defaulting to empty, so refreshGallery can split it. The title comes from
	 * "p9", or a single space when that key is missing.
	 */
	private void showProfile(HashMap map)
	{
		boolean flag = false;
		if ((map == null) || (map.size() <= 10))
			flag = true;
		else
		{
			ArrayList arraylist = new ArrayList();
			// userRole comes from onCreate: 3 by default, 1 if the login id is in chatFriendIds,
			// and 2 if it is in schoolmateIds, which is checked last and so wins.
			if (userRole == 3)
			{
				profileAdapter.items = AppUtil.buildProfileItems(map);
				profileAdapter.notifyDataSetChanged();
				photoList = (String)map.get("p26");
				if (photoList == null)
					photoList = "";
			}
			if (userRole == 2)
			{
				// Roles 2 and 1 pass the same six keys; only the label handed to buildProfileItems
				// differs.
				arraylist.add("p9");
				arraylist.add("p18");
				arraylist.add("p11");
				arraylist.add("p19");
				arraylist.add("p8");
				arraylist.add("p23");
				profileAdapter.items = AppUtil.buildProfileItems(map, "校友可见", arraylist);
				profileAdapter.notifyDataSetChanged();
				photoList = (String)map.get("p26");
				if (photoList == null)
					photoList = "";
			}
			if (userRole == 1)
			{
				arraylist.add("p9");
				arraylist.add("p18");
				arraylist.add("p11");
				arraylist.add("p19");
				arraylist.add("p8");
				arraylist.add("p23");
				profileAdapter.items = AppUtil.buildProfileItems(map, "聊友可见", arraylist);
				profileAdapter.notifyDataSetChanged();
				photoList = (String)map.get("p26");
				if (photoList == null)
					photoList = "";
			}
			String givenName = (String) map.get("p9");
			if (givenName == null)
				givenName = " ";
			titleView.setText(givenName);
		}
		if (flag)
			finish();
	}

	/**
	 * The album's "p3" value is changed and the whole album list is saved under selId before
	 * AlbumUpdateTask starts, so the screen shows the new value without waiting for the server.
	 */
	static void setAlbumValue(sjw_page page, int index, String value)
	{
		page.progressBar.setVisibility(View.VISIBLE);
		((HashMap) page.albumAdapter.items.get(index)).put("p3", value);
		page.dataManager.saveComplexList(page.albumAdapter.items, page.selId, AppUtil.TYPE_ALBUM, "0", 31);
		page.albumAdapter.notifyDataSetChanged();
		new AlbumUpdateTask(page, index, value).start();
	}

	/**
	 * The post is removed from the adapter and from the database by id before TrendDeleteTask
	 * runs. Callers must pass the index of the row that has this id.
	 */
	static void deleteTrend(sjw_page page, String id, int index)
	{
		page.deleteAdapter.items.remove(index);
		page.dataManager.deleteWeiboBySn(id);
		page.deleteAdapter.notifyDataSetChanged();
		page.progressBar.setVisibility(View.VISIBLE);
		new TrendDeleteTask(page, id).start();
	}

	static void displayProfile(sjw_page page, HashMap map)
	{
		page.showProfile(map);
	}

	static void submitAlbumChange(sjw_page page, String values[])
	{
		page.progressBar.setVisibility(View.VISIBLE);
		new AlbumPermissionTask(page, values).start();
	}

	/**
	 * Expects photoList to be non-null; both callers check this first. The '|' and ';' separators
	 * are both turned into '/'. For example "a.jpg|b.jpg;" splits into a.jpg and b.jpg, because
	 * Java's split drops trailing empty strings. Only names whose bitmap loads are kept.
	 */
	final void refreshGallery()
	{
		publishPanel.setVisibility(View.VISIBLE);
		photoList = photoList.replace("|", "/");
		photoList = photoList.replace(";", "/");
		String photos[] = photoList.split("/");
		float screenWidth = AppUtil.getScreenSize(context)[0];
		// three thumbnails per screen width
		int imageSize = (int)((screenWidth - 30F) / 3F);
		galleryAdapter.imageSize = imageSize;
		galleryAdapter.items.clear();
		for (int index = 0; index < photos.length; index++)
			if (AppUtil.loadBitmap(photos[index], context) != null)
				galleryAdapter.items.add(photos[index]);
		// On the member's own page an add tile is appended, and the normalised list is written
		// back to infoMap under "p26".
		if (memberId.equals(selId))
		{
			galleryAdapter.items.add("defadd.jpg");
			app.infoMap.put("p26", photoList);
		}
		// All tiles sit in one row: one column per item, each 10 + imageSize wide, and the grid is
		// given that total width. For example, 3 items of 150 px make a 480 px grid.
		galleryGrid.setNumColumns(galleryAdapter.items.size());
		galleryGrid.setColumnWidth(10 + imageSize);
		LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(galleryAdapter.items.size() * (10 + imageSize), LinearLayout.LayoutParams.WRAP_CONTENT);
		galleryGrid.setLayoutParams(layoutparams);
		galleryAdapter.notifyDataSetChanged();
	}

	/**
	 * Mode 1 puts the album list back with the edit label and no bottom bar. Mode 2 loads the
	 * photos of albumId. Any other value shows the photo at pageIndex.
	 */
	final void switchMode(int arg)
	{
		if (arg == 1)
		{
			actionButton.setVisibility(View.VISIBLE);
			actionButton.setText("编辑");
			bottomBar.setVisibility(View.GONE);
			listView.setAdapter(albumAdapter);
		}
		else
			if (arg == 2)
				loadAlbum(albumId);
			else
				showPhoto(pageIndex);
	}

	static void openAlbum(sjw_page page, String pic)
	{
		page.loadAlbum(pic);
	}

	/**
	 * Reads the posts sent by memberId. It sets filter to "yes" or "no" depending on whether any
	 * exist. It then resets every row's "del" mark to "no", so no post starts out selected, before
	 * date headers are marked. Thumbnails here are a full third of the screen width, with no
	 * margin taken off.
	 */
	final void reloadDeleteList()
	{
		float[] screenSize = AppUtil.getScreenSize(context);
		float screenWidth = screenSize[0];
		deleteAdapter.imageSize = (int)(screenWidth / 3F);
		deleteAdapter.items = dataManager.getWeiboBySender(memberId);
		if (deleteAdapter.items != null)
		{
			if (deleteAdapter.items.size() > 0)
				deleteAdapter.filter = "yes";
			else
				deleteAdapter.filter = "no";
			for (int index = 0; index < deleteAdapter.items.size(); index++)
				((HashMap) deleteAdapter.items.get(index)).put("del", "no");
			deleteAdapter.markDateHeaders();
			deleteAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * The album id ("p2") is read before the row is removed, because after removal the index no
	 * longer points at that album.
	 */
	static void deleteAlbum(sjw_page page, int index)
	{
		ArrayList params = new ArrayList();
		params.add((String) ((HashMap) page.albumAdapter.items.get(index)).get("p2"));
		page.progressBar.setVisibility(View.VISIBLE);
		page.albumAdapter.items.remove(index);
		page.albumAdapter.notifyDataSetChanged();
		new AlbumDeleteTask(page, (String) params.get(0)).start();
	}

	/**
	 * Shows the profile from app.infoMap on the member's own page, or from otherProfile otherwise.
	 * showProfile closes the page if that map is null or too small.
	 */
	static void showProfileTab(sjw_page page)
	{
		page.bottomBar.setVisibility(View.GONE);
		page.actionButton.setVisibility(View.VISIBLE);
		page.listView.setAdapter(page.profileAdapter);
		if (page.memberId.equals(page.selId))
			page.showProfile(page.app.infoMap);
		else
			page.showProfile(page.otherProfile);
	}

	static void openPhoto(sjw_page page, int index)
	{
		page.showPhoto(index);
	}

	/**
	 * Keeps the bottom bar visible but hides all three of its buttons.
	 */
	static void showTrendsTab(sjw_page page)
	{
		page.reloadDeleteList();
		page.actionButton.setVisibility(View.VISIBLE);
		page.actionButton.setText("编辑");
		page.bottomBar.setVisibility(View.VISIBLE);
		page.prevOrAddRadio.setVisibility(View.GONE);
		page.shareRadio.setVisibility(View.GONE);
		page.nextRadio.setVisibility(View.GONE);
		page.listView.setAdapter(page.deleteAdapter);
		page.deleteAdapter.markDateHeaders();
		page.deleteAdapter.notifyDataSetChanged();
	}

	/**
	 * On the profile tab, the button toggles profileAdapter.status between its two labels and
	 * shows the new one. On the album tab in mode 1, any label other than edit clears every
	 * album's "def", "gmm" and "moqx" flags and returns to edit. The edit label instead opens the
	 * four-item album dialog with id 1. In mode 3 it asks the server to delete the photo being
	 * shown.
	 */
	static void onActionButton(sjw_page page)
	{
		if (page.firstTab.isChecked())
		{
			if (page.profileAdapter.status.equals("编辑"))
				page.profileAdapter.status = "完成";
			else
				page.profileAdapter.status = "编辑";
			page.actionButton.setText(page.profileAdapter.status);
			page.profileAdapter.notifyDataSetChanged();
		}
		if (page.secondTab.isChecked())
		{
			if (page.tabMode == 1)
			{
				if (!page.actionButton.getText().toString().equals("编辑"))
				{
					for (int index = 0; index < page.albumAdapter.items.size(); index++)
					{
						((HashMap) page.albumAdapter.items.get(index)).put("def", "no");
						((HashMap) page.albumAdapter.items.get(index)).put("gmm", "no");
						((HashMap) page.albumAdapter.items.get(index)).put("moqx", "no");
					}
					page.actionButton.setText("编辑");
					page.albumAdapter.notifyDataSetChanged();
				}
				else
				{
					String[] actions = {"删除相册", "增加相册", "相册改名", "权限修改"};
					page.dialogHelper.showListDialog("相册相关操作", "", actions, AppUtil.DIALOG_LIST, 1);
				}
			}
			if (page.tabMode == 3)
			{
				ArrayList params = new ArrayList();
				params.add(page.currentPhoto);
				params.add("");
				// The delete request is command "310" for selId, with currentPhoto and an empty
				// string as its parameters.
				final byte[] request = AppUtil.buildRequest(page.selId, "310", AppUtil.joinParams(null), params);
				final int deleted = page.pageIndex;
				// The request runs on its own thread; the reply is handled back on the UI thread and
				// drops the photo the request named, wherever the user has stepped meanwhile.
				new Thread()
				{
					public void run()
					{
						final HashMap result = page.networkClient.postForMap(request, AppUtil.SERVER_ADDR, AppUtil.SERVER_PORT);
						page.runOnUiThread(new Runnable()
						{
							public void run()
							{
								if (result != null)
								{
									String state = (String) result.get("p1");
									// Only a reply whose "p1" equals "1" counts as success; a null
									// reply or any other state leaves the list and cache as they
									// were.
									if (state != null && state.equals("1"))
									{
										page.photoAdapter.items.remove(deleted);
										// The shorter list is saved back, or the album's cache
										// entry is deleted once no photos remain.
										if (page.photoAdapter.items.size() > 0)
											page.dataManager.saveComplexList(page.photoAdapter.items, page.selId, AppUtil.TYPE_PHOTO, page.albumId, 31);
										else
											page.dataManager.deleteComplex(page.selId, AppUtil.TYPE_PHOTO, page.albumId);
										page.photoAdapter.notifyDataSetChanged();
										// If photos remain, pageIndex is kept in range: deleting
										// the last of 4 photos, at index 3, leaves size 3, so the
										// index drops to 2. Otherwise the same index now shows the
										// following photo. If the album is empty, handleBack
										// leaves the photo view.
										if (page.photoAdapter.items.size() > 0)
										{
											if (page.pageIndex == page.photoAdapter.items.size())
												page.pageIndex--;
											page.currentPhoto = (String) ((HashMap) page.photoAdapter.items.get(page.pageIndex)).get("p4");
											page.showPhoto(page.pageIndex);
										}
										else
											page.handleBack();
									}
								}
							}
						});
					}
				}.start();
			}
		}
		// On the posts tab, a done label clears every "del" mark and returns the button to edit.
		// Any other label opens the two-item dialog with id 3.
		if (page.thirdTab.isChecked())
		{
			if (page.actionButton.getText().toString().equals("完成"))
			{
				for (int index = 0; index < page.deleteAdapter.items.size(); index++)
					((HashMap) page.deleteAdapter.items.get(index)).put("del", "no");
				page.deleteAdapter.markDateHeaders();
				page.deleteAdapter.notifyDataSetChanged();
				page.actionButton.setText("编辑");
				return;
			}
			page.dialogHelper.showListDialog("操作类型", "",
					new String[]{"发布新动态", "删除动态"}, AppUtil.DIALOG_LIST, 3);
		}
	}

	/**
	 * The first bottom button's label decides its action. On the album tab, the add label opens
	 * the same picker as pickPhoto. The previous label steps back and wraps: from index 0 with 5
	 * photos it goes to 4. On the posts tab it opens the four-kind send dialog with id 1.
	 */
	static void onFirstBottomButton(sjw_page page)
	{
		String label = page.prevOrAddRadio.getText().toString();
		if (page.secondTab.isChecked())
		{
			if (label.equals("增加相片"))
			{
				Intent intent = new Intent();
				intent.setType("image/*");
				intent.setClass(page.context, dealph.class);
				intent.putExtra("w", 480);
				intent.putExtra("h", 480);
				intent.setAction("android.intent.action.GET_CONTENT");
				page.startActivityForResult(intent, AppUtil.REQUEST_PICK_PHOTO);
			}
			if (label.equals("上一张"))
			{
				page.pageIndex--;
				if (page.pageIndex < 0)
					page.pageIndex = page.photoAdapter.items.size() - 1;
				Bitmap bitmap = AppUtil.loadBitmap((String) ((HashMap) page.photoAdapter.items.get(page.pageIndex)).get("p4"), page.context);
				if (bitmap == null)
					bitmap = page.app.photoBitmap;
				if (bitmap != null)
					page.photoView.setImageBitmap(bitmap);
				page.currentPhoto = (String) ((HashMap) page.photoAdapter.items.get(page.pageIndex)).get("p4");
			}
		}
		if (page.thirdTab.isChecked())
		{
			String[] kinds = {"发送文字", "发送图片-相机", "发送图片-相册", "发送链接"};
			page.dialogHelper.showListDialog("请选择类别", "", kinds, AppUtil.DIALOG_LIST, 1);
		}
	}

	public final void uploadPhotos(String paths[])
	{
		progressBar.setVisibility(View.VISIBLE);
		new AlbumAddTask(this, paths).start();
	}

	/**
	 * An invalid-size result only shows an alert. On the album tab a picked image is uploaded as a
	 * cover by CoverUploadTask while the loading dialog shows. Otherwise it is saved under
	 * app.hometown, added to the photo list and the profile, and uploaded by PhotoUploadTask.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (resultCode == AppUtil.RESULT_SIZE_INVALID)
			dialogHelper.showAlertDialog("图片尺寸不符合要求", "为了有更好的显示效果，您可以使用旋转，裁剪等功能，对添加的图片进行编辑,生成符合标准的图片");
		if ((resultCode == AppUtil.RESULT_PICKED) && (requestCode == AppUtil.REQUEST_PICK_PHOTO))
		{
			Bitmap bitmap = app.selectedBitmap;

			if (secondTab.isChecked())
			{
				loadingHelper.show();
				new CoverUploadTask(this, bitmap).start();
			}
			else
			{
				// The name is "xp", then selId, then a 12-digit yyMMddHHmmss stamp and ".jpg", so
				// two picks within the same second share a name.
				String imgName = "xp" + selId + AppUtil.formatDate("yyMMddHHmmss") + ".jpg";
				AppUtil.saveBitmap(bitmap, imgName, app.hometown);
				photoList = photoList + imgName + "|";
				app.infoMap.put("p26", photoList);
				// The profile is persisted under the login name joined with the token, before the
				// gallery is redrawn.
				String key = AppUtil.getLoginName(context) + AppUtil.getToken(context);
				dataManager.saveMyUserData(app.infoMap, key);

				if (photoList != null)
					refreshGallery();
				new PhotoUploadTask(this, bitmap, imgName).start();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * memberId comes from the "mem" extra, or is empty when absent. Comparing it with selId
	 * (infoMap "p23") tells whether this is the user's own page, which is editable.
	 */
	@Override
	public void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		setContentView(R.layout.tablayout);
		app = (sjwapp) getApplication();
		context = this;
		dialogHelper = new DialogHelper(context, AppUtil.LAYOUT_STYLE, app);
		dataManager = new AppDatabaseHelper(context, AppUtil.DB_NAME);
		networkClient = new HttpClient(context);
		loadingHelper = new LoadingDialog(context);
		initialIndex = 0;
		userRole = 3;
		if (app.chatFriendIds.indexOf(app.loginId) >= 0)
			userRole = 1;
		if (app.schoolmateIds.indexOf(app.loginId) >= 0)
			userRole = 2;
		memberId = getIntent().getStringExtra("mem");
		if (memberId == null)
			memberId = "";
		selId = (String) app.infoMap.get("p23");
		tabMode = 1;
		initialLoad = true;
		progressBar = (ProgressBar) findViewById(R.id.statusbar);
		bottomBar = (LinearLayout) findViewById(R.id.page_b);
		publishPanel = (LinearLayout) findViewById(R.id.pub_xcxs);
		bottomBar.setVisibility(View.GONE);
		publishPanel.setVisibility(View.GONE);
		topButton = (Button) findViewById(R.id.mycd1);
		topButton.setOnClickListener(clickListener);
		firstTab = (RadioButton) findViewById(R.id.page_tab1);
		secondTab = (RadioButton) findViewById(R.id.page_tab2);
		thirdTab = (RadioButton) findViewById(R.id.page_tab4);
		firstTab.setOnClickListener(clickListener);
		secondTab.setOnClickListener(clickListener);
		thirdTab.setOnClickListener(clickListener);
		prevOrAddRadio = (RadioButton) findViewById(R.id.page_b1);
		prevOrAddRadio.setOnClickListener(clickListener);
		shareRadio = (RadioButton) findViewById(R.id.page_b2);
		shareRadio.setOnClickListener(clickListener);
		nextRadio = (RadioButton) findViewById(R.id.page_b3);
		nextRadio.setOnClickListener(clickListener);
		actionButton = (Button) findViewById(R.id.mycd2);
		actionButton.setOnClickListener(clickListener);
		photoView = (ImageView) findViewById(R.id.myxp);
		photoView.setVisibility(View.GONE);
		listView = (ListView) findViewById(R.id.mylist);
		listView.setVerticalScrollBarEnabled(false);
		listView.setDividerHeight(-2);
		profileAdapter = new MsgDetailAdapter(context, AppUtil.LAYOUT_STYLE, app);
		profileAdapter.status = "编辑";
		albumAdapter = new PhotoListAdapter(context, AppUtil.LAYOUT_STYLE, app);
		photoAdapter = new TripleGridAdapter(context, AppUtil.LAYOUT_STYLE, app);
		deleteAdapter = new WeiboAdapter(context, AppUtil.LAYOUT_STYLE, app);
		galleryAdapter = new ImageListAdapter(context, AppUtil.LAYOUT_STYLE, app);
		titleView = (TextView) findViewById(R.id.page_title);
		galleryGrid = (GridView) findViewById(R.id.pub_gall);
		galleryGrid.setAdapter(galleryAdapter);
		galleryAdapter.layoutMode = 50;
		// A role 1 viewer looking at another member whose id is shorter than 9 characters loses
		// the whole tab bar. In every other case only page_tab3 is hidden.
		if (userRole == 1)
		{
			if (!memberId.equals(selId) && memberId.length() < 9)
				((LinearLayout) findViewById(R.id.page_tab)).setVisibility(View.GONE);
			else
				((RadioButton) findViewById(R.id.page_tab3)).setVisibility(View.GONE);
		}
		if (userRole == 2)
			((RadioButton) findViewById(R.id.page_tab3)).setVisibility(View.GONE);
		if (userRole == 3)
			((RadioButton) findViewById(R.id.page_tab3)).setVisibility(View.GONE);
		listView.setAdapter(profileAdapter);
		// The user's own profile is shown with flag 10. Another member's cached profile is used
		// only if it has more than one entry, with flag 20; otherwise AlbumInfoTask fetches it
		// behind the loading dialog.
		if (memberId.equals(selId))
		{
			actionButton.setVisibility(View.VISIBLE);
			profileAdapter.flag = 10;
			showProfile(app.infoMap);
		}
		else
		{
			actionButton.setVisibility(View.INVISIBLE);
			otherProfile = dataManager.getUserMap(memberId);
			if (otherProfile != null && otherProfile.size() > 1)
			{
				profileAdapter.flag = 20;
				showProfile(otherProfile);
			}
			else
			{
				loadingHelper.show();
				new AlbumInfoTask(this).start();
			}
		}
		// photoList is set only by showProfile, so the gallery is drawn here only when a profile
		// was shown synchronously.
		if (photoList != null)
			refreshGallery();
		// Cached albums have their selection flags reset, and having any of them clears
		// initialLoad so no fetch starts.
		albumAdapter.items = dataManager.getComplexValues(memberId, AppUtil.TYPE_ALBUM, "0");
		if (albumAdapter.items != null && albumAdapter.items.size() > 0)
		{
			initialLoad = false;
			for (int index = 0; index < albumAdapter.items.size(); index++)
			{
				((HashMap) albumAdapter.items.get(index)).put("def", "no");
				((HashMap) albumAdapter.items.get(index)).put("gmm", "no");
				((HashMap) albumAdapter.items.get(index)).put("moqx", "no");
			}
		}
		if (initialLoad)
		{
			// A fetch starts only when there are no cached albums and the member's stored marker
			// differs from the current date and hour.
			if (!dataManager.getConfigValue(AppUtil.TYPE_ALBUM + memberId).equals(AppUtil.formatDate("yyMMddHH")))
			{
				progressBar.setVisibility(View.VISIBLE);
				new AlbumListLoadTask(this, memberId).start();
			}
		}
	}

	@Override
	public void onResume()
	{
		// Shows the user's own profile again so edits made in infoMap elsewhere appear, and
		// reloads the posts if that tab is open.
		super.onResume();
		if (firstTab.isChecked() && memberId.equals(selId))
			showProfile(app.infoMap);
		if (thirdTab.isChecked())
			reloadDeleteList();
	}

	ProgressBar  progressBar;
	/**
	 * 1 album list, 2 photos of albumId, 3 single photo; handleBack and onActionButton branch on
	 * it.
	 */
	int  tabMode;
	/**
	 * Index into photoAdapter.items of the photo on screen; previous and delete keep it in range.
	 */
	int  pageIndex;
	int  initialIndex;
	String  selId;
	String  memberId;
	String  albumId;
	String  currentPhoto;
	/**
	 * Image names joined by '|' (';' and '/' are also accepted by refreshGallery); null until
	 * showProfile sets it.
	 */
	String  photoList;
	boolean initialLoad;
	String  extraInfo;
	int  userRole;
	HashMap  otherProfile;
	WeiboAdapter  deleteAdapter;
	MsgDetailAdapter  profileAdapter;
	PhotoListAdapter  albumAdapter;
	TripleGridAdapter  photoAdapter;
	Context  context;
	sjwapp app;
	AppDatabaseHelper dataManager;
	DialogHelper dialogHelper;
	LoadingDialog  loadingHelper;
	HttpClient  networkClient;
	ListView  listView;
	LinearLayout  bottomBar;
	LinearLayout  publishPanel;
	Button  topButton;
	Button  actionButton;
	RadioButton  prevOrAddRadio;
	RadioButton  shareRadio;
	RadioButton  nextRadio;
	RadioButton  firstTab;
	RadioButton  secondTab;
	RadioButton  thirdTab;
	ImageView  photoView;
	private TextView  titleView;
	private GridView  galleryGrid;
	ImageListAdapter  galleryAdapter;

	/**
	 * One listener serves the top button, the tabs, the bottom buttons and the action button.
	 */
	private View.OnClickListener clickListener = new PageTabClickListener(this);
	public Handler  uiHandler = new PageMessageHandler(this);

}
