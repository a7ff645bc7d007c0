/*
 * Runs the friend screen (sjw_friend) under Robolectric against the test server, as a user would.
 * Each test registers accounts through the server's API, seeds groups with ask, starts the app,
 * opens a menu tile, then clicks through the dialogs and lists. Results are checked twice: on
 * screen, with names reading the rows, and on the server, with groups reading 569 back. The static
 * helpers idle the main looper after each click so posted UI work runs. waitFor polls because the
 * screen's worker answers asynchronously. AppUtil.skinType is static and shared, so reset sets it
 * back and gives the device a fresh account.
 */
package app.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Jobs 28 and 29: the classmates/colleagues directory; finding, joining, creating, leaving and deleting groups. */
public class FriendTest extends AppTest {

	/**
	 * Jobs 28 and 29 from the MENU_TXTS tile: under 同学 I create a class (570, 548), find one by school and name (569)
	 * and join it (572); under 同事 I create a company (570), which opens. Each list shows its own groups.
	 */
	@Test
	public void classmatesAndColleagues() throws Exception {
		// a is the account the app logs in to; b is a second account of the same school, which
		// owns the class to be found.
		String a = thisDevice(), b = schoolmate();
		// b creates 三班 at that school before the app starts, so the search under 搜寻班级 has
		// something to find.
		ask(b, "570", "三班", "贵州-贵阳-不限-大学-贵州大学", AppUtil.CLASS_CODE, "2");
		// a already owns 红星公司 when the new company is made, so the check below that the new one
		// opens, and not the one listed before it, means something.
		ask(a, "570", "红星公司", "0", AppUtil.COMMUNITY_CODE, "2");
		final sjwmain main = startApp();
		final sjw_txts txts = tile(main, AppUtil.MENU_TXTS, sjw_txts.class);
		final ListView menu = (ListView) txts.findViewById(R.id.find_menu);
		// Row 0 of find_menu starts the 同学 screen and row 1 the 同事 screen; next picks up the
		// activity that was started.
		row(menu, 0); // 同学
		final sjw_friend f = next(txts, sjw_friend.class);
		assertEquals(Arrays.asList("我的班级", "搜寻班级"), Arrays.asList(f.leftTab.getText().toString(), f.rightTab.getText().toString()));
		f.editButton.performClick();
		pick("增加班级");
		// Creating the class replies with msgTaskDone; atReply fills the form inside its step and
		// waits for that reply before the list check.
		atReply(f, AppUtil.msgTaskDone, () -> classForm("贵州大学", "五班"));
		// Waiting also for the progress to stop keeps the next tab click from landing while the
		// worker is still busy.
		assertTrue(waitFor(() -> groups(main.userId, AppUtil.CLASS_CODE).contains("五班") && !f.progressHelper.running));
		f.rightTab.performClick(); // 搜寻班级
		// An empty class name with the school lists that school's classes in a SearchDialog, where
		// the found class is joined.
		classForm("贵州大学", "");
		assertTrue(waitFor(() -> !f.progressHelper.running));
		click(R.id.queding); // 加入, in the SearchDialog of what was found
		assertTrue(waitFor(() -> groups(main.userId, AppUtil.CLASS_CODE).contains("三班") && !f.progressHelper.running));
		// Finishing this screen lets next return the fresh sjw_friend that row 1 starts, not this
		// one.
		f.finish();
		row(menu, 1); // 同事
		final sjw_friend comm = next(txts, sjw_friend.class);
		comm.editButton.performClick();
		pick("增加单位");
		atReply(comm, AppUtil.msgTaskDone, () -> input("蓝天公司"));
		// pageLevel 2 is the state with one group open, as circle() relies on when it goes back.
		assertTrue(waitFor(() -> groups(main.userId, AppUtil.COMMUNITY_CODE).contains("蓝天公司") && comm.pageLevel == 2));
		assertEquals("蓝天公司", comm.groupName); // the new company opens, not the one listed before it
		comm.finish();
		row(menu, 1);
		// Fresh screens are opened for each kind, so each list is read anew from the groups synced
		// by now.
		ArrayList companies = names(next(txts, sjw_friend.class).lv1);
		row(menu, 0);
		ArrayList classes = names(next(txts, sjw_friend.class).lv1);
		// Companies (COMMUNITY_CODE) and classes (CLASS_CODE) are kept apart: neither list shows
		// the other's groups.
		assertTrue(companies.contains("蓝天公司") && !companies.contains("五班"));
		assertTrue(classes.containsAll(Arrays.asList("三班", "五班")) && !classes.contains("蓝天公司"));
	}

	/**
	 * Job 29 (skin 3, MENU_SCH_XQQ): join a circle of my school (572), create one (570); in a circle I don't own I may not
	 * add members and 删除兴趣圈 only takes me out; my own is deleted (571).
	 */
	@Test
	public void circles() throws Exception {
		thisDevice();
		String b = schoolmate();
		// Made at SCHOOL, the circle belongs to my school and so shows under MENU_SCH_XQQ.
		ask(b, "570", "摄影圈", SCHOOL, AppUtil.GROUP_CIRCLE, "1");
		// Only skin 3 offers the MENU_SCH_XQQ and MENU_SCH_CLASS tiles; reset restores "1"
		// afterwards.
		AppUtil.skinType = "3";
		final sjwmain main = startApp();
		final sjw_friend f = tile(main, AppUtil.MENU_SCH_XQQ, sjw_friend.class);
		// Circle rows read "名称：" plus the name; the wait covers the worker filling the list.
		assertTrue(waitFor(() -> names(f.lv1).contains("名称：摄影圈")));
		row(f.lv1, names(f.lv1).indexOf("名称：摄影圈"));
		// Clicking the row opens a confirm dialog whose queding joins the circle (572).
		click(R.id.queding); // 确定加入
		assertTrue(waitFor(() -> !f.progressHelper.running));
		assertTrue(groups(main.userId, AppUtil.GROUP_CIRCLE).contains("摄影圈"));
		f.editButton.performClick();
		pick("新建兴趣圈");
		input("书法社");
		// Right after creation the new circle is open (pageLevel 2).
		assertTrue(waitFor(() -> f.pageLevel == 2 && !f.progressHelper.running));
		assertTrue(groups(main.userId, AppUtil.GROUP_CIRCLE).contains("书法社"));
		// 摄影圈 is b's: as no admin of it I may not add members, and 删除兴趣圈 only takes me out of it.
		circle(f, "摄影圈");
		f.editButton.performClick();
		pick("增加好友");
		// A null here means no list dialog with sele_list came up after 增加好友.
		assertEquals(null, dialog(R.id.sele_list)); // no 从哪里添加
		f.editButton.performClick();
		pick("删除兴趣圈");
		assertTrue(waitFor(() -> !groups(main.userId, AppUtil.GROUP_CIRCLE).contains("摄影圈")));
		// b is still in 摄影圈: only a left it, and the circle itself stays.
		assertEquals(Arrays.asList("摄影圈"), groups(b, AppUtil.GROUP_CIRCLE));
		// listAdapter being lv1's adapter again means the list of my circles is shown, not the
		// open circle's members.
		assertTrue(waitFor(() -> f.pageLevel == 1 && f.lv1.getAdapter() == f.listAdapter)); // back to my circles, without it
		assertEquals(Arrays.asList("名称：书法社"), names(f.lv1));
		row(f.lv1, 0);
		f.editButton.performClick();
		pick("删除兴趣圈");
		// b's search (569) for 书法社 coming back empty shows the circle itself is gone, not just a's
		// membership.
		assertTrue(waitFor(() -> ((ArrayList) api(true, b, "569", "3", "书法社", "3")).isEmpty())); // gone
		assertTrue(waitFor(() -> f.pageLevel == 1));
		assertTrue(names(f.lv1).isEmpty());
	}

	/**
	 * Job 29, 聊友 (MENU_CHAT): 编辑 → 删除好友 → 删除 on one of two friends (573); the other stays listed. A new friend's
	 * request (582) then shows on top.
	 */
	@Test
	public void chatFriends() throws Exception {
		String a = thisDevice(), b = schoolmate(), c = schoolmate();
		// a asks b and c to be friends (572) before the app starts, so both are in a's friend
		// group.
		ask(a, "572", "1", b, "2", "0", "1", "1", "hi");
		ask(a, "572", "1", c, "2", "0", "1", "1", "hi");
		final sjwmain main = startApp();
		final AppDatabaseHelper db = new AppDatabaseHelper(main, AppUtil.DB_NAME);
		// Waits until the app's local database holds a friend group for a and, under that group's
		// p2, both friends.
		assertTrue(waitFor(() -> db.getGroupList(AppUtil.friendGroup, a).size() > 0
				&& db.getUserList((String) ((HashMap) db.getGroupList(AppUtil.friendGroup, a).get(0)).get("p2"), a).size() == 2));
		final sjw_friend f = tile(main, AppUtil.MENU_CHAT, sjw_friend.class);
		assertTrue(waitFor(() -> !f.progressHelper.running));
		f.editButton.performClick();
		pick("删除好友");
		// 删除好友 puts a delete button (del_qunmem) on the member rows; FriendGroupTest.memberRow
		// finds b's row.
		View del = FriendGroupTest.memberRow(f, b).findViewById(R.id.del_qunmem);
		assertEquals(View.VISIBLE, del.getVisibility());
		tap(del);
		// Waits until FriendGroupTest.group finds nothing for b and this phone, and the worker is
		// done.
		assertTrue(waitFor(() -> FriendGroupTest.group(b, f.app.phone) == null && !f.progressHelper.running));
		// Only c is left in the list after b is deleted.
		assertEquals(Arrays.asList(c), names(f.lv1));
		// d asks me to be its friend: opened again, the list shows the request on top
		String d = schoolmate();
		FriendGroupTest.beat(service, a);
		ask(d, "572", "1", a, "2", "0", "1", "1", "hi");
		// pendingFlag becomes "yes" once d's request has reached the app.
		assertTrue(waitFor(() -> f.app.pendingFlag.equals("yes")));
		tile(main, AppUtil.MENU_CHAT);
		// The activity is built by hand from the started intent, so atReply can wrap create(): the
		// worker starts there and its reply must be waited for.
		ActivityController<sjw_friend> open = Robolectric.buildActivity(sjw_friend.class, shadowOf(main).getNextStartedActivity());
		final sjw_friend g = open.get();
		atReply(g, AppUtil.msgTaskDone, () -> open.create());
		open.start().resume().visible();
		assertTrue(waitFor(() -> !g.progressHelper.running));
		// Row 0 of friendAdapter is d's request; p23 holds the requester's id.
		assertEquals(d, ((HashMap) g.friendAdapter.items.get(0)).get("p23"));
		// The request row shows the school followed by 回复即加为好友.
		assertTrue(texts(g.friendAdapter.getView(0, null, g.lv1)).contains("贵州大学  回复即加为好友"));
	}

	/**
	 * Runs the step, and the UI thread until the screen's worker has started, then waits for its reply: until the UI thread
	 * takes it, the list and its adapter agree on the rows (ListView's own check).
	 */
	static void atReply(sjw_friend f, int what, Step step) throws Exception {
		// replyPosted, given the handler and the message kind, runs the step and then waits for
		// that reply.
		replyPosted(f.handler, what, () -> {
			step.run();
			// Up to 100 main-looper tasks run until progressHelper.running turns true, so the
			// worker has started before the wait. If it never starts, the loop simply ends after
			// 100 tasks.
			for (int i = 0; i < 100 && !f.progressHelper.running; i++)
				shadowOf(Looper.getMainLooper()).runOneTask();
		});
		// Checked after the reply is handled: the ListView's count must still match its adapter's.
		assertEquals(f.lv1.getCount(), f.lv1.getAdapter().getCount());
	}

	/** Opens my circle of this name from 我的兴趣圈 (back first when a group is open). */
	static void circle(final sjw_friend f, final String name) throws Exception {
		// At pageLevel 2 a group is open; back returns to the list of circles.
		if (f.pageLevel == 2)
			f.backButton.performClick();
		assertTrue(waitFor(() -> {
			// Each poll clicks the tab, so the list is rebuilt until a circle synced in the
			// meantime appears.
			f.rightTab.performClick(); // the list is read again from the groups synced meanwhile
			return names(f.lv1).contains("名称：" + name);
		}));
		// Opens the first row whose first text is "名称：" plus the name.
		row(f.lv1, names(f.lv1).indexOf("名称：" + name));
	}

	/** Job 29 (skin 3, MENU_SCH_CLASS): the classes of my school (586), join one (570), quit it (573); choose another school. */
	@Test
	public void classes() throws Exception {
		thisDevice();
		String b = schoolmate();
		// The group is described as school-department-year, but its row in the school's class list
		// reads 一班-2012-计算机系.
		ask(b, "570", "一班", SCHOOL + "-计算机系-2012", AppUtil.GROUP_CLASS, "1");
		AppUtil.skinType = "3";
		final sjwmain main = startApp();
		final sjw_friend f = tile(main, AppUtil.MENU_SCH_CLASS, sjw_friend.class);
		assertTrue(waitFor(() -> names(f.lv1).contains("一班-2012-计算机系")));
		row(f.lv1, names(f.lv1).indexOf("一班-2012-计算机系"));
		click(R.id.queding); // 确定加入
		assertTrue(waitFor(() -> groups(main.userId, AppUtil.GROUP_CLASS).contains("一班")));
		// After joining, the tab shows 我的班级; clicking it again inside waitFor reloads the list
		// until 一班 is there.
		f.rightTab.performClick(); // 我的班级, from the groups the join synced
		assertTrue(waitFor(() -> {
			f.rightTab.performClick();
			return names(f.lv1).contains("一班");
		}));
		row(f.lv1, names(f.lv1).indexOf("一班"));
		f.editButton.performClick();
		pick("退出班级");
		// 退出班级 closes the screen, so finishing marks the quit as done.
		assertTrue(waitFor(() -> f.isFinishing()));
		assertFalse(groups(main.userId, AppUtil.GROUP_CLASS).contains("一班"));
		// 浏览其他学校: choose another school (587), which becomes mine
		server.seed("schools", Map.of("p1", "贵州", "p2", "贵阳", "p3", "贵州师范大学", "p4", "1", "p5", "南明区", "p6", "1002"));
		final sjw_friend g = tile(main, AppUtil.MENU_SCH_CLASS, sjw_friend.class);
		g.editButton.performClick();
		pick("浏览其他学校");
		final SchoolDialog d = g.notifier;
		d.levelUniversity.performClick();
		// Waits until the schools are loaded and the spinner holds as many entries, so an index in
		// schools is also a spinner position.
		assertTrue(waitFor(() -> d.schools != null && d.schools.contains("贵州师范大学") && d.schoolSpinner.getCount() == d.schools.size()));
		d.schoolSpinner.setSelection(d.schools.indexOf("贵州师范大学"));
		// Idling lets the spinner's selection listener run before the dialog is confirmed.
		shadowOf(Looper.getMainLooper()).idle();
		d.dialog.findViewById(R.id.queding).performClick();
		assertTrue(waitFor(() -> g.isFinishing()));
		// b's lookup (563) of my account now has p5 "1002", the chosen school.
		assertEquals("1002", ask(b, "563", "4", main.userId).get("p5"));
	}

	/** Fills the class form (getmoreselect): 贵州/贵阳, 大学, a school typed in as not listed, the class; confirms it. */
	static void classForm(String school, String cls) {
		// Idling first lets the class dialog actually show before dialog looks it up.
		shadowOf(Looper.getMainLooper()).idle();
		Dialog d = dialog(R.id.spin_ed1);
		// ui_see1 chooses the 大学 level, which fills spin_ed1 with schools.
		d.findViewById(R.id.ui_see1).performClick(); // 大学
		Spinner schools = (Spinner) d.findViewById(R.id.spin_ed1);
		// The last entry is the not-listed option; the idle after it lets addsch_edit take effect
		// before it is filled.
		schools.setSelection(schools.getCount() - 1); // 我的母校不在本列表-增加学校
		shadowOf(Looper.getMainLooper()).idle();
		((EditText) d.findViewById(R.id.addsch_edit)).setText(school);
		((EditText) d.findViewById(R.id.ed2)).setText(cls);
		d.findViewById(R.id.queding).performClick();
	}

	@After
	public void reset() {
		// The skin some tests switch to "3" is static, so it is put back for the next test.
		AppUtil.skinType = "1";
		thisDevice(); // later tests start with a new account, as a new device would
	}

	/**
	 * Tests pass it as the school of groups and accounts, so seeded groups count as my school's.
	 */
	static final String SCHOOL = "1001"; // the school of this build (assets/mysn.txt), which registration sends

	/** Another member of my school, registered through the server's API. */
	static String schoolmate() {
		// nanoTime gives each call a new device and so a new account.
		return member("dev" + System.nanoTime());
	}

	/** A new account of my school for this device, which the app then logs in to. */
	static String thisDevice() {
		// Uses the app's own device id, so the app's start finds this account on the server.
		return member(AppUtil.getDeviceId(RuntimeEnvironment.getApplication()));
	}

	static String member(String device) {
		// The school list for 贵州/贵阳/花溪区 (545) is searched for p6 equal to SCHOOL; the school is
		// seeded only when missing, so repeated calls add it once.
		if (!api(true, "0", "545", "贵州", "贵阳", "花溪区").toString().contains("p6=" + SCHOOL))
			server.seed("schools", Map.of("p1", "贵州", "p2", "贵阳", "p3", "贵州大学", "p4", "1", "p5", "花溪区", "p6", SCHOOL));
		return register(device, "", SCHOOL);
	}

	/** The names of the groups of a kind that uid is in, as the server holds them (569 "1"). */
	static ArrayList groups(String uid, String kind) {
		// Keeps the p1 name of every group whose p6 equals the kind; duplicates stay, and an
		// account in no group gives an empty list.
		ArrayList out = new ArrayList();
		for (Object g : (ArrayList) api(true, uid, "569", "1", "0", "0"))
			if (kind.equals(((HashMap) g).get("p6")))
				out.add(((HashMap) g).get("p1"));
		return out;
	}

	/** Clicks the view of this id in the newest showing dialog that has one. */
	static void click(int id) {
		// Idling first makes a dialog opened by the last click show before it is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		dialog(id).findViewById(id).performClick();
	}

	static void row(ListView list, int i) {
		// The row is built fresh from the adapter and clicked, so even rows not laid out on screen
		// can be clicked; the idle runs what the click posted.
		list.getAdapter().getView(i, null, list).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static ArrayList names(ListView list) {
		ArrayList out = new ArrayList();
		// A list with no adapter gives an empty result; otherwise each row contributes its first
		// text.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
			out.add(texts(list.getAdapter().getView(i, null, list)).get(0));
		return out;
	}

	/** Picks label in the latest list dialog. */
	static void pick(String label) throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) dialog(R.id.sele_list).findViewById(R.id.sele_list);
		// The first row containing the label is clicked; with none, an AssertionError lists the
		// dialog's texts.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (texts(list.getAdapter().getView(i, null, list)).contains(label)) {
				list.performItemClick(null, i, i);
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		throw new AssertionError(label + " not offered: " + texts(list.getRootView()));
	}

	/** Types into the latest input dialog and confirms it. */
	static void input(String... values) {
		// One value goes to the single field mysim, two to ed1 and ed2; the first id also finds
		// the dialog.
		int[] ids = values.length == 1 ? new int[] { R.id.mysim } : new int[] { R.id.ed1, R.id.ed2 };
		shadowOf(Looper.getMainLooper()).idle();
		Dialog d = dialog(ids[0]);
		for (int i = 0; i < values.length; i++)
			((EditText) d.findViewById(ids[i])).setText(values[i]);
		d.findViewById(R.id.queding).performClick();
	}
}
