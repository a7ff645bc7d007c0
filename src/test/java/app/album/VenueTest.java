/*
 * Robolectric tests of the venue screens: clubs and bubbles listed by region, each venue's board
 * of messages, its details and photos, and the member's venue messages. Helpers seed venues and
 * members on the server, open the quanzi tile from the menu, choose the region when none is saved,
 * and open a venue's board from the list view of the venue list. The tests then read the same
 * sjw_quanzi's adapters as it moves between the menu, the list and a board, so the order of the
 * back taps matters. The last test uses fixed numbers and its own device id, so the account it
 * logs in as is known.
 */
package app.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 36-39: venues and bubbles by region, their boards, details and my messages. */
public class VenueTest extends AppTest {
	/** A venue of the server's table; p10 "1" is a club, "2" a bubble. */
	static void venue(String id, String name, String kind, String phone) {
		// The address is the name plus "路1号", p6 holds the venue's two photo names joined by "|",
		// and p8/p9 place every venue at the same point.
		server.seed("venues", Map.of("p2", name, "p4", name + "路1号", "p5", id, "p6", "v" + id + "a.jpg|v" + id + "b.jpg", "p7", "0",
				"p8", "26.58", "p9", "106.71", "p10", kind, "p11", phone));
	}

	/** A woman's account for the phone, with that number if it is free ("": the next one); the board's filter shows women unless 男 is checked. */
	static String member(String phone, String number) {
		// Request 300 is sent as "0", since no account exists yet, and the new account's id comes
		// back in p2.
		return (String) ask("0", "300", phone, "model", "", "123456", "女", "22", number, "0", "1").get("p2");
	}

	/** Taps a row of the list in the showing dialog that holds the marker view. */
	static void choose(int marker, int row) {
		((ListView) dialog(marker).findViewById(R.id.sele_list)).performItemClick(null, row, 0);
		// Idling runs whatever the item click posted, so the caller sees the result at once.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens the quanzi menu row (0 clubs, 1 bubbles); with no region saved yet, the region picker comes first. */
	static sjw_quanzi venues(sjwmain main, int row) throws Exception {
		final sjw_quanzi q = tile(main, AppUtil.MENU_QUANZI, sjw_quanzi.class);
		// Tapping the row opens the list; with regionCode "0" nothing loads until the picker's
		// queding is tapped, which saves the region.
		tap(q.listAdapter.getView(row, null, q.quanziList));
		if (q.regionCode.equals("0")) {
			assertEquals(0, q.listLoader.items.size());
			tap(dialog(R.id.spin_qx).findViewById(R.id.queding));
		}
		// The test waits until items have loaded and the progress dialog has finished, so callers
		// read a settled list.
		assertTrue(waitFor(() -> q.listLoader.items.size() > 0 && !q.progressDialog.running));
		return q;
	}

	/**
	 * Rows are matched by their p2 name; an AssertionError marks a venue that is not listed.
	 */
	static int indexOf(ArrayList items, String name) {
		for (int i = 0; i < items.size(); i++)
			if (name.equals(((HashMap) items.get(i)).get("p2")))
				return i;
		throw new AssertionError(name + " not listed");
	}

	/** Opens the venue of that name from the list (in list mode) and waits for its board. */
	static void open(final sjw_quanzi q, String name) throws Exception {
		assertTrue(waitFor(() -> !q.progressDialog.running));
		// The type "lb" is the list mode; the venue list is grid-shaped otherwise, and
		// topEditButton switches between the two.
		if (!q.listLoader.type.equals("lb"))
			tap(q.topEditButton);
		// the board opens and asks for its posts; the reply is in: until the UI thread takes it, the list and its adapter
		// agree on the rows
		replyPosted(q.handler, AppUtil.MSG_LAYOUT, () -> {
			// The click opens the board; running one task handles the click's own posted work
			// before the reply is taken.
			assertTrue(q.listLoader.getView(indexOf(q.listLoader.items, name), null, q.quanziList).performClick());
			shadowOf(Looper.getMainLooper()).runOneTask();
		});
		// The board reuses quanziList, so its count must match the topic adapter it now shows.
		assertEquals(q.quanziList.getCount(), q.topicAdapter.getCount());
		assertTrue(waitFor(() -> !q.progressDialog.running));
	}

	static ArrayList row(sjw_quanzi q, int pos) {
		// texts() collects the strings of the row view built for that position.
		return texts(q.topicAdapter.getView(pos, null, q.quanziList));
	}

	@Test
	public void browseVenuesByRegion() throws Exception {
		venue("701", "蓝调夜店", "1", "085112345678");
		venue("702", "星光泡泡", "2", "085187654321");
		for (int i = 0; i < 19; i++) // clubs with no place, listed after those with one: the first page of 20 ends in a row of two
			server.seed("venues", Map.of("p2", "夜店" + i, "p5", "79" + i, "p10", "1"));
		// Tomorrow's date is the validity used for the 567 posts, so the day filter below can tell
		// tomorrow from the day after.
		String b = member("phone-b", ""), d = member("phone-d", ""), tomorrow = AppUtil.formatDate("yyyy-MM-dd", AppUtil.offsetDate(1));
		// 567 posts a message to a venue: b posts once at club 701 and once at bubble 702, and d
		// posts once at 702.
		ask(b, "567", b, "0", b, "今晚有位子", "1.5", tomorrow, "701", "1", "0");
		ask(b, "567", b, "0", b, "来跳舞", "1.5", tomorrow, "702", "2", "0");
		ask(d, "567", d, "0", d, "一起唱歌", "1.5", tomorrow, "702", "2", "0");
		sjwmain main = startApp();
		sjw_quanzi q = venues(main, 0);
		assertEquals("贵州-贵阳", q.titleView.getText().toString());
		// clubs only, three to a row ("宫格"), then as a list
		for (Object v : q.listLoader.items)
			assertEquals("1", ((HashMap) v).get("p10"));
		indexOf(q.listLoader.items, "蓝调夜店");
		assertEquals("列表", q.topEditButton.getText().toString());
		// Twenty clubs at three to a row give ceil(20/3) = 7 rows, the last holding only two.
		assertEquals(7, q.listLoader.getCount());
		// Row 6's view is passed in to be reused; row 0 must still show three cells, so recycling
		// a short row does not leave cells hidden.
		assertEquals(3, texts(q.listLoader.getView(0, q.listLoader.getView(6, null, q.quanziList), q.quanziList)).size()); // the short last row, recycled
		tap(q.topEditButton);
		assertEquals("lb", q.listLoader.type);
		// the club's board (566): the other member's message
		open(q, "蓝调夜店");
		assertEquals("蓝调夜店路1号", q.addressView.getText().toString());
		// The two photo names come from the venue's p6, split at "|".
		assertEquals(Arrays.asList("v701a.jpg", "v701b.jpg"), q.pendingList);
		assertEquals(1, q.topicAdapter.getCount());
		assertTrue(row(q, 0).contains("今晚有位子"));
		// day filter: valid till tomorrow, so gone for 后天, back for 明天
		tap(q.filterButton);
		// Row 2 of the day list (后天) hides a post that is valid only until tomorrow; row 1 (明天)
		// shows it again.
		choose(R.id.mysex1, 2);
		assertEquals(0, q.topicAdapter.getCount());
		tap(q.filterButton);
		choose(R.id.mysex1, 1);
		assertEquals(1, q.topicAdapter.getCount());
		// tap the message: chat with its poster in the club's group; tap the picture: the poster's page
		View r = q.topicAdapter.getView(0, null, q.quanziList);
		tap(r);
		Intent chat = shadowOf(q).getNextStartedActivity();
		assertEquals(sjw_chat_new.class.getName(), chat.getComponent().getClassName());
		assertEquals(b, chat.getStringExtra("shemem"));
		assertEquals("701", chat.getStringExtra("qunsn"));
		// Chat type "11" with qunsn 701 puts the talk in the club's group.
		assertEquals("11", chat.getStringExtra("chattype"));
		tap(r.findViewById(R.id.ly_tx));
		Intent page = shadowOf(q).getNextStartedActivity();
		assertEquals(sjw_page.class.getName(), page.getComponent().getClassName());
		assertEquals(b, page.getStringExtra("mem"));
		// with 今天 + 女 left set, back to the menu of both and a bubble's board, which holds more posts: both show
		tap(q.filterButton);
		// Row 0 sets 今天; both back taps return through the board and the venue list to the menu
		// before row 1 (bubbles) is opened.
		choose(R.id.mysex1, 0);
		tap(q.backButton);
		tap(q.backButton);
		tap(q.listAdapter.getView(1, null, q.quanziList));
		open(q, "星光泡泡");
		assertEquals(2, q.topicAdapter.getCount());
		// d's post, the last one sent, is row 0.
		assertTrue(row(q, 0).contains("一起唱歌"));
		// the region is remembered: the bubbles load at once, without the picker
		q = venues(main, 1);
		assertEquals("贵州-贵阳", q.titleView.getText().toString());
		assertEquals("2", ((HashMap) q.listLoader.items.get(indexOf(q.listLoader.items, "星光泡泡"))).get("p10"));
		// dialog() gives null when no shown dialog holds the picker, which shows the saved region
		// was used.
		assertNull(dialog(R.id.spin_qx));
	}

	/** Types a text into the publish dialog, sets the validity to two weeks and sends it. */
	static void publish(final sjw_quanzi q, String text, String toast) throws Exception {
		tap(q.bubble1Button);
		Dialog d = dialog(R.id.dhk_word);
		((EditText) d.findViewById(R.id.dhk_word)).setText(text);
		((SeekBar) d.findViewById(R.id.find_seek)).setProgress(1);
		tap(d.findViewById(R.id.queding));
		// The toast text tells a notice (留言发布成功) apart from a self-showing (展示成功); waiting for the
		// progress dialog as well means the board has reloaded.
		assertTrue(waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()) && !q.progressDialog.running));
	}

	@Test
	public void postNoticeAlsoToBubble() throws Exception {
		venue("711", "红磨坊", "1", "085111111111");
		venue("712", "彩虹泡泡", "2", "085122222222");
		sjwmain main = startApp();
		// Bubbles are opened first so the region gets chosen; the back tap then returns to the
		// menu to open the clubs at row 0.
		sjw_quanzi q = venues(main, 1);
		tap(q.backButton);
		tap(q.listAdapter.getView(0, null, q.quanziList));
		assertTrue(waitFor(() -> !q.progressDialog.running));
		open(q, "红磨坊");
		// At a club the button reads 发布公告, and at a bubble it reads 展示自己.
		assertEquals("发布公告", q.bubble1Button.getText().toString());
		publish(q, "周五啤酒半价", "留言发布成功");
		assertTrue(row(q, 0).contains("周五啤酒半价"));
		assertEquals(AppUtil.formatDate("yyyy-MM-dd", AppUtil.offsetDate(14)), ((HashMap) q.topicAdapter.items.get(0)).get("p7"));
		// the same notice to a bubble of the region
		choose(R.id.sele_list, indexOf(q.extraList, "彩虹泡泡"));
		tap(dialog(R.id.sele_list).findViewById(R.id.queding));
		assertTrue(waitFor(() -> "展示成功".equals(ShadowToast.getTextOfLatestToast()) && !q.progressDialog.running));
		assertTrue(row(q, 0).contains("周五啤酒半价")); // the club's board still holds its notice
		tap(q.backButton);
		tap(q.backButton);
		tap(q.listAdapter.getView(1, null, q.quanziList));
		open(q, "彩虹泡泡");
		assertTrue(row(q, 0).contains("周五啤酒半价"));
		// The copy at the bubble is posted under my account (p3).
		assertEquals(main.userId, ((HashMap) q.topicAdapter.items.get(0)).get("p3"));
	}

	@Test
	public void showMyselfOnce() throws Exception {
		venue("722", "月光泡泡", "2", "085133333333");
		sjw_quanzi q = venues(startApp(), 1);
		open(q, "月光泡泡");
		assertEquals("展示自己", q.bubble1Button.getText().toString());
		publish(q, "找人一起跳舞", "展示成功");
		assertTrue(row(q, 0).contains("找人一起跳舞"));
		// a member shows himself once at a bubble: the second try gets a notice, no dialog
		int shown = ShadowDialog.getShownDialogs().size();
		tap(q.bubble1Button);
		assertEquals("您已经展示过自己了", ShadowToast.getTextOfLatestToast());
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void venueDetailsAndCall() throws Exception {
		venue("731", "夜色酒吧", "1", "085144444444");
		sjwmain main = startApp();
		// a photo of the club the phone holds already; the other one only the server has
		AppUtil.saveBitmap(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888), "v731b.jpg",
				main.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath());
		PostTest.write("target/server/files/v731a.jpg", PostTest.jpeg(40, 30, 0xff0000ff, 0xff0000ff));
		final sjw_quanzi q = venues(main, 0);
		open(q, "夜色酒吧");
		// the board's photo strip shows the photos the phone holds; a tap opens the tapped one
		assertEquals(1, q.galleryAdapter.getCount());
		tap(q.galleryAdapter.getView(0, null, q.pubGallery).findViewById(R.id.sysimg));
		Intent shown = shadowOf(q).getNextStartedActivity();
		// pos indexes the adp list, so this checks the photo that was tapped.
		assertEquals("v731b.jpg", shown.getStringArrayListExtra("adp").get(shown.getIntExtra("pos", -1)));
		// the missing one was asked of the service, which downloads it
		assertTrue(waitFor(() -> AppUtil.findLocalFile("v731a.jpg", q) != null));
		tap(q.callButton);
		Intent dial = shadowOf(q).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:085144444444", dial.getDataString());
		assertEquals("夜店详情", q.topEditButton.getText().toString());
		tap(q.topEditButton);
		sjw_quanzi_moremsg m = next(q, sjw_quanzi_moremsg.class);
		View root = m.getWindow().getDecorView();
		assertTrue(texts(root).containsAll(Arrays.asList("夜色酒吧", "夜色酒吧路1号", "085144444444")));
		GridView gallery = root.findViewById(R.id.pub_gall);
		// The details screen lists both photos in p6 order, whether or not they are downloaded, so
		// index 1 is v731b.jpg.
		assertEquals(2, gallery.getAdapter().getCount());
		tap(gallery.getAdapter().getView(1, null, gallery).findViewById(R.id.sysimg));
		Intent photos = shadowOf(m).getNextStartedActivity();
		assertEquals(photolist.class.getName(), photos.getComponent().getClassName());
		assertEquals(Arrays.asList("v731a.jpg", "v731b.jpg"), photos.getStringArrayListExtra("adp"));
		assertEquals(1, photos.getIntExtra("pos", -1));
		tap(m.callButton);
		assertEquals("tel:085144444444", shadowOf(m).getNextStartedActivity().getDataString());
	}

	@Test
	public void myVenueMessages() throws Exception {
		// A phone and numbers of their own: a service of an earlier test class, restarted after its test by its own
		// 25-s check, still heartbeats under its number, which a restarted server gives out again, and takes its pushes.
		final String me = member("venue-phone", "7020001"), b = member("phone-b", "7020002"), c = member("phone-c", "7020003");
		// The device id matches the one me registered under, so startApp logs in as me.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "venue-phone");
		sjwmain main = startApp();
		assertEquals(me, main.userId);
		sjw_quanzi q = tile(main, AppUtil.MENU_QUANZI, sjw_quanzi.class);
		main.onPause(); // under the new screen, as Android pauses it: the main screen stops taking the messages in
		// Both 322 messages are sent to me with venue 701 and the senders' nicknames 小美 and 阿强,
		// c's message five minutes later.
		ask(b, "322", me, "1", "1", "今晚见", b, "0", "05-01 20:00", "0", "", "0", "0", "701", "0", "0", "小美", "0");
		ask(c, "322", me, "1", "1", "有空吗", c, "0", "05-01 20:05", "0", "", "0", "0", "701", "0", "0", "阿强", "0");
		final AppDatabaseHelper db = new AppDatabaseHelper(main, AppUtil.DB_NAME);
		// The stored messages are counted under 1 here; the count under 2 grows by one after my
		// reply below.
		assertTrue(waitFor(() -> db.getMessagesByPos("0", me, 1).size() == 2));
		tap(q.msgCenterButton);
		Intent toLy = shadowOf(q).getNextStartedActivity();
		sjw_quanzi_ly ly = Robolectric.buildActivity(sjw_quanzi_ly.class, toLy).setup().get();
		assertEquals(2, ly.replyAdapter.getCount());
		// both unread, the newest first; open its chat, which reads its messages
		View first = ly.replyAdapter.getView(0, null, null);
		// The row shows nickname, text and unread count; c's message is newer, so it comes first.
		assertEquals(Arrays.asList("阿强", "有空吗", "1"), texts(first));
		tap(first);
		final sjw_chat_new chat = next(ly, sjw_chat_new.class);
		assertEquals(c, chat.otherId);
		// Opening the chat reads c's one message; loading must also be true before the reply is
		// typed.
		assertTrue(waitFor(() -> chat.chatAdapter.messages.size() == 1 && chat.loading));
		chat.inputEdit.setText("好的");
		tap(chat.sendButton);
		assertTrue(waitFor(() -> db.getMessagesByPos("0", me, 2).size() == 1));
		// back in the list the unread one comes first; a long press deletes the talk with that member
		ly = Robolectric.buildActivity(sjw_quanzi_ly.class, toLy).setup().get();
		assertEquals(Arrays.asList("小美", "今晚见", "1"), texts(ly.replyAdapter.getView(0, null, null)));
		// The row has no count because the talk has been read, and my reply has replaced c's text.
		assertEquals(Arrays.asList("阿强", "好的"), texts(ly.replyAdapter.getView(1, null, null))); // read; my reply is the last word
		assertTrue(ly.replyAdapter.getView(0, null, null).performLongClick());
		shadowOf(Looper.getMainLooper()).idle();
		tap(dialog(R.id.xmysm).findViewById(R.id.queding));
		// Confirming the dialog deletes the talk with b, leaving only the talk with c, whose
		// sender p5 is c.
		assertEquals(1, ly.replyAdapter.getCount());
		assertEquals(1, db.getMessagesByPos("0", me, 1).size());
		assertEquals(c, ((HashMap) db.getMessagesByPos("0", me, 1).get(0)).get("p5"));
		// what I sent (opened with the extras a venue's board gives): a long press deletes the talk too
		Intent mine = new Intent().putExtra("ydsn", "701").putExtra("ydlx", "1").putExtra("msglx", "1").putExtra("ydmc", "蓝调夜店");
		ly = Robolectric.buildActivity(sjw_quanzi_ly.class, mine).setup().get();
		assertTrue(texts(ly.postAdapter.getView(0, null, null)).contains("好的"));
		assertTrue(ly.postAdapter.getView(0, null, null).performLongClick());
		shadowOf(Looper.getMainLooper()).idle();
		tap(dialog(R.id.xmysm).findViewById(R.id.queding));
		assertEquals(0, db.getMessagesByPos("0", me, 2).size());
		// Deleting my sent message removes the whole talk with c, including c's message, so both
		// counts reach 0.
		assertEquals(0, db.getMessagesByPos("0", me, 1).size());
	}
}
