/*
 * Covers five secondary screens. Each is opened either from a menu tile through AppTest's tile and
 * next helpers or, when nothing in the app starts it, built directly with the extras it reads.
 * Tests seed the local server, tap views, then check started intents, toasts, WebView state and
 * the stores on the device. choose, imported from VenueTest, picks a row in the latest selection
 * list dialog by position.
 */
package app.album;

import static app.album.VenueTest.choose;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 40-44: community news, the games and apps catalogue, internal mail, settings/more, nearby places. */
public class MoreTest extends AppTest {
	@Test
	public void communityNews() throws Exception {
		sjwmain main = startApp();
		sjw_shequ s = tile(main, AppUtil.MENU_SHEQU, sjw_shequ.class);
		// 社区活动 is a panel; back returns to the menu
		tap(s.menuAdapter.getView(0, null, null));
		assertEquals(View.VISIBLE, s.navLayoutTwo.getVisibility());
		tap(s.activityButton);
		assertEquals(View.VISIBLE, s.navLayoutOne.getVisibility());
		// 社区新闻 loads the news of the city (贵阳 at first) into the page's WebView; another city is chosen
		View news = s.menuAdapter.getView(1, s.menuAdapter.getView(0, null, null), null); // the list recycles the first row
		assertEquals(Arrays.asList(AppUtil.LABEL_COMMUNITY_NEWS), texts(news));
		tap(news);
		assertEquals(View.VISIBLE, s.webView.getVisibility());
		// urlMap maps city codes to news URLs; "gy" is the city loaded first.
		String guiyang = (String) s.urlMap.get("gy");
		assertEquals(guiyang, shadowOf(s.webView).getLastLoadedUrl());
		// Robolectric's WebView does not build a history from loads, so each shown page is pushed
		// by hand. Without this the back steps would have nothing to go back to.
		shadowOf(s.webView).pushEntryToHistory(guiyang); // the WebView's own history of shown pages
		tap(s.newsButton);
		// Row 1 of the city list is 遵义, as the toast confirms.
		choose(R.id.sele_list, 1);
		assertEquals("您选择了：遵义", ShadowToast.getTextOfLatestToast());
		assertEquals(s.urlMap.get("zy"), shadowOf(s.webView).getLastLoadedUrl());
		shadowOf(s.webView).pushEntryToHistory((String) s.urlMap.get("zy"));
		// back walks the page history, then leaves the news, then the screen
		tap(s.activityButton);
		assertEquals(guiyang, s.webView.getUrl());
		tap(s.activityButton);
		assertEquals(View.GONE, s.webView.getVisibility());
		assertEquals(View.VISIBLE, s.navLayoutOne.getVisibility());
		tap(s.activityButton);
		assertTrue(s.isFinishing());
		// the chosen city is remembered for the next visit
		sjw_shequ again = tile(main, AppUtil.MENU_SHEQU, sjw_shequ.class);
		tap(again.menuAdapter.getView(1, null, null));
		assertEquals(s.urlMap.get("zy"), shadowOf(again.webView).getLastLoadedUrl());
		// with no page to go back to, the back key leaves the screen
		again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(again.isFinishing());
	}

	@Test
	public void gamesAndApps() throws Exception {
		// Entries with p1 "1" show under the first menu row and those with "2" under the second,
		// as the tab checks below show. p4 is a link relative to BASE_URL.
		server.seed("catalog", Map.of("p1", "1", "p2", "g1.png", "p3", "连连看", "p4", "g/llk.html"));
		server.seed("catalog", Map.of("p1", "2", "p2", "a1.png", "p3", "天气", "p4", "a/tq.html"));
		server.seed("catalog", Map.of("p1", "1", "p2", "g2.png", "p3", "猜谜")); // no link yet
		final sjw_yxyy y = tile(startApp(), AppUtil.MENU_YXYY, sjw_yxyy.class);
		// appItems is filled from the server in the background, so the test waits before it taps.
		assertTrue(waitFor(() -> y.appItems.size() > 0));
		tap(y.menuAdapter.getView(0, null, null));
		assertTrue(texts(y.gridLayout).contains("连连看"));
		assertFalse(texts(y.gridLayout).contains("天气"));
		// imageViews index 0 is the tile of 连连看, the first game.
		tap((View) y.imageViews.get(0));
		Intent web = shadowOf(y).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals(Uri.parse(AppUtil.BASE_URL + "g/llk.html"), web.getData());
		// While component checks are off, the intent names the stock browser explicitly.
		assertEquals("com.android.browser.BrowserActivity", web.getComponent().getClassName());
		// gameItems.size() - 1 is the last game tile, 猜谜, which has no p4.
		tap((View) y.imageViews.get(y.gameItems.size() - 1)); // 猜谜 opens nothing
		assertNull(shadowOf(y).getNextStartedActivity());
		tap(y.backButton);
		tap(y.menuAdapter.getView(1, null, null));
		assertTrue(texts(y.gridLayout).contains("天气"));
		// a device without the stock browser opens the link in the browser it has
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		// A second browser is registered for http VIEW intents, so a link without a named
		// component still has an activity to go to.
		ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Main");
		IntentFilter pages = new IntentFilter(Intent.ACTION_VIEW);
		pages.addCategory(Intent.CATEGORY_DEFAULT);
		pages.addDataScheme("http");
		shadowOf(y.getPackageManager()).addActivityIfNotPresent(browser);
		shadowOf(y.getPackageManager()).addIntentFilterForActivity(browser, pages);
		tap((View) y.imageViews.get(0));
		web = shadowOf(y).getNextStartedActivity();
		assertEquals(Uri.parse(AppUtil.BASE_URL + "a/tq.html"), web.getData());
		// No component: the intent is implicit and the system chooses the browser.
		assertNull(web.getComponent());
	}

	@Test
	public void writeInternalMessage() throws Exception {
		sjwmain main = startApp();
		// nothing in the app starts this screen: its own start, with the recipient extra it reads
		Intent start = new Intent(main, sjw_sendmail.class).putExtra("hyh", "100077");
		sjw_sendmail m = Robolectric.buildActivity(sjw_sendmail.class, start).setup().get();
		assertEquals("100077,", m.recipientInput.getText().toString());
		tap(m.recipientInput);
		// Each chosen recipient is appended with a trailing comma, while recipientList holds the
		// same ids without commas.
		choose(R.id.sele_list, 2); // 发给我自己
		assertEquals("100077," + main.userId + ",", m.recipientInput.getText().toString());
		assertEquals(Arrays.asList("100077", main.userId), m.recipientList);
		// msgcd2 sends the message and msgcd1 closes the screen.
		tap(m.findViewById(R.id.msgcd2));
		assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
		tap(m.findViewById(R.id.msgcd1));
		assertTrue(m.isFinishing());
	}

	@Test
	public void settingsMoreAndPoints() throws Exception {
		// The server hands this file out as the variant's APK. Its seven bytes are the length
		// checked after the download.
		File apk = new File("target/server/files/ddsjw.apk");
		apk.getParentFile().mkdirs();
		Files.write(apk.toPath(), new byte[] { 'P', 'K', 3, 4, 1, 2, 3 });
		sjwmain main = startApp();
		tap(main.ddLayout);
		sjw_newhd n = next(main, sjw_newhd.class);
		// Row 1, rebound from row 0's view, must read 帮助.
		assertEquals(Arrays.asList("帮助"), texts(n.settingsAdapter.getView(1, n.settingsAdapter.getView(0, null, null), null))); // a recycled row
		// 我的积分: recommend the app
		((ListView) n.findViewById(R.id.newhd_list)).performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		tap(dialog(R.id.mybb1).findViewById(R.id.mybb1));
		Intent share = shadowOf(n).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		// The chooser wraps the share intent, whose EXTRA_TEXT carries the recommendation text.
		assertEquals("我正在使用本软件，推荐你也来使用", ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
		// 软件升级: the service downloads this variant's APK and opens the installer
		tap(n.setupButton);
		// The version dialog compares 1.0 with app.latestVersion.
		assertTrue(texts(dialog(R.id.xmysm).getWindow().getDecorView()).contains("当前版本为:1.0;最新版本为:" + n.app.latestVersion));
		tap(dialog(R.id.xmysm).findViewById(R.id.queding));
		final Intent[] install = new Intent[1];
		// The installer is started from the application context, not from n, so the application's
		// shadow is polled. The one-slot array lets the lambda keep the intent it consumed.
		assertTrue(waitFor(() -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertTrue(install[0].getData().getPath().endsWith(".apk"));
		// Seven bytes, the size of the file written above, so the installer opens that same
		// download.
		assertEquals(7, new File(install[0].getData().getPath()).length());
		// 退出登录, after which only the offline settings are usable
		tap(n.setTcButton);
		// Row 0 of the confirm list logs out: loggedIn turns false and the screen closes.
		choose(R.id.sele_list, 0);
		assertFalse(n.app.loggedIn);
		assertTrue(n.isFinishing());
		tap(main.ddLayout);
		n = next(main, sjw_newhd.class);
		tap(n.setupButton);
		// Once logged out, the upgrade button shows an offline alert and starts no download.
		assertTrue(texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView()).toString().contains("您目前处于离线状态"));
	}

	@Test
	public void nearbyPlace() throws Exception {
		startApp();
		// nothing in the app starts this screen: its own start with the extras it reads ("wdfj" = 我的附近)
		Intent start = new Intent(RuntimeEnvironment.getApplication(), dzxxyl.class).putExtra("lb", "wdfj").putExtra("sjbh", "9001")
				.putExtra("param", new String[] { "美食", "老王火锅", "中华路8号", "085188888888" });
		dzxxyl d = Robolectric.buildActivity(dzxxyl.class, start).setup().get();
		assertTrue(texts(d.getWindow().getDecorView()).containsAll(Arrays.asList("我的附近-美食", "老王火锅", "中华路8号", "085188888888")));
		tap(d.callButton);
		// ACTION_DIAL with a tel: URI only opens the dialer with the number; it does not place the
		// call.
		Intent dial = shadowOf(d).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:085188888888", dial.getDataString());
		// a comment, kept on the phone only
		tap(d.dianpingButton);
		Dialog in = dialog(R.id.mysim);
		((EditText) in.findViewById(R.id.mysim)).setText("味道不错");
		tap(in.findViewById(R.id.queding));
		// The comment shows in commentAdapter, and socialApp keeps one entry under group "9001",
		// the sjbh extra.
		assertEquals(1, d.commentAdapter.getCount());
		assertTrue(texts(d.commentAdapter.getView(0, null, d.commentList)).contains("味道不错"));
		assertEquals(1, d.socialApp.getSelectedByGroup("9001").size());
	}
}
