package app.album;

import static app.album.FriendTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.net.DatagramPacket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.After;
import org.junit.Test;

/** Job 30: work inside a group (members and their unread counts, chats, member pages, members, notice, feed). */
public class FriendGroupTest extends AppTest {
	/**
	 * Job 30 in a company: b owns it and makes me an admin (577); I find it (搜寻公司, then narrower) and join; the
	 * member list shows the unread group chat on top and b's and c's unread messages; group chat, member chat and member
	 * page open; I add members by number and from my contacts (572), post the notice (574) and delete a member (573).
	 */
	@Test
	public void insideGroup() throws Exception {
		String a = thisDevice(), b = schoolmate(), c = schoolmate(), d = schoolmate(), e = schoolmate();
		final String g = (String) ask(b, "570", "星光公司", "0", AppUtil.COMMUNITY_CODE, "2").get("p1");
		ask(b, "570", "星光物流", "0", AppUtil.COMMUNITY_CODE, "2");
		ask(e, "305", "7", "13900000005", "3");
		ask(a, "572", "1", d, "2", "通信录", "1", "1", "hi");
		ask(a, "572", "1", e, "2", "通信录", "1", "1", "hi");
		ask(c, "572", "1", c, "1", g, "2", "2", c + "请求加入群" + g);
		final sjwmain main = startApp();
		ask(b, "577", g, main.userId);
		final sjw_txts txts = tile(main, AppUtil.MENU_TXTS, sjw_txts.class);
		final ListView menu = (ListView) txts.findViewById(R.id.find_menu);
		row(menu, 1); // 同事
		final sjw_friend f = next(txts, sjw_friend.class);
		f.rightTab.performClick(); // 搜寻公司
		input("星光");
		assertTrue(waitFor(() -> !f.progressHelper.running));
		f.rightTab.performClick(); // a narrower search while the two found are listed
		atReply(f, AppUtil.MSG_CLASSES_LOADED, () -> input("星光公司"));
		assertTrue(waitFor(() -> !f.progressHelper.running));
		assertEquals(Arrays.asList("星光公司"), names(f.lv1));
		click(R.id.queding); // 加入, in the SearchDialog
		assertTrue(waitFor(() -> groups(main.userId, AppUtil.COMMUNITY_CODE).contains("星光公司") && !f.progressHelper.running));
		beat(service, main.userId);
		// b writes to the group chat (chattype 2 to g) and to me as its chat screen does (322: to, chattype 1, text, from,
		// ..., p12 group, p13 key "0"); c writes to me too
		ask(b, "322", g, "2", "1", "大家好", b, "0", "0", "0", "", "0", "0", g, "0", "0", "0", "0");
		ask(b, "322", main.userId, "1", "1", "你好", b, "0", "0", "0", "", "0", "0", g, "0", "0", "0", "0");
		ask(c, "322", main.userId, "1", "1", "在吗", c, "0", "0", "0", "", "0", "0", g, "0", "0", "0", "0");
		// the messages reach the service (UDP push); back on the main menu the app counts them.
		assertTrue(waitFor(() -> "你好".equals(service.store.getConfigValue(AppUtil.keyLastTextPrefix + b))
				&& "在吗".equals(service.store.getConfigValue(AppUtil.keyLastTextPrefix + c))));
		f.finish();
		txts.finish();
		main.onResume(); // as Android does when the menu comes back to the front
		final sjw_txts t2 = tile(main, AppUtil.MENU_TXTS, sjw_txts.class);
		row((ListView) t2.findViewById(R.id.find_menu), 1);
		final sjw_friend w = next(t2, sjw_friend.class);
		row(w.lv1, names(w.lv1).indexOf("星光公司"));
		// the group chat's row stays on top, and the rows with messages keep their order however often the list counts
		w.friendAdapter.getCount();
		ArrayList order = ids(w);
		w.friendAdapter.getCount();
		assertEquals(order, ids(w));
		assertEquals(g, order.get(0));
		View rowB = memberRow(w, b);
		assertEquals("1", ((TextView) rowB.findViewById(R.id.imsgnew1)).getText().toString());
		assertEquals(View.VISIBLE, rowB.findViewById(R.id.imsgnew1).getVisibility());
		w.im.performClick(); // group chat
		Intent chat = shadowOf(w).getNextStartedActivity();
		assertEquals(Arrays.asList(sjw_chat_new.class.getName(), "2", g), Arrays.asList(chat.getComponent().getClassName(),
				chat.getStringExtra("chattype"), chat.getStringExtra("qunsn")));
		rowB.performClick(); // chat with b
		shadowOf(Looper.getMainLooper()).idle();
		chat = shadowOf(w).getNextStartedActivity();
		assertEquals(Arrays.asList("1", b), Arrays.asList(chat.getStringExtra("chattype"), chat.getStringExtra("shemem")));
		assertEquals("0", main.app.mapB.get(b + "msg0"));
		tap(memberRow(w, c).findViewById(R.id.ly_tx)); // c's page
		assertEquals(c, next(w, sjw_page.class).getIntent().getStringExtra("mem"));
		w.editButton.performClick();
		pick("增加同事");
		pick("通过DD号");
		input(d);
		assertTrue(waitFor(() -> groups(d, AppUtil.COMMUNITY_CODE).contains("星光公司")));
		// from my contacts: a row the list hands back for another contact shows and checks that one
		w.editButton.performClick();
		pick("增加同事");
		pick("通过通信录");
		CheckListAdapter contacts = w.groupAdapter;
		int ie = ((HashMap) contacts.items.get(0)).get("p23").equals(e) ? 0 : 1;
		View rowE = contacts.getView(ie, contacts.getView(1 - ie, null, null), null);
		assertEquals(e, ((TextView) rowE.findViewById(R.id.fx_name)).getText().toString());
		((CheckBox) rowE.findViewById(R.id.fx_check)).setChecked(true);
		click(R.id.queding);
		assertTrue(waitFor(() -> groups(e, AppUtil.COMMUNITY_CODE).contains("星光公司") && !w.progressHelper.running));
		w.editButton.performClick();
		pick("单位公告");
		input("通知", "明天开会");
		assertTrue(waitFor(() -> !w.progressHelper.running));
		assertEquals("明天开会", w.announcementContent.getText().toString());
		assertEquals(Arrays.asList("通知", "明天开会"), Arrays.asList(group(b, g).get("p9"), group(b, g).get("p7")));
		w.editButton.performClick();
		pick("删除同事");
		// a member row's view handed back for the group chat's row drops the delete button and the avatar's click
		View top = w.friendAdapter.getView(0, memberRow(w, c), w.lv1);
		assertEquals(View.GONE, top.findViewById(R.id.del_qunmem).getVisibility());
		assertFalse(top.findViewById(R.id.ly_tx).hasOnClickListeners());
		memberRow(w, c).findViewById(R.id.del_qunmem).performClick();
		assertTrue(waitFor(() -> groups(c, AppUtil.COMMUNITY_CODE).isEmpty() && !w.progressHelper.running));
		assertTrue(groups(d, AppUtil.COMMUNITY_CODE).contains("星光公司"));
		// I stay on the member list, without c but with the group chat and b, and my company stays mine
		ArrayList ids = ids(w);
		assertTrue(w.lv1.getAdapter() == w.friendAdapter && ids.contains(g) && ids.contains(b) && !ids.contains(c));
		assertEquals(1, w.dataStore.getGroupList(AppUtil.COMMUNITY_CODE, main.userId).size());
	}

	/** Job 30, the group feed (兴趣圈动态) of a circle I made: publish to it (304) and read it; its member gets the post (575). */
	@Test
	public void groupFeed() throws Exception {
		thisDevice();
		String b = schoolmate();
		AppUtil.skinType = "3";
		final sjwmain main = startApp();
		final sjw_friend f = tile(main, AppUtil.MENU_SCH_XQQ, sjw_friend.class);
		f.rightTab.performClick(); // 我的兴趣圈
		f.editButton.performClick();
		pick("新建兴趣圈");
		input("读书会");
		assertTrue(waitFor(() -> f.pageLevel == 2 && !f.progressHelper.running));
		ask(b, "572", "1", b, "1", f.app.phone, "2", "2", b + "请求加入群" + f.app.phone);
		f.rightTab.performClick(); // 兴趣圈动态
		assertEquals(0, f.lv1.getAdapter().getCount());
		f.editButton.performClick();
		pick("发布动态");
		final sjw_tyqmore post = next(f, sjw_tyqmore.class);
		post.titleEdit.setText("读书日");
		post.contentEdit.setText("周六下午");
		post.sendButton.performClick();
		assertTrue(waitFor(() -> !post.progressDialog.running));
		f.rightTab.performClick();
		assertTrue(texts(f.lv1.getAdapter().getView(0, null, f.lv1)).contains("读书日"));
		ArrayList got = (ArrayList) api(true, b, "575", "0");
		assertEquals("读书日", ((HashMap) got.get(0)).get("p1"));
	}

	/** The row of member id in the open group. */
	static View memberRow(sjw_friend f, String id) {
		for (int i = 0; i < f.friendAdapter.getCount(); i++)
			if (id.equals(((HashMap) f.friendAdapter.items.get(i)).get("p23")))
				return f.friendAdapter.getView(i, null, f.lv1);
		throw new AssertionError(id + " not listed");
	}

	/** The ids (p23) of the open group's rows, in order. */
	static ArrayList ids(sjw_friend f) {
		ArrayList out = new ArrayList();
		for (Object r : f.friendAdapter.items)
			out.add(((HashMap) r).get("p23"));
		return out;
	}

	/** Group g as the server gives it to its member uid. */
	static HashMap group(String uid, String g) {
		for (Object r : (ArrayList) api(true, uid, "569", "1", "0", "0"))
			if (g.equals(((HashMap) r).get("p2")))
				return (HashMap) r;
		return null;
	}

	/**
	 * The heartbeat the service sends every 84 s (UdpReceiveThread), sent now from its socket: the server pushes to where
	 * an account beat last, and services of earlier tests may beat for a number a restarted server gave out again.
	 */
	static void beat(sjwservice s, String uid) throws Exception {
		byte[] b = AppUtil.buildUdpPacket(Integer.parseInt(uid), 1000);
		s.socket.send(new DatagramPacket(b, b.length, InetAddress.getByName("127.0.0.1"), 8092));
	}

	@After
	public void reset() {
		AppUtil.skinType = "1";
		thisDevice(); // later tests start with a new account, as a new device would
	}
}
