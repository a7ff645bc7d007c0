package app.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 25-27: contacts, close relationships behind a password, circle feeds. */
public class ContactsTest extends AppTest {
	/** A post (304) with one photo, sent to one recipient (a member, or a school code for type 7). */
	static void post(String uid, String to, String type, String text, String photo) {
		ArrayList p = new ArrayList(Arrays.asList("标题", text, "0", "0", "0", "0", "0", "0", "0", "0", "0", type, photo, "0", "0", "0", "0", "0", "0", "0"));
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		p.set(3, String.valueOf(jpeg.size()));
		byte[] req = AppUtil.buildRequest(uid, "304", new ArrayList(Arrays.asList("1", "1", to)), p);
		new HttpClient(RuntimeEnvironment.getApplication()).httpPost(AppUtil.concatBytes(req, jpeg.toByteArray()), AppUtil.SERVER_URL_1, AppUtil.requestOption);
	}

	/** Gives this device an id of its own (the server knows nothing of it) and returns it. */
	static String newDevice() {
		String id = "contacts" + System.nanoTime();
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, id);
		return id;
	}

	/** Picks an entry of the list dialog shown last. */
	static void choose(String entry) {
		ListView list = (ListView) dialogView(R.id.sele_list);
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (texts(list.getAdapter().getView(i, null, list)).contains(entry))
				list.performItemClick(null, i, i);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Types into the input dialog shown last and confirms. */
	static void input(String text) {
		((EditText) dialogView(R.id.mysim)).setText(text);
		tap(dialogView(R.id.queding));
	}

	static View dialogView(int id) {
		return ShadowDialog.getLatestDialog().findViewById(id);
	}

	/** Opens the contacts screen from the main menu once the service has synced the contact list. */
	static mhd_new_txl openContacts(final sjwmain main) throws Exception {
		assertTrue(waitFor(() -> main.prefs.getConfigValue(AppUtil.KEY_MODE).equals("sort")));
		tile(main, AppUtil.MENU_SORT);
		return (mhd_new_txl) next(main, mhd_new_txl.class);
	}

	@Test
	public void browseContactsAndActOnOne() throws Exception {
		String me = register(newDevice()), friend = register("other-phone"), third = register("third-phone");
		ask(friend, "305", "7", "13900000002", "3");
		ask(me, "572", "1", friend, "2", "通信录", "1", "1", "hi");
		ask(me, "572", "1", third, "2", "通信录", "1", "1", "hi");
		sjwmain main = startApp();
		assertEquals(me, main.userId);
		mhd_new_txl txl = openContacts(main);
		tap(txl.menuAdapter.getView(1, null, null));
		assertEquals(2, txl.contactAdapter.items.size());
		assertTrue(texts(txl.contactAdapter.getView(0, null, null)).contains(friend));
		// a row the list hands back for another contact shows that contact only
		ContactAdapter a = txl.contactAdapter;
		assertEquals(texts(a.getView(1, null, txl.listView)), texts(a.getView(1, a.getView(0, null, txl.listView), txl.listView)));
		txl.listView.performItemClick(null, 0, 0);
		mhd_new_txl_xx xx = (mhd_new_txl_xx) next(txl, mhd_new_txl_xx.class);
		assertTrue(texts(xx.getWindow().getDecorView()).contains("DD号:" + friend));
		xx.findViewById(R.id.txl_bddh).performClick();
		assertEquals("tel:13900000002", shadowOf(xx).getNextStartedActivity().getDataString());
		xx.findViewById(R.id.txl_send).performClick();
		Intent sms = shadowOf(xx).getNextStartedActivity();
		assertEquals("smsto:13900000002", sms.getDataString());
		assertEquals("你好，", sms.getStringExtra("sms_body"));
		// chat first asks for my own phone number and who may see it
		xx.findViewById(R.id.txl_voice).performClick();
		((RadioButton) dialogView(R.id.see3)).setChecked(true);
		((EditText) dialogView(R.id.sele_edit)).setText("13900000001");
		dialogView(R.id.queding).performClick();
		assertTrue(waitFor(() -> "13900000001".equals(ask(me, "563", "4", me).get("p21"))));
		xx.findViewById(R.id.txl_voice).performClick();
		Intent chat = shadowOf(xx).getNextStartedActivity();
		assertEquals(sjw_chat_new.class.getName(), chat.getComponent().getClassName());
		assertEquals(friend, chat.getStringExtra("shemem"));
		// recommending the app leads to my points
		xx.findViewById(R.id.txl_qm).performClick();
		tap(dialogView(R.id.queding));
		assertEquals("我的积分", next(xx, sjw_newhd.class).getIntent().getStringExtra("jf"));
	}

	/** Whether the server lists member in my group (563: contacts with the group they are in). */
	static boolean inGroup(String me, String member, String group) {
		Object rows = api(true, me, "563", "2", "0");
		if (rows instanceof ArrayList)
			for (Object r : (ArrayList) rows)
				if (member.equals(((HashMap) r).get("p23")) && group.equals(((HashMap) r).get("p22")))
					return true;
		return false;
	}

	/** Opens the close relationships with the password dialog shown for them; setting one (again) does not wait for the server. */
	static void closeRelationships(mhd_new_txl txl, String password, String again) throws Exception {
		tap(txl.menuAdapter.getView(0, null, null));
		((EditText) dialogView(R.id.input_mm)).setText(password);
		if (again != null) {
			((EditText) dialogView(R.id.input_mm1)).setText(again);
			tapWhileServerBusy(dialogView(R.id.mybb1));
		} else
			tap(dialogView(R.id.mybb1));
	}

	@Test
	public void closeRelationshipsBehindPassword() throws Exception {
		final String me = register(newDevice()), friend = register("close-friend"), other = register("by-phone");
		ask(other, "305", "7", "13900000003", "3");
		ask(me, "572", "1", friend, "2", "亲密关系", "1", "1", "hi");
		mhd_new_txl txl = openContacts(startApp());
		// the first visit sets the password (305 field 18)
		closeRelationships(txl, "abcd", "abcd");
		assertTrue(waitFor(() -> txl.level == 2));
		assertEquals("1", ask(me, "302", "1", me, "abcd", "", "0").get("p1"));
		final String group = txl.relationId;
		assertEquals(friend, ((HashMap) txl.personalAdapter.items.get(0)).get("p23"));
		// chat with a member
		tap(txl.personalAdapter.getView(0, null, null));
		assertEquals(friend, shadowOf(txl).getNextStartedActivity().getStringExtra("shemem"));
		// add a member by phone
		tap(txl.txlbj);
		choose("通过电话号码增加成员");
		input("13900000003");
		assertTrue(waitFor(() -> inGroup(me, other, group)));
		// the service syncs the members, so leaving and coming back lists the new one
		assertTrue(waitFor(() -> txl.database.getUserList(group, me).toString().contains(other)));
		tap(txl.fanhui);
		closeRelationships(txl, "abcd", null);
		assertTrue(txl.personalAdapter.items.toString().contains(other));
		// delete a member
		tap(txl.txlbj);
		choose("删除成员");
		tap(txl.personalAdapter.getView(0, null, null).findViewById(R.id.del_qunmem));
		assertTrue(waitFor(() -> !inGroup(me, friend, group)));
		// invite someone by SMS with a download link
		tap(txl.txlbj);
		choose("邀请别人加入");
		input("13900000009");
		assertTrue(waitFor(() -> shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams() != null));
		assertEquals("13900000009", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
		assertTrue(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText().contains("?id="));
		// later visits ask for the password; the reset button mails it
		tap(txl.fanhui);
		tap(txl.menuAdapter.getView(0, null, null));
		tap(dialogView(R.id.mybb3));
		assertEquals("abcd", shadowOf(txl).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
		closeRelationships(txl, "abcd", null);
		assertEquals(2, txl.level);
	}

	@Test
	public void closeRelationshipPasswordRules() throws Exception {
		String me = register(newDevice());
		mhd_new_txl txl = openContacts(startApp());
		// shorter than 4, or not typed twice alike: refused, nothing sent
		closeRelationships(txl, "abc", "abc");
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("两次密码不一致或者密码长度小于4位,请重新设置"));
		((EditText) dialogView(R.id.input_mm)).setText("abcd");
		((EditText) dialogView(R.id.input_mm1)).setText("abce");
		tap(dialogView(R.id.mybb1));
		assertEquals(1, txl.level);
		assertEquals("1", ask(me, "302", "1", me, "123456", "", "0").get("p1"));
		((EditText) dialogView(R.id.input_mm1)).setText("abcd");
		((EditText) dialogView(R.id.input_mm)).setText("abcd");
		tap(dialogView(R.id.mybb1));
		assertTrue(waitFor(() -> txl.level == 2));
		// a wrong password keeps them closed
		tap(txl.fanhui);
		closeRelationships(txl, "abce", null);
		assertEquals(1, txl.level);
	}

	@Test
	public void circleFeeds() throws Exception {
		final String me = register(newDevice()), friend = register("poster");
		ask(me, "572", "1", friend, "2", "通信录", "1", "1", "hi");
		post(friend, me, "1", "去公园", "chunyou.jpg");
		final mhd_new_txl txl = openContacts(startApp());
		tap(txl.menuAdapter.getView(1, null, null));
		// the circle grid of my contacts' posts
		assertTrue(waitFor(() -> {
			tap(txl.personalBtn);
			return txl.personaldtAdapter.items.size() > 0;
		}));
		tap(txl.txlbj);
		choose("发布动态");
		assertEquals("1", shadowOf(txl).getNextStartedActivity().getStringExtra("pos"));
		tap(txl.personaldtAdapter.getView(0, null, null));
		final sjw_weibodis dis = (sjw_weibodis) next(txl, sjw_weibodis.class);
		assertTrue(texts(dis.weiboAdapter.getView(0, null, null)).contains("去公园"));
		// ask the sender to become my friend (572)
		tap(dis.weiboAdapter.getView(0, null, null));
		choose("确定");
		assertTrue(waitFor(() -> api(true, me, "544").toString().contains("p23=" + friend)));
		// view its photo once the service has downloaded it
		assertTrue(waitFor(() -> AppUtil.findLocalFile("chunyou.jpg", dis) != null));
		tap(dis.weiboAdapter.getView(0, null, null).findViewById(R.id.wbim1));
		assertEquals("[chunyou.jpg]", shadowOf(dis).getNextStartedActivity().getStringArrayListExtra("adp").toString());
		// delete the post
		tap(dis.editButton);
		tap(dis.weiboAdapter.getView(0, null, null).findViewById(R.id.wb_dele));
		assertEquals(0, dis.weiboApi.getWeiboBySenderAndPos(friend, "1", "0").size());
	}
}
