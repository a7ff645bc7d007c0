package app.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Jobs 23 and 24: chat with a person or a group, send and play voice messages. */
public class ChatTest extends AppTest {
	/** The texts of the chat rows as the list shows them. */
	static ArrayList rows(ListView list) {
		ArrayList out = new ArrayList();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			out.addAll(texts(list.getAdapter().getView(i, null, list)));
		return out;
	}

	static boolean shows(final sjw_chat_new chat, final String text) throws Exception {
		return waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows(chat.chatList).contains(text);
			}
		});
	}

	/** What another member's device gets: it says it is online, then reads and acknowledges the server's pushes until a chat message. */
	static HashMap receive(String uid) throws Exception {
		DatagramSocket s = new DatagramSocket();
		s.setSoTimeout(10000);
		s.connect(InetAddress.getByName("127.0.0.1"), 8092);
		byte[] out = AppUtil.buildUdpPacket(Integer.parseInt(uid), 1000);
		s.send(new DatagramPacket(out, out.length));
		HashMap m;
		do {
			DatagramPacket p = new DatagramPacket(new byte[2048], 2048);
			s.receive(p);
			m = AppUtil.parseMessage(new String(p.getData(), 0, p.getLength(), "UTF-8"));
			out = AppUtil.buildUdpPacket(Integer.parseInt((String) m.get("322".equals(m.get("t")) ? "p8" : "p1")), 5000);
			s.send(new DatagramPacket(out, out.length));
		} while (!"322".equals(m.get("t")));
		s.close();
		return m;
	}

	/** A chat message another member's app sends: [to, "1" one to one, "1" text / "3" voice, text, from, ...] + the clip. */
	static void say(String from, String to, String kind, String text, byte[] clip) {
		ArrayList p = new ArrayList(Arrays.asList(to, "1", kind, text, from, "4", AppUtil.formatNow("yyyy-MM-dd HH:mm"), "0", "", "0", "", "0", "", "0", from, "0"));
		new HttpClient(RuntimeEnvironment.getApplication()).postForMap(AppUtil.mergePackets(AppUtil.buildRequest(from, "322", new ArrayList(), p), clip), AppUtil.API_URL, AppUtil.API_KEY);
	}

	static sjw_chat_new open(Intent intent) throws Exception {
		final sjw_chat_new chat = Robolectric.buildActivity(sjw_chat_new.class, intent).setup().get();
		assertTrue(waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return chat.loading;
			}
		}));
		return chat;
	}

	/** The chat with friend b, opened as the friend list (sjw_friend) opens it once the service has synced a's groups. */
	static sjw_chat_new chatWith(final sjwmain main, String b) throws Exception {
		final AppDatabaseHelper db = new AppDatabaseHelper(main, AppUtil.DB_NAME);
		assertTrue(waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return db.getGroupList(AppUtil.friendGroup, main.userId).size() > 0;
			}
		}));
		HashMap group = (HashMap) db.getGroupList(AppUtil.friendGroup, main.userId).get(0);
		return open(new Intent(main, sjw_chat_new.class).putExtra("shemem", b).putExtra("qjpos", (String) group.get("p1"))
				.putExtra("group", AppUtil.friendGroup).putExtra("qunsn", (String) group.get("p2")).putExtra("qunna", (String) group.get("p1"))
				.putExtra("chattype", "1"));
	}

	@Test
	public void textChat() throws Exception {
		String[] ab = PostTest.friends();
		String b = ab[1];
		say(b, ab[0], "1", "早上好", null);
		sjwmain main = startApp();
		final sjw_chat_new chat = chatWith(main, b);
		assertEquals(b, chat.chaterNameView.getText().toString());
		assertTrue(shows(chat, "早上好")); // history from the DB, received by the service before
		chat.inputEdit.setText("你好");
		chat.sendButton.performClick();
		assertTrue(shows(chat, "已发送"));
		assertEquals("你好", receive(b).get("p4"));
		say(b, ab[0], "1", "在吗", null);
		assertTrue(shows(chat, "在吗")); // live, through the service's broadcast

		chat.emojiInputButton.performClick();
		Dialog faces = ShadowDialog.getLatestDialog();
		((ViewGroup) ((ViewGroup) faces.findViewById(R.id.facex)).getChildAt(0)).getChildAt(0).performClick();
		assertTrue(waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return chat.inputEdit.length() > 0;
			}
		}));
		assertEquals("|ue001", chat.inputEdit.getText().toString());
		chat.sendButton.performClick();
		assertTrue(shows(chat, "|ue001"));
		View row = chat.chatAdapter.getView(chat.chatAdapter.getCount() - 1, null, chat.chatList);
		Spanned shown = (Spanned) ((TextView) row.findViewById(R.id.msg_nr)).getText();
		assertEquals(1, shown.getSpans(0, shown.length(), ImageSpan.class).length);
		assertEquals("|ue001", receive(b).get("p4"));
		chat.inputEdit.setText("好|ue"); // a marker with no code after it is shown as typed
		chat.sendButton.performClick();
		assertTrue(shows(chat, "好|ue"));
		assertEquals("好|ue", receive(b).get("p4"));

		// tapping the sender of a received message opens the sender's page
		chat.chatAdapter.getView(0, null, chat.chatList).findViewById(R.id.chater_tx1).performClick(); // 早上好
		shadowOf(chat.getMainLooper()).idle();
		Intent page = shadowOf(chat).getNextStartedActivity();
		assertEquals(sjw_page.class.getName(), page.getComponent().getClassName());
		assertEquals(b, page.getStringExtra("mem"));

		// the friend list's group chat (chattype "2"): the message goes to everyone in the list
		HashMap group = (HashMap) new AppDatabaseHelper(main, AppUtil.DB_NAME).getGroupList(AppUtil.friendGroup, main.userId).get(0);
		sjw_chat_new room = open(new Intent(main, sjw_chat_new.class).putExtra("shemem", (String) group.get("p2")).putExtra("qjpos", "0")
				.putExtra("group", AppUtil.friendGroup).putExtra("qunsn", (String) group.get("p2")).putExtra("qunna", (String) group.get("p1"))
				.putExtra("chattype", "2"));
		assertEquals(group.get("p1"), room.chaterNameView.getText().toString());
		room.inputEdit.setText("大家好");
		room.sendButton.performClick();
		assertTrue(shows(room, "已发送"));
		HashMap got = receive(b);
		assertEquals("大家好", got.get("p4"));
		assertEquals(group.get("p2"), got.get("p1"));
		// leaving the group chat: its screen no longer takes the chat broadcasts
		int receivers = shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent(AppUtil.CHAT_ACTION)).size();
		room.onDestroy();
		assertEquals(receivers - 1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent(AppUtil.CHAT_ACTION)).size());

		server.stop(); // the server is down: the message stays, marked as failed
		chat.inputEdit.setText("再见");
		chat.sendButton.performClick();
		assertTrue(shows(chat, "发送失败"));
	}

	static void touch(View v, int action) {
		long now = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
	}

	@Test
	public void voiceMessages() throws Exception {
		String[] ab = PostTest.friends();
		sjwmain main = startApp();
		final sjw_chat_new chat = chatWith(main, ab[1]);
		chat.voiceInputButton.performClick();
		assertEquals(View.VISIBLE, chat.voiceChatButton.getVisibility());
		int before = chat.chatAdapter.getCount();
		touch(chat.voiceChatButton, MotionEvent.ACTION_DOWN); // a clip under 3 s is dropped
		touch(chat.voiceChatButton, MotionEvent.ACTION_UP);
		assertEquals(before, chat.chatAdapter.getCount());
		touch(chat.voiceChatButton, MotionEvent.ACTION_DOWN); // a cancelled press ends the recording too
		touch(chat.voiceChatButton, MotionEvent.ACTION_CANCEL);
		assertFalse(chat.recording);
		assertNull(chat.recorder);

		touch(chat.voiceChatButton, MotionEvent.ACTION_DOWN);
		byte[] clip = new byte[4000];
		Arrays.fill(clip, (byte) 7);
		FileOutputStream out = new FileOutputStream(shadowOf(chat.recorder).getOutputPath()); // what the microphone records
		out.write(clip);
		out.close();
		assertTrue(waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return chat.recordElapsed >= 3000;
			}
		}));
		touch(chat.voiceChatButton, MotionEvent.ACTION_UP);
		assertTrue(shows(chat, "我发送的语音,点击播放"));
		assertTrue(shows(chat, "已发送"));
		HashMap got = receive(ab[1]);
		assertEquals("3", got.get("p3"));
		assertTrue(Arrays.equals(clip, new HttpClient(main).httpGet(AppUtil.imageUrl + got.get("p9"), AppUtil.timeout).toByteArray()));
		// with the voice folder gone the press says it can't record, and the release sends nothing
		File voices = new File(main.app.hometown + "/" + AppUtil.VOICE_DIR), aside = new File(voices.getPath() + ".away");
		assertTrue(voices.renameTo(aside));
		int sent = chat.chatAdapter.getCount();
		touch(chat.voiceChatButton, MotionEvent.ACTION_DOWN);
		assertEquals("录音失败", ShadowToast.getTextOfLatestToast());
		touch(chat.voiceChatButton, MotionEvent.ACTION_UP);
		assertEquals(sent, chat.chatAdapter.getCount());
		assertTrue(aside.renameTo(voices));

		clip[0] = 9; // b answers with a clip: the service downloads it, a tap plays it
		say(ab[1], ab[0], "3", "我收到的语音,点击播放", clip);
		assertTrue(shows(chat, "我收到的语音,点击播放"));
		HashMap row = (HashMap) chat.chatAdapter.messages.get(chat.chatAdapter.getCount() - 1);
		String path = main.app.hometown + "/" + AppUtil.VOICE_DIR + "/" + row.get("p9");
		assertTrue(Arrays.equals(clip, AppUtil.readFile(path).toByteArray()));
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(3000, 0));
		chat.chatAdapter.getView(chat.chatAdapter.getCount() - 1, null, chat.chatList).performClick();
		shadowOf(chat.getMainLooper()).idle();
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(chat.player).getState());
		assertEquals(DataSource.toDataSource(path), shadowOf(chat.player).getDataSource());
		// playing it again, or leaving the chat, releases the player before
		MediaPlayer first = chat.player;
		chat.chatAdapter.getView(chat.chatAdapter.getCount() - 1, null, chat.chatList).performClick();
		shadowOf(chat.getMainLooper()).idle();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
		chat.onDestroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(chat.player).getState());
	}

	@Test
	public void peerCard() throws Exception {
		String[] ab = PostTest.friends();
		ask(ab[0], "570", "读书会", "读书会", AppUtil.circleGroup, "0"); // a's interest circle
		String c = register("third-device");
		final sjwmain main = startApp();
		final AppDatabaseHelper db = new AppDatabaseHelper(main, AppUtil.DB_NAME);
		assertTrue(waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return db.getGroupList(AppUtil.circleGroup, main.userId).size() > 0;
			}
		}));
		// as the schoolmates list (sjw_findpy1) opens a chat with someone the app hasn't stored: it asks the server (563)
		sjw_chat_new chat = open(new Intent(main, sjw_chat_new.class).putExtra("shemem", c).putExtra("group", AppUtil.GROUP_TAG)
				.putExtra("qjpos", "学校那些事").putExtra("qunsn", main.app.phone).putExtra("qunna", (String) main.app.infoMap.get("p4"))
				.putExtra("chattype", "1"));
		assertEquals(c, chat.chaterNameView.getText().toString());
		chat.showAvatarButton.performClick();
		assertEquals(View.VISIBLE, chat.chatTxLayout.getVisibility());
		assertEquals("隐藏形象", chat.showAvatarButton.getText().toString());
		assertTrue(((android.graphics.drawable.BitmapDrawable) chat.peerAvatar.getDrawable()).getBitmap() != null);

		chat.peerAvatar.performClick(); // the peer's card: invite into one of my circles (572)
		Dialog card = ShadowDialog.getLatestDialog();
		ListView groups = (ListView) card.findViewById(R.id.mylist);
		assertEquals("会员号：" + c, groups.getAdapter().getItem(1));
		card.findViewById(R.id.line2).performClick();
		assertEquals("读书会", groups.getAdapter().getItem(0));
		groups.performItemClick(null, 0, 0);
		shadowOf(chat.getMainLooper()).idle();
		assertEquals("读书会", ((HashMap) ((ArrayList) api(true, c, "569", "1", "0", "0")).get(0)).get("p1"));

		chat.addFriendButton.performClick(); // add friend: a greeting request (572) puts c in my friend list
		Dialog ask = ShadowDialog.getLatestDialog();
		((TextView) ask.findViewById(R.id.mysim)).setText("我是同学");
		ask.findViewById(R.id.queding).performClick();
		final String a = ab[0], cc = c;
		assertTrue(waitFor(new Callable<Boolean>() {
			public Boolean call() {
				ArrayList f = (ArrayList) api(true, cc, "544");
				return f.size() == 1 && a.equals(((HashMap) f.get(0)).get("p23"));
			}
		}));
	}
}
