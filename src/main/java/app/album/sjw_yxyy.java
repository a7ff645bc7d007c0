/*
 * Shows a two-entry menu (games, apps) and a grid of item icons taken from the local database.
 * onCreate reads the user's items through AppDatabaseHelper. If there are none, it shows a loading
 * dialog and starts LoadAppListThread; otherwise splitItems sorts the items by category into
 * gameItems and appItems. showTab lays out one category through addItemView, four cells per row,
 * and openItemLink opens an item's link in a browser. needsReload gates splitItems, and
 * requestReload sets it again.
 */
package app.album;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class sjw_yxyy extends Activity {
	/**
	 * "0" before any tab is shown, then "1" for games or "2" for apps, as set by showTab.
	 */
	String currentTab;
	private ListView menuList;
	private View.OnClickListener clickListener = new ItemClickListener(this);
	/**
	 * True at creation and after requestReload; splitItems rebuilds the lists only while it is
	 * true, and showTab clears it.
	 */
	boolean needsReload;
	AppDatabaseHelper dataStore;
	HttpClient cacheHelper;
	LoadingDialog loader;
	/**
	 * Each item is a HashMap whose p1 holds the category, p2 the icon name, p3 the title and p4
	 * the link path; imageViews collects the grid's image views in the order they were added.
	 */
	ArrayList gameItems, appItems, allItems, imageViews;
	String userId;
	Context context;
	MenuAdapter menuAdapter;
	private sjwapp appState;
	Button backButton;
	private LinearLayout currentRow;
	/**
	 * Slot (1 to 4) of the last filled cell in currentRow; 4 means the next cell opens a new row.
	 */
	int columnIndex;
	LinearLayout gridLayout;
	LinearLayout navLayout;
	private DialogHelper toastHelper;
	public Handler handler = new TabHandler(this);

	final void splitItems() {
		// Without a pending reload, the existing lists are left as they are.
		if (needsReload) {
			gameItems = new ArrayList();
			appItems = new ArrayList();
			// A null allItems leaves both lists empty.
			if (allItems != null) {
				for (int i = 0; i < allItems.size(); i++) {
					String category = (String) ((HashMap) allItems.get(i)).get("p1");
					{
						// Items whose category is missing or is neither "1" nor "2" go into
						// neither list.
						if (category != null) {
							if (category.equals("1")) gameItems.add((HashMap) allItems.get(i));
							if (category.equals("2")) appItems.add((HashMap) allItems.get(i));
						}
					}
				}
			}
		}
	}
	
	// Places the item in a four-column grid, starting a new row when the current one is full.
	final void addItemView(final Bitmap photoBitmap, final String photoName) {
		// Cell size is a quarter of the first getScreenSize value after 30 px are taken off: 720
		// gives (720 - 30) / 4 = 172.5, cut to 172. Titles are then 162 wide and 57 high.
		int itemWidth = (int) ((AppUtil.getScreenSize(context)[0] - 30) / 4.0f);
		final LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(itemWidth, itemWidth);
		cellParams.setMargins(3, 3, 3, 3);
		final LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(itemWidth - 10, itemWidth / 3);
		titleParams.setMargins(1, 1, 1, 1);
		ImageView photo = null;
		TextView title = null;
		// When the row is full, a new row layout is inflated, appended to gridLayout and its first
		// slot is filled; because showTab sets columnIndex to 4, its first item always starts a
		// fresh row.
		if (columnIndex == 4) {
			LayoutInflater inflater = LayoutInflater.from(this);
			View itemRow = inflater.inflate(R.layout.act_yxyy_appitem, null);
			currentRow = (LinearLayout) itemRow;
			columnIndex = 1;
			photo = (ImageView) itemRow.findViewById(R.id.ydbm1);
			title = (TextView) itemRow.findViewById(R.id.ydwz1);
			gridLayout.addView(itemRow);
		} else {
			// Otherwise the next slot of currentRow is used, found by its ydbm/ydwz ids.
			columnIndex++;
			if (columnIndex == 2) {
				photo = (ImageView) currentRow.findViewById(R.id.ydbm2);
				title = (TextView) currentRow.findViewById(R.id.ydwz2);
			}
			if (columnIndex == 3) {
				photo = (ImageView) currentRow.findViewById(R.id.ydbm3);
				title = (TextView) currentRow.findViewById(R.id.ydwz3);
			}
			if (columnIndex == 4) {
				photo = (ImageView) currentRow.findViewById(R.id.ydbm4);
				title = (TextView) currentRow.findViewById(R.id.ydwz4);
			}
		}
		photo.setLayoutParams(cellParams);
		title.setLayoutParams(titleParams);
		title.setTextColor(Color.BLACK);
		photo.setBackgroundResource(R.drawable.nbg_image_i);
		photo.setVisibility(View.VISIBLE);
		photo.setImageBitmap(photoBitmap);
		title.setVisibility(View.VISIBLE);
		title.setText(photoName);
		// Every icon shares clickListener, the same listener the back button uses.
		photo.setOnClickListener(clickListener);
		imageViews.add(photo);
	}
	
	/**
	 * index is a position in the current tab's list. If it is out of range or has no link,
	 * nothing opens.
	 */
	static void openItemLink(sjw_yxyy activity, int index) {
		String link = "0";
		if (activity.currentTab.equals("1") && activity.gameItems.size() > index) {
			link = (String) ((HashMap) activity.gameItems.get(index)).get("p4");
		}
		if (activity.currentTab.equals("2") && activity.appItems.size() > index) {
			link = (String) ((HashMap) activity.appItems.get(index)).get("p4");
		}
		if (link != null && !link.equals("0")) {
			// The item's p4 value is a path appended to AppUtil.BASE_URL.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppUtil.BASE_URL + link));
			// Names the com.android.browser activity directly instead of letting the system choose
			// a handler; a device without it lets the system choose.
			intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
			try {
				activity.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				intent.setComponent(null);
				activity.startActivity(intent);
			}
		}
	}
	
	static void showTab(sjw_yxyy activity, int tab) {
		// currentTab must name the list walked below, because openItemLink indexes that same list.
		activity.currentTab = String.valueOf(tab);
		activity.needsReload = false;
		// Forces the first addItemView call to start a new row instead of filling a row left from
		// earlier.
		activity.columnIndex = 4;
		if (tab == 1) {
			for (int i = 0; i < activity.gameItems.size(); i++) {
				String iconName = (String) ((HashMap) activity.gameItems.get(i)).get("p2");
				String itemName = (String) ((HashMap) activity.gameItems.get(i)).get("p3");
				Bitmap icon = AppUtil.loadBitmap(iconName, activity.context);
				// Icons that fail to load fall back to the mr_xysh drawable.
				if (icon == null) icon = BitmapFactory.decodeResource(activity.getResources(), R.drawable.mr_xysh);
				activity.addItemView(icon, itemName);
			}
		}
		if (tab == 2) {
			for (int i = 0; i < activity.appItems.size(); i++) {
				String iconName = (String) ((HashMap) activity.appItems.get(i)).get("p2");
				String itemName = (String) ((HashMap) activity.appItems.get(i)).get("p3");
				Bitmap icon = AppUtil.loadBitmap(iconName, activity.context);
				if (icon == null) icon = BitmapFactory.decodeResource(activity.getResources(), R.drawable.mr_xysh);
				activity.addItemView(icon, itemName);
			}
		}
	}
	
	static void requestReload(sjw_yxyy activity) {
		// Only flags the lists; they are rebuilt the next time splitItems runs.
		activity.needsReload = true;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_joke);
		appState = ((sjwapp) this.getApplication());
		context = this;
		dataStore = new AppDatabaseHelper(context, AppUtil.DB_NAME);
		cacheHelper = new HttpClient(context);
		toastHelper = new DialogHelper(context, AppUtil.DEFAULT_MODE, appState);
		loader = new LoadingDialog(context);
		currentTab = "0";
		// Set so that the first splitItems call actually sorts the items.
		needsReload = true;
		userId = (String) appState.infoMap.get("p23");
		// Both lists start empty, so showTab has lists to walk before any items arrive.
		gameItems = new ArrayList();
		appItems = new ArrayList();
		imageViews = new ArrayList();
		gridLayout = (LinearLayout) findViewById(R.id.la_main);
		navLayout = (LinearLayout) findViewById(R.id.daohang);
		backButton = (Button) findViewById(R.id.top_back);
		backButton.setOnClickListener(clickListener);
		menuList = (ListView) findViewById(R.id.find_menu);
		menuAdapter = new MenuAdapter(context, AppUtil.DEFAULT_MODE, appState);
		ArrayList menuItems = new ArrayList();
		menuItems.add("游戏");
		menuItems.add("应用");
		menuAdapter.setItems(menuItems);
		menuList.setAdapter(menuAdapter);
		// Reads the items stored for userId under CATEGORY_KEY; an empty result shows the loading
		// dialog and starts LoadAppListThread instead of splitting.
		allItems = dataStore.getComplexValues(userId, AppUtil.CATEGORY_KEY, "0");
		if (allItems.size() == 0) {
			loader.show();
			LoadAppListThread loadThread = new LoadAppListThread(this);
			loadThread.start();
		} else {
			splitItems();
		}
	}
}
