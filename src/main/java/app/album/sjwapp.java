package app.album;

import android.app.Application;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Application-wide state that every screen reaches through getApplication(). String fields use "0"
 * to mean not set.
 */
public class sjwapp extends Application {
	public String loginName = "0";
	public String password = "0";
	public String phone = "0";
	public String email = "0";
	public String nickname = "0";
	public String address = "0";
	public boolean loggedIn = true, debugMode = false;
	public String networkStatus = "no";
	public ArrayList favoriteList = new ArrayList();
	public int unreadCount = 0;
	public String userSex = "0";
	// First line of assets/mysn.txt; sent as the code in registration (300).
	public String userAge = "0";
	public ArrayList notifyList = new ArrayList();
	public String hometown = "0";
	public String school = "0";
	public String bloodType = "0";
	public String hobby = "0";
	public String signature = "0";
	public int scoreA = 0, scoreB = 0, scoreC = 0, scoreD = 0, scoreE = 0, scoreF = 0, scoreG = 0, scoreH = 0, scoreI = 0, scoreJ = 0, scoreK = 0, scoreL = 0, scoreM = 0, scoreN = 0, scoreO = 0, scoreP = 0, scoreQ = 0;
	public HashMap infoMap = new HashMap();
	
	private ArrayList cachedList, historyList, favList, draftList, readList, downloadList, uploadList, shareList, commentList, likeList, followList, pendingList, tempList, searchList, recentList, blockList;
	public ArrayList itemList, itemListB;
	private ArrayList entryList, recordList, spareRecordList, rowList, groupItemList, selectedList, spareRowList;
	private HashMap mapCache;
	public HashMap mapA, mapB;
	private HashMap lookupMap;
	private double[] location = {0.0, 0.0};
	public ArrayList extraList, spareList;
	public Bitmap logoBitmap = null;
	// True while logged in (set by sjwmain after login, cleared in its onDestroy).
	public boolean stateFlag = false;
	public int[] sizes = new int[28];
	public Bitmap photoBitmap = null;
	public ArrayList tempBitmaps = new ArrayList();
	// School number (profile p5) of the logged-in user, set after login.
	public String userNo = "0";
	// The class list (578), loaded by SyncThread.
	public ArrayList classList = new ArrayList();
	// The menu key tapped last on the main screen.
	public String currentKey = "0";
	// The config string of the login reply (p3).
	public String config = "0";
	
	{
		cachedList = new ArrayList();
		historyList = new ArrayList();
		favList = new ArrayList();
		draftList = new ArrayList();
		readList = new ArrayList();
		downloadList = new ArrayList();
		uploadList = new ArrayList();
		shareList = new ArrayList();
		commentList = new ArrayList();
		likeList = new ArrayList();
		followList = new ArrayList();
		pendingList = new ArrayList();
		tempList = new ArrayList();
		searchList = new ArrayList();
		recentList = new ArrayList();
		blockList = new ArrayList();
		itemList = new ArrayList();
		itemListB = new ArrayList();
		entryList = new ArrayList();
		recordList = new ArrayList();
		spareRecordList = new ArrayList();
		rowList = new ArrayList();
		groupItemList = new ArrayList();
		selectedList = new ArrayList();
		spareRowList = new ArrayList();
		mapCache = new HashMap();
		mapA = new HashMap();
		mapB = new HashMap();
		lookupMap = new HashMap();
		extraList = new ArrayList();
		spareList = new ArrayList();
	}
	
	/**
	 * Every entry must hold a non-null String under "ggg", or equals throws a
	 * NullPointerException. The result is a new list that holds the same map objects.
	 */
	public final ArrayList getEntriesByGroup(final String groupName) {
		ArrayList result = new ArrayList();
		for (int i = 0; i < entryList.size(); i++) {
			if (((String) ((HashMap) entryList.get(i)).get("ggg")).equals(groupName)) {
				result.add((HashMap) entryList.get(i));
			}
		}
		return result;
	}
	
	/**
	 * Empties the collections in place, so lists already handed out also become empty. itemList,
	 * itemListB, mapA, mapB, extraList, spareList, searchList, recentList, blockList, the string
	 * fields and the scores keep their values.
	 */
	public final void clearCaches() {
		infoMap.clear();
		cachedList.clear();
		historyList.clear();
		favList.clear();
		draftList.clear();
		readList.clear();
		downloadList.clear();
		uploadList.clear();
		shareList.clear();
		commentList.clear();
		likeList.clear();
		followList.clear();
		mapCache.clear();
		lookupMap.clear();
		entryList.clear();
		recordList.clear();
		spareRecordList.clear();
		rowList.clear();
		pendingList.clear();
		spareRowList.clear();
		groupItemList.clear();
		selectedList.clear();
		tempBitmaps.clear();
		tempList.clear();
	}
	
	/**
	 * Index 0 holds latitude and index 1 holds longitude.
	 */
	public final void setLocation(final double latitude, final double longitude) {
		location[0] = latitude;
		location[1] = longitude;
	}
	
	public final void setPendingList(final ArrayList arrayList) {
		// Keeps the caller's list itself, so a later clearCaches empties that list too.
		pendingList = arrayList;
	}
	
	public final ArrayList getPendingList() {
		return pendingList;
	}
	
	public final ArrayList getRecordsByGroup(final String groupName) {
		ArrayList result = new ArrayList();
		for (int i = 0; i < recordList.size(); i++) {
			if (((String) ((HashMap) recordList.get(i)).get("ggg")).equals(groupName)) {
				result.add((HashMap) recordList.get(i));
			}
		}
		return result;
	}
	
	public final void setCachedList(final ArrayList arrayList) {
		// Keeps the caller's list itself, so a later clearCaches empties that list too.
		cachedList = arrayList;
	}
	
	public final ArrayList getSelectedList() {
		return selectedList;
	}
	
	public final ArrayList getRowsByGroup(final String groupName) {
		ArrayList result = new ArrayList();
		for (int i = 0; i < rowList.size(); i++) {
			if (((String) ((HashMap) rowList.get(i)).get("ggg")).equals(groupName)) {
				result.add((HashMap) rowList.get(i));
			}
		}
		return result;
	}
	
	public final ArrayList getGroupItemsByGroup(final String groupName) {
		ArrayList result = new ArrayList();
		for (int i = 0; i < groupItemList.size(); i++) {
			if (((String) ((HashMap) groupItemList.get(i)).get("ggg")).equals(groupName)) {
				result.add((HashMap) groupItemList.get(i));
			}
		}
		return result;
	}
	
	public final double[] getLocation() {
		// Returns the stored array itself, so writes to it change the stored location.
		return location;
	}
	
	public final ArrayList getSelectedByGroup(final String groupName) {
		ArrayList result = new ArrayList();
		for (int i = 0; i < selectedList.size(); i++) {
			if (((String) ((HashMap) selectedList.get(i)).get("ggg")).equals(groupName)) {
				result.add((HashMap) selectedList.get(i));
			}
		}
		return result;
	}
	
	public final HashMap getInfoMap() {
		return infoMap;
	}
	
	public final ArrayList getCachedList() {
		return cachedList;
	}
	public int newMessageFlag = 0, newMessageCount = 0;
	// "yes" once a new-friend notice came in (NotificationReceiver); FriendListThread sets it back to "no".
	public String pendingFlag = "no";
	// Chat target ids for the image-chat follow-up (sjw_chat_new type 12 reads index 0).
	public ArrayList listQ = new ArrayList();
	// The venue chat opened from sjw_quanzi: p13 (public flag), p12 (group sn), p14, and the venue's p8/p9.
	public ArrayList chatMembers = new ArrayList();
	// The picture dealph hands back to its caller (sjw_page, sjw_tyqmore) on OK.
	public Bitmap selectedBitmap = null;
	// sjw_page: the relation that picks which profile fields are shown (聊友可见 / 校友可见).
	public ArrayList chatFriendIds = new ArrayList(), schoolmateIds = new ArrayList();
	public String loginId = "0";
	// The newest version the server announces, shown by sjw_newhd's 软件升级 ("0" until known).
	public String latestVersion = "0";
}
