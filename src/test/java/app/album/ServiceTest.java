/*
 * Robolectric tests of the server-to-app push path, plus helpers the other service tests share.
 * fresh() restarts the local server and gives the phone a new device id, and ownAccount() then
 * registers an account under that id. chat() sends a 322 message through the HTTP client, and the
 * tests watch for the results: rows counted with count(), acknowledgements leaving the server's
 * pending map, downloaded voice files, notifications and menu badges. Sending a datagram straight
 * to the service's UDP port replays a push, either a duplicate or one with whitespace between its
 * elements. A last test broadcasts BOOT_COMPLETED and checks that the service starts and reads its
 * configuration.
 */
package app.album;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Instrumentation;
import android.app.NotificationManager;
import android.app.Notification;
import android.content.Intent;
import android.os.Looper;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Field;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import localserver.AppServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Job 11: messages and notices pushed by the server reach the service in the background. */
public class ServiceTest extends AppTest {
	/** A server of its own (no other test's data) and a phone of its own (a device id no account has yet). */
	static void fresh() throws Exception {
		// the running one may be another sandbox's (its class loader's copy holds the ports)
		Object running = System.getProperties().get("localserver.AppServer");
		// The server is stopped through reflection because that object may come from another class
		// loader, where a cast to this test's AppServer would fail.
		if (running != null)
			running.getClass().getMethod("stop").invoke(running);
		server.stop();
		// The new server keeps its data under target/server, which other tests use to place
		// downloadable files.
		server = AppServer.start(new File("target/server"));
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "dev" + System.nanoTime());
	}

	/** This phone's own account, registered earlier under a number of its own (so no other test's service holds it). */
	static String ownAccount() {
		// The number is 7000000 plus nanoTime modulo 2000000, so it always falls in
		// 7000000..8999999; for example, a nanoTime of 123456789 gives 7000000 + 1456789 =
		// 8456789.
		return register(Settings.Secure.getString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID),
				String.valueOf(7000000 + System.nanoTime() % 2000000), "0");
	}

	/** Rows of the app's database. */
	static int count(String sql, String... args) {
		// A new helper is opened for each call and closed at the end, so the count does not depend
		// on any connection the app holds.
		SQLiteDatabase db = new AppDatabaseHelper(RuntimeEnvironment.getApplication(), AppUtil.DB_NAME).getReadableDatabase();
		Cursor c = db.rawQuery(sql, args);
		// The query must return a row: the value is read from the first column of the first row,
		// which always exists for a count(*) query.
		c.moveToFirst();
		int n = c.getInt(0);
		c.close();
		db.close();
		return n;
	}

	/** The pushes the server still waits to be acknowledged ("id uid" -> datagram). */
	static Map pending() throws Exception {
		// The server's private field "api" holds the store, and "pending" is declared two
		// superclasses above the store's class.
		Field api = server.getClass().getDeclaredField("api");
		api.setAccessible(true);
		Object store = api.get(server);
		Field f = store.getClass().getSuperclass().getSuperclass().getDeclaredField("pending");
		f.setAccessible(true);
		// The copy is taken under the store's lock, so the caller gets a stable snapshot while the
		// server thread keeps adding and removing entries.
		synchronized (store) {
			return new HashMap((Map) f.get(store));
		}
	}

	/** A chat message (322) from one account to another, as sjw_chat_new's SendTextThread/SendVoiceThread build it; gives its id. */
	static String chat(String from, String to, String kind, String text, byte[] voice) {
		// The recipient comes first and the sender is given twice; the remaining fields are the
		// fixed values the chat screen's threads send.
		ArrayList p = new ArrayList(Arrays.asList(to, "1", kind, text, from, from, "2024-01-01 10:00", "0", "", "0", "", "0", "1", "0", "B", "0"));
		// For a voice message, mergePackets adds the clip bytes after the request; text messages
		// pass null. The message id comes back in the reply's h2.
		return (String) new HttpClient(RuntimeEnvironment.getApplication()).postForMap(AppUtil.mergePackets(AppUtil.buildRequest(from, "322", null, p), voice),
				AppUtil.SERVER_URL_1, AppUtil.requestOption).get("h2");
	}

	@Before
	public void freshServer() throws Exception {
		fresh();
	}

	@Test
	public void pushedMessagesAndNoticesReachTheApp() throws Exception {
		// The skin type is switched for this test only; the finally block puts back "1" so later
		// tests see the default.
		AppUtil.skinType = "3";
		try {
			final String me = ownAccount();
			final sjwmain main = startApp();
			assertEquals(me, main.userId);
			String other = register("other");
			// a chat message while the menu is in front: acknowledged, stored, counted on its tile
			final String id = chat(other, me, "1", "你好", null);
			// The unread count sits on the MENU_KEY_14 tile; the test waits for it because the
			// service updates it in the background.
			final TextView count = (TextView) main.countViews.get(main.keys.indexOf(AppUtil.MENU_KEY_14));
			assertTrue(waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return count.getText().toString().equals("1");
				}
			}));
			assertEquals(View.VISIBLE, count.getVisibility());
			assertEquals(1, count("select count(*) from wen_msg where msgsn=? and msgfrom=?", id, other));
			// Once the app acknowledges, the server drops the "id uid" key from pending; a missing
			// ack would leave it there and the server would keep resending.
			assertTrue(waitFor(new Callable<Boolean>() {
				public Boolean call() throws Exception {
					return !pending().containsKey(id + " " + me);
				}
			}));
			// a voice message: its clip is fetched into the app's folder
			final byte[] voice = new byte[300];
			Arrays.fill(voice, (byte) 7);
			// The clip is named "v" + message id + ".wav", so the message is sent first, inside
			// the name, and only then is the file watched.
			final File clip = new File(service.downloadDir + "/" + AppUtil.imageDir, "v" + chat(other, me, "3", "", voice) + ".wav");
			assertTrue(waitFor(new Callable<Boolean>() {
				public Boolean call() {
					// Matching the length (300) waits for the whole download, not just for the
					// file to exist; the byte check follows.
					return clip.length() == voice.length;
				}
			}));
			assertArrayEquals(voice, Files.readAllBytes(clip.toPath()));
			// the user leaves the screen (Home); a notice (an invitation) comes: a notification with the ring
			new Instrumentation().callActivityOnPause(main);
			ask(other, "572", "1", me, "1", "好友", "1", "", "加我为好友");
			final NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService("notification");
			assertTrue(waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return shadowOf(nm).size() > 0;
				}
			}));
			Notification n = shadowOf(nm).getAllNotifications().get(0);
			assertEquals("有新消息", shadowOf(n).getContentTitle());
			// The notification's sound URI ends in the resource id of R.raw.nm.
			assertTrue(String.valueOf(n.sound).endsWith("/" + R.raw.nm));
			// The invitation's text ("加我为好友") is stored as the notice configuration value.
			assertEquals("加我为好友", new AppDatabaseHelper(main, AppUtil.DB_NAME).getConfigValue(AppUtil.keyNoticeInfo));
			// back on the menu, the chat tile shows "new"
			new Instrumentation().callActivityOnResume(main);
			// After the resume, the MENU_KEY_18 tile shows the text "new".
			TextView badge = (TextView) main.descViews.get(main.keys.indexOf(AppUtil.MENU_KEY_18));
			assertEquals(View.VISIBLE, badge.getVisibility());
			assertEquals("new", badge.getText().toString());
		} finally {
			AppUtil.skinType = "1";
		}
	}

	@Test
	public void aPushReceivedTwiceIsStoredOnce() throws Exception {
		final String me = ownAccount();
		startApp();
		final String other = register("other");
		final String id = chat(other, me, "1", "第一条", null);
		assertTrue(waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return count("select count(*) from wen_msg where msgsn=?", id) > 0;
			}
		}));
		// the same push once more (a resend that crossed the acknowledgement), then a new message
		byte[] again = ("<r><t>322</t><p1>" + me + "</p1><p2>1</p2><p3>1</p3><p4>第一条</p4><p5>" + other
				+ "</p5><p7>2024-01-01 10:00</p7><p8>" + id + "</p8><p13>1</p13></r>").getBytes("UTF-8");
		// The duplicate goes straight to the service's UDP port and bypasses the server, which
		// matches a resend that crossed the acknowledgement.
		DatagramSocket s = new DatagramSocket();
		s.send(new DatagramPacket(again, again.length, InetAddress.getByName("127.0.0.1"), service.socket.getLocalPort()));
		s.close();
		// Once this later message is stored, the test treats the resend sent before it as handled,
		// so the count of 1 that follows shows the duplicate was dropped.
		final String next = chat(other, me, "1", "第二条", null);
		assertTrue(waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return count("select count(*) from wen_msg where msgsn=?", next) > 0;
			}
		}));
		assertEquals(1, count("select count(*) from wen_msg where msgsn=?", id));
		// a push written with line breaks and indents between its elements: stored with its own values
		final String third = String.valueOf(Integer.parseInt(next) + 100);
		byte[] indented = ("<r>\n  <t>322</t>\n  <p1>" + me + "</p1>\n  <p2>1</p2>\n  <p3>1</p3>\n  <p4>第三条</p4>\n  <p5>" + other
				+ "</p5>\n  <p7>2024-01-01 10:00</p7>\n  <p8>" + third + "</p8>\n  <p13>1</p13>\n</r>\n").getBytes("UTF-8");
		s = new DatagramSocket();
		s.send(new DatagramPacket(indented, indented.length, InetAddress.getByName("127.0.0.1"), service.socket.getLocalPort()));
		s.close();
		assertTrue(waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The time and the sender must match exactly, which shows that the whitespace
				// around elements did not end up in the stored values.
				return count("select count(*) from wen_msg where msgsn=? and msgsj='2024-01-01 10:00' and msgfrom=?", third, other) == 1;
			}
		}));
	}

	/** The phone's restart reaches myrun (the manifest's BOOT_COMPLETED receiver): after its wait it starts the service and has it read the stored configuration. */
	@Test
	public void bootStartsTheService() throws Exception {
		// Logging in stores the configuration, which the boot path reads later.
		startApp(); // the app was used before: its login stored the configuration
		String api = AppUtil.SERVER_URL_1;
		Application app = RuntimeEnvironment.getApplication();
		// Clearing both lists means the checks below see only what the boot broadcast caused.
		shadowOf(app).clearStartedServices();
		shadowOf(app).clearBroadcastIntents();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		Thread timer = null;
		// The receiver starts a TimeoutThread; the test finds it among all live threads so it can
		// wait for it to end.
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t instanceof TimeoutThread)
				timer = t;
		// its minute runs out within the test, so no tick reaches a later one
		do {
			// The main looper is idled on every pass, so each tick the timer posts runs while the
			// thread is still alive.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		} while (timer.isAlive());
		shadowOf(Looper.getMainLooper()).idle();
		// The boot path started sjwservice.
		assertEquals(sjwservice.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		int configReady = 0;
		for (Intent sent : shadowOf(app).getBroadcastIntents())
			if (sent.getIntExtra(AppUtil.EXTRA_COMMAND, -1) == AppUtil.cmdConfigReady)
				configReady++;
		assertEquals(9, configReady); // ticks 51..59
		// The server URL is the same after the configuration is read again.
		assertEquals(api, AppUtil.SERVER_URL_1);
	}
}
