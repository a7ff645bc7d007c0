/*
 * Covers the nearby and area searches of the find screen, school selection, the school hub and the
 * campus contest screen, all against the test server. The helpers build that world first: member
 * registers accounts and sends their positions, school seeds schools, and locate feeds a fix to
 * every provider. settle runs the main looper in short steps so that chained spinner work and
 * posted work can finish. Tests of school features set the static AppUtil.skinType to 3 and
 * restore 1 in finally, because every later test shares that value.
 */
package app.album;

import static app.album.ContactsTest.dialogView;
import static app.album.ContactsTest.newDevice;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Jobs 31-35: people nearby and by area, the school hub, my school, the campus contest. */
public class SchoolTest extends AppTest {
	/** The device reports a position (every provider). */
	static void locate(double lat, double lng) {
		// The fix goes to every provider, so it reaches whichever provider the app listens to.
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		for (String p : lm.getAllProviders()) {
			Location l = new Location(p);
			l.setLatitude(lat);
			l.setLongitude(lng);
			l.setTime(System.currentTimeMillis());
			shadowOf(lm).simulateLocation(l);
		}
		settle();
	}

	/** Lets posted work and layout passes (spinner selections) run. */
	static void settle() {
		// Five idle passes of 50 ms each, 250 ms of looper time in all, give each step of a chain
		// of posted work a turn.
		for (int i = 0; i < 5; i++)
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	/** Another member somewhere, with its location sent to the server (329). */
	static String member(String device, double lat, double lng, String province, String city) {
		String uid = register(device);
		// 329 carries the latitude, longitude, province and city, plus fixed district and road
		// values.
		ask(uid, "329", String.valueOf(lat), String.valueOf(lng), province, city, "区", "路");
		return uid;
	}

	/** Picks the radius (index into 1..10000 km) in the seek dialog shown last and confirms. */
	static void radius(int index) {
		((SeekBar) dialogView(R.id.find_seek)).setProgress(index);
		tap(dialogView(R.id.queding));
	}

	static void waitForRows(final FindAdapter adapter, final int rows) throws Exception {
		// The failure message includes the current items, so a wrong count shows what did load.
		assertTrue("rows " + adapter.items, waitFor(() -> adapter.items.size() == rows));
	}

	@Test
	public void meetPeopleNearby() throws Exception {
		register(newDevice());
		// The 33 members are 0.0001 degrees of latitude apart, about 11 m each, and the far member
		// is 0.5 degrees away, about 55 km.
		for (int i = 0; i < 33; i++)
			member("near" + i, -40 + i * 0.0001, 170, "x", "y");
		member("far", -40.5, 170, "x", "y");
		sjwmain main = startApp();
		locate(-40, 170);
		tile(main, AppUtil.MENU_FIND);
		sjw_findpy1 find = (sjw_findpy1) next(main, sjw_findpy1.class);
		tap(find.menuAdapter.getView(0, null, null));
		radius(0);
		// The first page holds 32 of the 33 nearby members, and the far member stays outside the
		// radius at index 0.
		waitForRows(find.schoolAdapter, 32);
		// the next page is added below the first
		tap(find.editButton);
		radius(0);
		waitForRows(find.schoolAdapter, 33);
		// a person's page, or a chat
		tap(find.schoolAdapter.getView(0, null, null).findViewById(R.id.find_tx));
		assertEquals(20, next(find, sjw_page.class).getIntent().getIntExtra("type", 0));
		tap(find.schoolAdapter.getView(0, null, null));
		assertEquals(sjw_chat_new.class.getName(), shadowOf(find).getNextStartedActivity().getComponent().getClassName());
		// back, and a new search replaces the list
		tap(find.backButton);
		tap(find.menuAdapter.getView(0, null, null));
		// A wider radius returns one page of 32 rather than more than 33 rows, which shows the
		// list was replaced, not extended.
		radius(6);
		waitForRows(find.schoolAdapter, 32);
	}

	@Test
	public void searchPeopleByArea() throws Exception {
		register(newDevice());
		String a = member("chengdu1", 30.6, 104.0, "四川", "成都"), b = member("chengdu2", 30.7, 104.1, "四川", "成都");
		String c = member("mianyang", 31.4, 104.7, "四川", "绵阳");
		sjwmain main = startApp();
		tile(main, AppUtil.MENU_FIND);
		final sjw_findpy1 find = (sjw_findpy1) next(main, sjw_findpy1.class);
		// Item 1 of the menu opens the area search dialog.
		tap(find.menuAdapter.getView(1, null, null));
		settle();
		((Spinner) dialogView(R.id.spin_shenfen)).setSelection(1);
		// The city spinner refills after the province is chosen; its default ends up as 成都, as the
		// recall check below confirms.
		settle();
		((RadioButton) dialogView(R.id.sex3)).setChecked(true);
		((RadioButton) dialogView(R.id.sj3)).setChecked(true);
		tap(dialogView(R.id.queding));
		// Items are printed as maps, so p1= followed by an id matches a member; both 成都 members
		// must appear.
		assertTrue(waitFor(() -> find.schoolAdapter.items.toString().contains("p1=" + a) && find.schoolAdapter.items.toString().contains("p1=" + b)));
		// The member in 绵阳 is in the same province but must not appear, so the city filters the
		// results.
		assertTrue(!find.schoolAdapter.items.toString().contains("p1=" + c));
		// the choice is remembered for the next search
		tap(find.backButton);
		tap(find.menuAdapter.getView(1, null, null));
		settle();
		assertEquals("四川", ((Spinner) dialogView(R.id.spin_shenfen)).getSelectedItem());
		assertEquals("成都", ((Spinner) dialogView(R.id.spin_city)).getSelectedItem());
		assertTrue(((RadioButton) dialogView(R.id.sj3)).isChecked());
	}

	/** A school the server knows (seeded: the app never creates the list itself); returns its code. */
	static String school(String name) {
		// Taking the remainder first keeps the value within -99999..99999, so Math.abs cannot
		// overflow; the code is 9 followed by at most five digits and is the same for the same
		// name.
		String code = "9" + Math.abs(name.hashCode() % 100000);
		// The fields are province, city, name, p4 = 1, district and the code.
		server.seed("schools", Map.of("p1", "贵州", "p2", "贵阳", "p3", name, "p4", "1", "p5", "南明区", "p6", code));
		return code;
	}


	/** In a school picker: university, 贵州 贵阳, the named school from the server's list, female; then 设置. */
	static void pickSchool(final SchoolDialog d, final String name) throws Exception {
		// Each choice is followed by settle, because the next spinner is filled from the previous
		// choice.
		settle();
		tap(d.levelUniversity);
		d.identitySpinner.setSelection(0);
		settle();
		d.citySpinner.setSelection(0);
		settle();
		// The spinner count must match d.schools before indexOf(name) can serve as a spinner
		// position.
		assertTrue(waitFor(() -> {
			settle();
			return d.schools != null && d.schools.contains(name) && d.schoolSpinner.getAdapter().getCount() == d.schools.size();
		}));
		d.schoolSpinner.setSelection(d.schools.indexOf(name));
		settle();
		((RadioButton) d.dialog.findViewById(R.id.ui_xsex2)).setChecked(true);
		tap(d.dialog.findViewById(R.id.queding));
	}

	/** Waits until the server holds field key = value in the account's profile (563 "4"). */
	static void waitForProfile(final String uid, final String key, final String value) throws Exception {
		assertTrue(waitFor(() -> value.equals(ask(uid, "563", "4", uid).get(key))));
	}

	/** Pulls a list down past its top and lets go. */
	static void pull(View list) {
		// Down at y 10, a move to y 300 and an up there, 10 ms apart: a drag of 290 pixels from
		// the top.
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 300, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 300, 0));
	}

	@Test
	public void chooseMySchool() throws Exception {
		String code = school("贵州选校大学");
		String me = register(newDevice());
		// The skin is set before startApp so that the main screen is built with the school tiles.
		AppUtil.skinType = "3";
		try {
			sjwmain main = startApp();
			// the school features ask for my school first
			tile(main, AppUtil.MENU_SCHOOL);
			// Without a school, the tile shows the picker dialog instead of opening the hub.
			assertTrue(main.poller.dialog.isShowing());
			pickSchool(main.poller, "贵州选校大学");
			// The server must hold the school code under p5 and the female choice under p11.
			waitForProfile(me, "p5", code);
			waitForProfile(me, "p11", "女性");
			assertEquals("贵州选校大学", main.app.infoMap.get("p4"));
			tile(main, AppUtil.MENU_SCHOOL);
			// Once a school is saved, the same tile opens the hub with the flag school.
			sjw_findpy1 hub = next(main, sjw_findpy1.class);
			assertEquals("school", hub.getIntent().getStringExtra("flag"));
			// 更换学校: a new picker opens on the school saved by the last one
			tap(hub.editButton);
			settle();
			// The new picker starts on the school saved by the last one.
			assertEquals("贵州选校大学", hub.schoolDialog.schoolSpinner.getSelectedItem());
		} finally {
			AppUtil.skinType = "1";
		}
	}

	@Test
	public void schoolHub() throws Exception {
		String code = school("贵州那些事大学"), other = school("贵州换校大学");
		// Together with mate, the loop gives 33 schoolmates, one more than a page.
		final String me = register(newDevice(), "", code), mate = register("mate", "", code);
		for (int i = 0; i < 32; i++)
			register("mate" + i, "", code);
		ContactsTest.post(mate, code, "7", "明天开", "yundong.jpg");
		// A chat from mate to me, which the next wait expects to arrive in the local store.
		ask(mate, "322", me, "1", "1", "学校见", mate, "1", "2026-01-01 10:00:00", "0", "0", "0", "0", "0", "3");
		AppUtil.skinType = "3";
		try {
			final sjwmain main = startApp();
			// the mate's chat has come in (UDP push, stored by the service)
			assertTrue(waitFor(() -> main.prefs.getMessagesByPos("3", me, 1).size() > 0));
			tile(main, AppUtil.MENU_SCHOOL);
			final sjw_findpy1 hub = (sjw_findpy1) next(main, sjw_findpy1.class);
			// schoolmates: a page, then more, then pull to refresh (page 1 again)
			waitForRows(hub.schoolAdapter, 32);
			// Row 31 is the last row of the first page and holds the more control.
			tap(hub.schoolAdapter.getView(31, null, null).findViewById(R.id.adp_moremsg));
			waitForRows(hub.schoolAdapter, 33);
			replyPosted(hub.handler, AppUtil.MSG_HIDE_LOADING, () -> pull(hub.listView)); // until the UI thread takes the reply, the list and its adapter agree on the rows
			assertEquals(hub.listView.getCount(), hub.schoolAdapter.getCount());
			// The refresh reloads page 1, so the count goes back to 32.
			waitForRows(hub.schoolAdapter, 32);
			// the school feed: publish, or open the sender's posts
			assertTrue(waitFor(() -> {
				tap(hub.tabButton2);
				return hub.gridAdapter.items.size() > 0;
			}));
			// The picture must be stored locally before it can be opened.
			assertTrue(waitFor(() -> AppUtil.findLocalFile("yundong.jpg", hub) != null));
			tap(hub.gridAdapter.getView(0, null, null).findViewById(R.id.wbim1));
			assertEquals("[yundong.jpg]", shadowOf(hub).getNextStartedActivity().getStringArrayListExtra("adp").toString());
			tap(hub.editButton);
			// On the feed tab, the edit button opens publishing for position 7.
			assertEquals("7", shadowOf(hub).getNextStartedActivity().getStringExtra("pos"));
			tap(hub.gridAdapter.getView(0, null, null));
			assertEquals(mate, next(hub, sjw_weibodis.class).getIntent().getStringExtra("mem"));
			// the inbox: chat, or a long press deletes the conversation
			tap(hub.newButton);
			tap(hub.listAdapter.getView(0, null, null));
			assertEquals(mate, shadowOf(hub).getNextStartedActivity().getStringExtra("shemem"));
			// A long press asks for confirmation; after it, none of the stored messages from that
			// conversation remain.
			hub.listAdapter.getView(0, null, null).performLongClick();
			shadowOf(Looper.getMainLooper()).idle();
			tap(dialogView(R.id.queding));
			assertEquals(0, hub.requester.getMessagesByPos("3", me, 1).size());
			// change school
			tap(hub.tabButton1);
			tap(hub.editButton);
			pickSchool(hub.schoolDialog, "贵州换校大学");
			waitForProfile(me, "p5", other);
			// Nobody is registered at the new school, so the schoolmate list empties.
			waitForRows(hub.schoolAdapter, 0);
		} finally {
			AppUtil.skinType = "1";
		}
	}

	@Test
	public void campusContest() throws Exception {
		String code = school("贵州校花大学"), other = school("贵州校草大学");
		final String me = register(newDevice(), "", code);
		// The 588 requests, each with an end date far ahead, put each member into the list that
		// the screen loads, 33 in all.
		for (int i = 0; i < 33; i++)
			ask(register("show" + i, "", code), "588", "2099-01-01", code, "看我" + i);
		AppUtil.skinType = "3";
		try {
			sjwmain main = startApp();
			tile(main, AppUtil.MENU_XHXC);
			final sjw_xhxc x = (sjw_xhxc) next(main, sjw_xhxc.class);
			assertTrue(waitFor(() -> x.beautyAdapter.items.size() == 33));
			// two a row, 32 a page, then more
			assertEquals(16, x.beautyAdapter.getCount());
			replyPosted(x.handler, AppUtil.MSG_TASK_DONE, () -> {
				assertTrue(x.beautyAdapter.getView(15, null, null).findViewById(R.id.adp_moremsg).performClick());
				// Tasks run only while a MESSAGE_WHAT message is queued, so the tap is handled but
				// nothing posted after it.
				while (x.handler.hasMessages(AppUtil.MESSAGE_WHAT)) // the tap, and nothing after it
					shadowOf(Looper.getMainLooper()).runOneTask();
			}); // until the UI thread takes the next page, the list and its adapter agree on the rows
			assertEquals(x.contentList.getCount(), x.beautyAdapter.getCount());
			// With all 33 items the rows become 17, because 33 / 2 rounds up.
			assertTrue(waitFor(() -> x.beautyAdapter.getCount() == 17));
			// a member's page, or their card and then a chat
			tap(x.beautyAdapter.getView(0, null, null).findViewById(R.id.sch_im1));
			assertEquals(20, next(x, sjw_page.class).getIntent().getIntExtra("type", 0));
			tap(x.beautyAdapter.getView(0, null, null).findViewById(R.id.sch1));
			// The card dialog shows the member's sex, and confirming it starts a chat of chattype
			// 13.
			assertEquals("男", ((TextView) dialogView(R.id.ds_sex)).getText().toString()); // the member's sex
			tap(dialogView(R.id.queding));
			assertEquals("13", shadowOf(x).getNextStartedActivity().getStringExtra("chattype"));
			// show myself for 3 weeks
			tap(x.beautyButton);
			((SeekBar) dialogView(R.id.find_seek)).setProgress(2);
			((EditText) dialogView(R.id.dhk_word)).setText("我来了");
			tap(dialogView(R.id.queding));
			assertTrue(waitFor(() -> x.beautyAdapter.items.toString().contains("p7=我来了")));
			// pull to refresh fetches the list again
			ask(register("late", "", code), "588", "2099-01-01", code, "后来的");
			pull(x.contentList);
			assertTrue(waitFor(() -> x.beautyAdapter.items.toString().contains("p7=后来的")));
			// messages
			tap(x.guyButton);
			// The message button opens the messages screen with ydlx 3.
			assertEquals("3", shadowOf(x).getNextStartedActivity().getStringExtra("ydlx"));
			// change school
			tap(x.topEditButton);
			pickSchool(x.schoolDialog, "贵州校草大学");
			waitForProfile(me, "p5", other);
			// The new school has no entries yet, so the list empties.
			assertTrue(waitFor(() -> x.beautyAdapter.items.size() == 0));
			// someone shows up there; a pull fetches them
			ask(register("newcomer", "", other), "588", "2099-01-01", other, "新来的");
			// The comparison below runs before the UI thread handles MSG_HIDE_PROGRESS.
			replyPosted(x.handler, AppUtil.MSG_HIDE_PROGRESS, () -> pull(x.contentList));
			assertEquals(x.contentList.getCount(), x.beautyAdapter.getCount());
			assertTrue(waitFor(() -> x.beautyAdapter.items.size() == 1));
		} finally {
			AppUtil.skinType = "1";
		}
	}

	@Test
	public void schoolFeaturesNeedASchool() throws Exception {
		register(newDevice());
		AppUtil.skinType = "3";
		try {
			sjwmain main = startApp();
			tile(main, AppUtil.MENU_XHXC);
			assertTrue(main.poller.dialog.isShowing());
			// Cancelling starts nothing and saves no school, so the next tap shows the picker
			// again.
			tap(main.poller.dialog.findViewById(R.id.quxiao));
			assertEquals(null, shadowOf(main).getNextStartedActivity());
			tile(main, AppUtil.MENU_XHXC);
			assertTrue(main.poller.dialog.isShowing());
		} finally {
			AppUtil.skinType = "1";
		}
	}

	@Test
	public void emptySearches() throws Exception {
		register(newDevice());
		sjwmain main = startApp();
		// The device is far from every registered member, so the search finds nobody.
		locate(-60, -120);
		tile(main, AppUtil.MENU_FIND);
		final sjw_findpy1 find = (sjw_findpy1) next(main, sjw_findpy1.class);
		tap(find.menuAdapter.getView(0, null, null));
		radius(0);
		// The test waits for the loader to stop rather than for the count, since a count of 0 is
		// true before the search has even run.
		assertTrue(waitFor(() -> !find.loader.running));
		assertEquals(0, find.schoolAdapter.items.size());
	}
}
