/*
 * Shows one kind of group list, chosen by the intent's "param" and "flag" extras, and lets the
 * user join, create, quit or message groups. onCreate picks the kind and fills lv1 with one
 * adapter, either from the local store or through a network thread. Most static helpers show the
 * progress dialog, give the shared message a fresh Message and start one worker thread, which
 * reports back through handler. Unread counts come from app.mapB, keyed by a group or member id,
 * "msg" and the login name's key.
 */
package app.album;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Group screen: my classes, companies, circles or chat friends (extra "flag" "class", "comm",
 * "sch_class", "sch_xqq" or "chat"; extra "param" "PREFIX-key"). pageLevel 1 shows a group list,
 * 2 the members of the opened group (app.phone holds its sn).
 */
public class sjw_friend extends Activity {
	/**
	 * One listener is set on all five buttons in onCreate: back, edit, im and both tabs.
	 */
	private View.OnClickListener clickListener = new FriendClickListener(this);

	sjwapp app;
	Context context;
	public Handler handler = new FriendMessageHandler(this);
	String userId;
	// Shared by the threads that report through it; a new one is made before each of them starts.
	Message message = new Message();
	ArrayList pendingItems = new ArrayList();
	// params[0] is the group kind, params[1] the sub type ("NO" from sjw_txts)
	String[] params;
	String entryFlag;

	HttpClient networkHelper;
	AppDatabaseHelper dataStore;
	DialogHelper toaster;
	LoadingDialog progressHelper;
	SchoolDialog notifier;
	SearchDialog searchDialog;

	ListView lv1;
	SchoolListAdapter listAdapter;
	FriendListAdapter friendAdapter;
	ItemAdapter classAdapter;
	CheckListAdapter groupAdapter;
	WeiboAdapter gridAdapter2;

	Button backButton;
	Button editButton;
	Button im;
	RadioButton leftTab;
	RadioButton rightTab;
	TextView central;
	TextView countView;
	TextView announcementContent;
	TextView announcementTime;

	/**
	 * This map is reused for the group-chat row; refreshMemberView fills it and puts it at
	 * position 0 of the member list.
	 */
	HashMap chatItem = new HashMap();
	/**
	 * Stays "0" unless the chat branch of onCreate finds a friend group.
	 */
	String groupName = "0";
	String groupId;
	String categoryCode;
	String sessionTag = "1";
	String dynamicGroup;
	int selectedIndex;
	int pageLevel;
	ArrayList selectedItems = new ArrayList();
	ArrayList interestGroups;
	ArrayList itemCache;

	/**
	 * The progress dialog is shown before FetchMemberThread starts and is not hidden here, so it
	 * stays up until something else hides it.
	 */
	static void deleteGroup(sjw_friend activity) {
		activity.progressHelper.show();
		activity.message = new Message();
		new FetchMemberThread(activity).start();
	}

	/**
	 * Opens sjw_weibodis for a member and position, and passes the open group's sn from app.phone
	 * as "ppg".
	 */
	static void openWeibo(sjw_friend activity, String member, String position) {
		Intent intent = new Intent();
		intent.setClass(activity.context, sjw_weibodis.class);
		intent.putExtra("mem", member);
		intent.putExtra("ppos", position);
		intent.putExtra("ppg", activity.app.phone);
		activity.startActivity(intent);
	}

	/**
	 * Asks to join a group picked from the list loadOtherGroups brought; the items follow
	 * JoinGroupThread's 572 request.
	 */
	static void joinOtherGroup(sjw_friend activity, String kind, String member, String group) {
		// Unlike the other join helpers, this one shows no progress dialog and leaves the shared
		// message as it is. With member "1001" and group "88", the last item reads "1001请求加入群88".
		ArrayList list = new ArrayList();
		list.add(kind);
		list.add(member);
		list.add("1");
		list.add(group);
		list.add("2");
		list.add("2");
		list.add(member + "请求加入群" + group);
		new SendBytesThread(activity, AppUtil.buildRequest(activity.userId, "572", AppUtil.buildHeader(null), list)).start();
	}

	static void startFriendRequest(sjw_friend activity, String name, String detail, String kind, String mode) {
		activity.progressHelper.show();
		activity.message = new Message();
		new FriendRequestThread(activity, name, detail, kind, mode).start();
	}

	static void inviteMembers(sjw_friend activity, ArrayList members, String type) {
		activity.progressHelper.show();
		activity.message = new Message();
		new GroupInviteThread2(activity, members, type).start();
	}

	static void addGroup(sjw_friend activity, String[] form) {
		activity.progressHelper.show();
		activity.message = new Message();
		new FriendAddThread(activity, form).start();
	}

	static void quitGroup(sjw_friend activity, String member) {
		activity.progressHelper.show();
		activity.message = new Message();
		new QuitGroupThread(activity, member).start();
	}

	/**
	 * Sends the group's admin ids joined by "-". The request code is not in the sources; 577 is
	 * the free code beside the other group requests (570-578).
	 */
	static void updateAdmins(sjw_friend activity, String group, String admins) {
		// Like joinOtherGroup, this shows no progress dialog and does not renew the shared
		// message. The list holds only the group and the joined ids.
		ArrayList list = new ArrayList();
		list.add(group);
		list.add(admins);
		new SendBytesAltThread(activity, AppUtil.buildRequest(activity.userId, "577", AppUtil.buildHeader(null), list)).start();
	}

	/**
	 * Shows progress but, unlike the helpers around it, keeps the current shared message.
	 */
	static void syncProfile(sjw_friend activity, String[] school) {
		activity.progressHelper.show();
		new ProfileSyncThread(activity, school).start();
	}

	/**
	 * Loads the circles of a school (569 type "3", kind "3") for the "加入其它兴趣圈" pick list.
	 */
	static void loadOtherGroups(sjw_friend activity, String school) {
		// No progress dialog is shown for this load.
		ArrayList list = new ArrayList();
		list.add("3");
		list.add(school);
		list.add("3");
		new ProfileLoadThread(activity, AppUtil.buildRequest(activity.userId, "569", AppUtil.buildHeader(null), list)).start();
	}

	/**
	 * Lists the groups found for key (569 type "3"); kind "1" classes of a school, "2" companies
	 * by name, "3" circles of a school. The names replace classAdapter's items once they come.
	 */
	static void searchGroups(sjw_friend activity, String key, String kind) {
		activity.progressHelper.show();
		new MemberListThread(activity, key, kind).start();
	}

	static void sendNotice(sjw_friend activity, String[] notice) {
		activity.progressHelper.show();
		activity.message = new Message();
		new SendPairThread(activity, notice).start();
	}

	static void joinGroup(sjw_friend activity, String group) {
		activity.progressHelper.show();
		activity.message = new Message();
		new JoinGroupThread(activity, group).start();
	}

	/**
	 * Unread counts of the member rows, and the group-chat row on top (not for chat friends).
	 */
	final void refreshMemberView() {
		// The login name's key ends every unread-count key. For a member whose p23 is 1001, the
		// key is "1001msg" followed by keyOf(loginName).
		String key = AppUtil.keyOf(app.loginName);
		for (int i = 0; i < friendAdapter.items.size(); i++) {
			HashMap row = (HashMap) friendAdapter.items.get(i);
			String num = (String) app.mapB.get(row.get("p23") + "msg" + key);
			// A missing count shows as "0", so every row carries a msgnum.
			row.put("msgnum", num == null ? "0" : num);
		}
		// Chat friends (params[0] is the friend group) get no group-chat row, and im stays hidden.
		if (!params[0].equals(AppUtil.friendGroup)) {
			String num = (String) app.mapB.get(app.phone + "chat" + key);
			chatItem.put("flagql", "yes");
			chatItem.put("img", params[0].equals(AppUtil.GROUP_CIRCLE) ? "xqq" : "xql");
			chatItem.put("msgnum", num == null ? "0" : num);
			// The member menus read p23 on every row.
			chatItem.put("p23", app.phone);
			// The chat row goes in at index 0 and shifts every member row down by one. The loop
			// above has already run, so the chat row's msgnum comes only from the chat key.
			friendAdapter.items.add(0, chatItem);
			im.setVisibility(View.VISIBLE);
		}
		friendAdapter.notifyDataSetChanged();
	}

	/**
	 * Unread counts of the group rows.
	 */
	final void refreshClassList() {
		// Uses the same unread lookup as refreshMemberView, keyed by the group's p2. There is no
		// notifyDataSetChanged here; in onCreate the adapter is attached after this call, and that
		// draws the counts.
		String key = AppUtil.keyOf(app.loginName);
		for (int i = 0; i < listAdapter.items.size(); i++) {
			HashMap row = (HashMap) listAdapter.items.get(i);
			String num = (String) app.mapB.get(row.get("p2") + "msg" + key);
			row.put("msgnum", num == null ? "0" : num);
		}
	}

	/**
	 * The classes of my school stored by ChatHistoryThread, as "class-year-faculty".
	 */
	final void showClassList() {
		// A missing school number falls back to "0", the same default that groupId gets in
		// onCreate.
		String school = (String) app.infoMap.get("p5");
		if (school == null) {
			school = "0";
		}
		classAdapter.items = dataStore.getSchoolClassNames(school);
		central.setText("以下列表是你所在学校的所有班级班级，点击即可申请加入。");
		lv1.setAdapter(classAdapter);
		classAdapter.notifyDataSetChanged();
	}

	/**
	 * Fetches the school's classes on a worker thread; the progress dialog shown first covers the
	 * wait.
	 */
	final void loadClassList(String schoolId, int flag) {
		progressHelper.show();
		new ChatHistoryThread(this, schoolId).start();
	}

	final void prepareDynamicList() {
		// The open group's sn becomes the dynamic group, and grid images are sized at a third of
		// the screen width, for example 160 px each on a 480 px screen.
		dynamicGroup = app.phone;
		gridAdapter2.imageSize = AppUtil.getScreenWidth(context) / 3;
	}

	final void loadDynamics(String group) {
		// Reads the stored posts for categoryCode and group. markDateHeaders runs before the
		// refresh, so the headers are in place when the list draws.
		gridAdapter2.items = dataStore.getWeiboByPos(categoryCode, group);
		gridAdapter2.markDateHeaders();
		gridAdapter2.notifyDataSetChanged();
	}

	/**
	 * Groups found from sjw_txts are offered in a SearchDialog; the pick comes back as
	 * MSG_CIRCLE_JOIN with the group's p2.
	 */
	final void offerSearchResult() {
		// Shows nothing while interestGroups is still null or empty.
		if (params[1].equals("NO") && interestGroups != null && interestGroups.size() > 0) {
			searchDialog.show("查找并加入", "请选择要加入的群", "", "加入", interestGroups, AppUtil.MSG_CIRCLE_JOIN);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friend);
		context = this;
		app = (sjwapp) getApplication();
		// Expects "kind-sub". params[1] is read for class groups and by offerSearchResult, so a
		// value without "-" yields a one-element array at those reads.
		params = getIntent().getStringExtra("param").split("-");
		entryFlag = getIntent().getStringExtra("flag");
		userId = (String) app.infoMap.get("p23");
		// My school's number: classes and circles of the school carry it in their p4.
		groupId = (String) app.infoMap.get("p5");
		if (groupId == null) {
			groupId = "0";
		}
		pageLevel = 1;
		networkHelper = new HttpClient(context);
		dataStore = new AppDatabaseHelper(context, AppUtil.dbName);
		toaster = new DialogHelper(context, AppUtil.adapterType, app);
		progressHelper = new LoadingDialog(context);
		notifier = new SchoolDialog(context, AppUtil.adapterType, app, dataStore);
		searchDialog = new SearchDialog(context, AppUtil.adapterType);
		listAdapter = new SchoolListAdapter(context, AppUtil.adapterType);
		friendAdapter = new FriendListAdapter(context, AppUtil.adapterType, app, dataStore);
		classAdapter = new ItemAdapter(context, AppUtil.adapterType);
		groupAdapter = new CheckListAdapter(context, AppUtil.adapterType, app);
		gridAdapter2 = new WeiboAdapter(context, AppUtil.adapterType, app);
		backButton = (Button) findViewById(R.id.friend_back);
		editButton = (Button) findViewById(R.id.friend_edit);
		im = (Button) findViewById(R.id.friend_im);
		leftTab = (RadioButton) findViewById(R.id.friend_left);
		rightTab = (RadioButton) findViewById(R.id.friend_right);
		countView = (TextView) findViewById(R.id.friend_count);
		central = (TextView) findViewById(R.id.friend_tip);
		announcementContent = (TextView) findViewById(R.id.friend_notice);
		announcementTime = (TextView) findViewById(R.id.friend_notice_time);
		lv1 = (ListView) findViewById(R.id.friend_list);
		backButton.setOnClickListener(clickListener);
		editButton.setOnClickListener(clickListener);
		im.setOnClickListener(clickListener);
		leftTab.setOnClickListener(clickListener);
		rightTab.setOnClickListener(clickListener);
		im.setVisibility(View.GONE);
		countView.setVisibility(View.GONE);
		String school = (String) app.infoMap.get("p4");
		if (school != null) {
			classAdapter.school = school;
		}
		leftTab.setChecked(true);
		if (params[0].equals(AppUtil.GROUP_CLASS) && params[1].equals(AppUtil.TYPE_CLASS)) {
			categoryCode = "6";
			classAdapter.kind = "6";
			listAdapter.typeCode = "6";
			leftTab.setText("所有班级");
			rightTab.setText("我的班级");
			// A result of 1 shows the stored class list at once. Any other result starts a fetch
			// of the school's classes and passes the result along.
			int flag = dataStore.compareConfig(AppUtil.CLASS_LIST_KEY + groupId, "yyMMddHH");
			if (flag == 1) {
				showClassList();
			} else {
				loadClassList(groupId, flag);
			}
		} else if (params[0].equals(AppUtil.GROUP_CIRCLE)) {
			categoryCode = "8";
			classAdapter.kind = "8";
			listAdapter.typeCode = "8";
			leftTab.setText("所有兴趣圈");
			rightTab.setText("我的兴趣圈");
			central.setText("以下列表是你所在学校的所有班级兴趣圈，点击即可申请加入。");
			// Circles are always searched on the network, with the school number as the key.
			searchGroups(this, groupId, "3");
		} else if (entryFlag.equals("chat")) {
			// Chat friends: the members of my friend group, with new-friend suggestions on top.
			categoryCode = "4";
			leftTab.setVisibility(View.INVISIBLE);
			rightTab.setVisibility(View.INVISIBLE);
			central.setVisibility(View.GONE);
			ArrayList groups = dataStore.getGroupList(params[0], userId);
			if (groups.size() > 0) {
				// The first friend group becomes the open group. If there is none, app.phone keeps
				// whatever value it had, and its members are still listed.
				app.phone = (String) ((HashMap) groups.get(0)).get("p2");
				groupName = (String) ((HashMap) groups.get(0)).get("p1");
			}
			friendAdapter.items = dataStore.getUserList(app.phone, userId);
			lv1.setAdapter(friendAdapter);
			refreshMemberView();
			// When pendingFlag is "yes", a fresh fetch of the friend list runs behind the progress
			// dialog.
			if (app.pendingFlag.equals("yes")) {
				progressHelper.show();
				new FriendListThread(this).start();
			}
		} else {
			// My classes or companies, from the local store.
			categoryCode = entryFlag.equals("comm") ? "3" : "2";
			leftTab.setText(entryFlag.equals("comm") ? "我的单位" : "我的班级");
			rightTab.setText(entryFlag.equals("comm") ? "搜寻公司" : "搜寻班级");
			central.setText("以下列表是你建立或进入过的群，点击即可进入。点击右上方编辑键可增加");
			listAdapter.items = dataStore.getGroupList(params[0], userId);
			refreshClassList();
			lv1.setAdapter(listAdapter);
		}
	}
}
