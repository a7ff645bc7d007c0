/*
 * Checks the start of sjwmain under Robolectric against the test server: variants, automatic and
 * typed login, registration, network and login failure, and the welcome dialog. Each test first
 * gives the device a new ANDROID_ID through device(), so the server sees a new account. It then
 * starts the app and checks the dialogs it shows, found by view id, its toasts, and what the
 * server holds, read back through ask (302 answers p2 "20" for a right password and "0"
 * otherwise). Statics such as skinType and SERVER_IP are changed inside try/finally and restored.
 * holdServer and the *WhileServerBusy helpers slow the server so the tests can see the screen keep
 * working meanwhile.
 */
package app.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1-6: the start in its three variants, automatic/typed login, registration, failed login and the welcome dialog. */
public class LoginTest extends AppTest {

	/** Job 1: each variant (AppUtil.skinType, with userType and APP_ID derived from it) starts the service, logs in and shows its own menu and welcome. */
	@Test
	public void startsEachVariant() throws Exception {
		device();
		String[] titles = { "欢迎加入DD社交网", "欢迎加入HI-夜店", "欢迎加入校园生活" };
		// For each variant, the first and last key of its menu.
		String[][] menus = { { AppUtil.MENU_KEY_1, AppUtil.MENU_KEY_9 }, { AppUtil.MENU_KEY_10, AppUtil.MENU_KEY_13 }, { AppUtil.MENU_KEY_14, AppUtil.MENU_KEY_19 } };
		// The quick button is shown in variants 1 and 3 and hidden in 2.
		int[] quick = { View.VISIBLE, View.GONE, View.VISIBLE };
		String skin = AppUtil.skinType;
		try {
			for (int i = 0; i < 3; i++) {
				// Sets the three statics together to "1", "2", then "3".
				AppUtil.skinType = AppUtil.userType = AppUtil.APP_ID = String.valueOf(i + 1);
				sjwmain main = startApp();
				assertEquals(sjwservice.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
				assertEquals(menus[i][0], main.keys.get(0));
				assertEquals(menus[i][1], main.keys.get(main.keys.size() - 1));
				assertEquals(quick[i], main.quickButton.getVisibility());
				// The welcome dialog's title (ddnote_bt) names the variant.
				assertEquals(titles[i], text(ShadowDialog.getLatestDialog(), R.id.ddnote_bt));
				assertEquals("127.0.0.1", main.prefs.getConfigValue(AppUtil.PREF_SERVER_IP));
			}
		} finally {
			// Restored even when an assertion fails, so other tests start with the previous
			// variant.
			AppUtil.skinType = AppUtil.userType = AppUtil.APP_ID = skin;
		}
	}

	/** Jobs 2 and 4 (silent registration): a new device is registered silently (300) and logged in by its device id, also on the next start, which syncs friends and classes; later starts log in with the saved account. */
	@Test
	public void autoLoginWithDeviceThenSavedAccount() throws Exception {
		device();
		// The server holds its answers while the app starts, so the refused login arrives after
		// setup.
		final sjwmain first = startWhileServerHolds();
		// The server refuses the new device's login; the silent registration that follows must not hold the screen while the server is slow.
		for (int i = 0; i < 400 && !first.handler.hasMessages(AppUtil.MSG_REGISTER); i++)
			Thread.sleep(50);
		// The UI thread is run while the server is busy; the registration must not block it.
		idleWhileServerBusy();
		// backgroundView turning GONE marks a finished login, here and in the tests below.
		assertTrue(waitFor(() -> first.backgroundView.getVisibility() == View.GONE));
		String uid = first.userId;
		// The server now holds the device's account with the default password.
		assertEquals(uid, ask("0", "302", "3", AppUtil.getDeviceId(first), "", "0", "0").get("m"));
		assertEquals("20", ask("0", "302", "1", uid, "123456", "0", "0").get("p2"));
		// A friend and a class on the server.
		String friend = (String) ask("0", "300", "friend" + System.nanoTime(), "m", "", "123456", "男性", "20", "0", "0", "1").get("p2");
		ask(uid, "572", "1", friend, "1", "好友", "1", "1", "你好");
		ask(uid, "570", "三年二班", "0-1-2012", "2", "0");
		sjwmain second = startApp();
		assertEquals(uid, second.userId);
		// The second start synced the friend request into the pending list and the class into
		// classList.
		assertEquals(friend, ((HashMap) second.app.getPendingList().get(0)).get("p23"));
		assertEquals("三年二班", ((HashMap) second.app.classList.get(0)).get("p1"));
		// On a device id the server doesn't know, the saved number and password still log in.
		device();
		assertEquals(uid, startApp().userId);
		// After the password was changed on another phone, the refused saved account asks for the password.
		ask(uid, "305", "18", "abcde", "0");
		final sjwmain refused = Robolectric.buildActivity(sjwmain.class).setup().get();
		assertTrue(waitFor(() -> dialog(R.id.dl_dl) != null));
		assertEquals(View.VISIBLE, refused.backgroundView.getVisibility());
		// The refused login leaves the screen covered and shows the login dialog with the saved
		// number filled in.
		assertEquals(uid, ((EditText) dialog(R.id.dl_dl).findViewById(R.id.dl_ddmem1)).getText().toString());
	}

	/** Job 3: after logging out, the next start asks for number and password; a wrong one brings the dialog back, the right one logs in. */
	@Test
	public void loginWithTypedPassword() throws Exception {
		device();
		sjwmain first = startApp();
		String uid = first.userId;
		sjwmain main = loggedOut(first);
		Dialog login = ShadowDialog.getLatestDialog();
		assertEquals(uid, ((EditText) login.findViewById(R.id.dl_ddmem1)).getText().toString());
		// On first showing, the login dialog hides the register button dl_zc.
		assertEquals(View.GONE, login.findViewById(R.id.dl_zc).getVisibility());
		// A refusal (here a wrong or an empty password) shows the dialog again, now also offering registration.
		for (String wrong : new String[] { "654321", "" }) {
			login = typeLogin(main, login, wrong);
			assertEquals(View.VISIBLE, main.backgroundView.getVisibility());
			assertEquals(View.VISIBLE, login.findViewById(R.id.dl_zc).getVisibility());
		}
		typeLogin(main, login, "123456");
		assertTrue(waitFor(() -> main.backgroundView.getVisibility() == View.GONE));
		assertEquals(uid, main.userId);
	}

	/** Job 4: in the login dialog "另选注册号" offers the server's free numbers; one of them is registered with a typed password and logged in. */
	@Test
	public void registerChosenNumber() throws Exception {
		device();
		sjwmain main = loggedOut(startApp());
		// Password "0" is refused, which brings up the dialog with registration offered.
		Dialog login = typeLogin(main, ShadowDialog.getLatestDialog(), "0"); // a refused login offers registration
		Button alt = (Button) login.findViewById(R.id.dl_status);
		Spinner numbers = (Spinner) login.findViewById(R.id.dl_ddmem);
		// Tapping 另选注册号 asks the server for free numbers; the tap must return while the server is
		// busy.
		tapWhileServerBusy(alt);
		assertEquals("返回", alt.getText().toString());
		// Five free numbers fill the spinner; the third one is chosen.
		assertTrue(waitFor(() -> numbers.getAdapter().getCount() == 5));
		numbers.setSelection(2);
		String number = (String) numbers.getSelectedItem();
		// The server still takes that number for nobody.
		assertEquals("0", ask("0", "302", "1", number, "", "0", "0").get("p2"));
		// Too short, then mismatched: a message, and the dialog stays.
		tap(register(login, "abc", "abc"));
		assertEquals("密码至少为4位", ShadowToast.getTextOfLatestToast());
		tap(register(login, "abcd", "abce"));
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		assertTrue(login.isShowing());
		// Matching four-character passwords register the chosen number and log it in.
		tapWhileServerBusy(register(login, "abcd", "abcd"));
		assertTrue(waitFor(() -> main.backgroundView.getVisibility() == View.GONE));
		assertEquals(number, main.userId);
		assertEquals("20", ask("0", "302", "1", number, "abcd", "0", "0").get("p2"));
	}

	/** Job 5: with no network a later start offers 设置网络, which opens the system's wireless settings. */
	@Test
	public void noNetworkOpensWirelessSettings() throws Exception {
		device();
		startApp();
		// The second start after registering marks the login as quick.
		startApp(); // the first start after registering, which marks the login as quick
		// With no active network, the next start shows 当前网络不可用 instead of logging in.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		sjwmain main = Robolectric.buildActivity(sjwmain.class).setup().get();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("当前网络不可用", text(dialog, R.id.sele_bt));
		pick(dialog, "设置网络");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("android.settings.WIRELESS_SETTINGS", shadowOf(main).getNextStartedActivity().getAction());
		// The screen stays covered while the settings are opened.
		assertEquals(View.VISIBLE, main.backgroundView.getVisibility());
	}

	/** Job 5: a login the server does not answer shows "登录失败"; 离线使用 shows the menu offline, 重新登录 looks the server up (337) and logs in, 退出系统 closes. */
	@Test
	public void failedLoginOfflineReloginExit() throws Exception {
		device();
		String uid = startApp().userId;
		String ip = AppUtil.SERVER_IP;
		try {
			// Nothing answers on this address, so the start's login fails.
			AppUtil.SERVER_IP = "127.0.0.2"; // an address where no server answers
			final sjwmain main = Robolectric.buildActivity(sjwmain.class).setup().get();
			assertTrue(waitFor(() -> "登录失败".equals(text(ShadowDialog.getLatestDialog(), R.id.sele_bt))));
			pick(ShadowDialog.getLatestDialog(), "离线使用");
			assertTrue(waitFor(() -> main.backgroundView.getVisibility() == View.GONE));
			// 离线使用 uncovers the menu but leaves the app logged out.
			assertFalse(main.app.loggedIn);
			// Offline, a menu item asks to log in first.
			((View) main.frames.get(0)).performClick();
			assertEquals(AppUtil.MSG_LOGIN_REQUIRED, text(ShadowDialog.getLatestDialog(), R.id.xmysm));
			// Confirming the 登录 prompt tries again and brings back the 登录失败 dialog.
			ShadowDialog.getLatestDialog().findViewById(R.id.queding).performClick();
			assertTrue(waitFor(() -> "登录失败".equals(text(ShadowDialog.getLatestDialog(), R.id.sele_bt)) && ShadowDialog.getLatestDialog().isShowing()));
			pick(ShadowDialog.getLatestDialog(), "重新登录");
			assertTrue(waitFor(() -> main.app.loggedIn && main.app.stateFlag));
			assertEquals(uid, main.userId);
			assertEquals("127.0.0.1", AppUtil.SERVER_IP);
			// The failing address is set again so the next start fails and 退出系统 can be tried.
			AppUtil.SERVER_IP = "127.0.0.2";
			final sjwmain again = Robolectric.buildActivity(sjwmain.class).setup().get();
			assertTrue(waitFor(() -> "登录失败".equals(text(ShadowDialog.getLatestDialog(), R.id.sele_bt))));
			pick(ShadowDialog.getLatestDialog(), "退出系统");
			assertTrue(waitFor(() -> again.isFinishing()));
		} finally {
			// The address and the three server URLs (ports 8025-8027) are rebuilt from the saved
			// address, whatever the test left behind.
			AppUtil.SERVER_IP = ip;
			AppUtil.SERVER_URL_1 = "http://" + ip + ":8025/";
			AppUtil.SERVER_URL_2 = "http://" + ip + ":8026/";
			AppUtil.SERVER_URL_3 = "http://" + ip + ":8027/";
		}
	}

	/** Job 6: a user still on 123456 is welcomed with number and password and sets a new password (305 field 18); the next start no longer asks. */
	@Test
	public void welcomeChangesDefaultPassword() throws Exception {
		device();
		sjwmain main = startApp();
		Dialog welcome = ShadowDialog.getLatestDialog();
		// The welcome shows the number and the default password 123456.
		assertEquals(Arrays.asList(main.userId, "123456"), Arrays.asList(text(welcome, R.id.ddnote_ddh), text(welcome, R.id.ddnote_mima)));
		// The new password is confirmed while the server is busy; the toast comes after the server
		// answers.
		tapWhileServerBusy(newPassword(welcome, "abcde", "abcde"));
		assertTrue(waitFor(() -> "密码修改成功".equals(ShadowToast.getTextOfLatestToast())));
		// Only the new password logs in now, and the app keeps it as its password.
		assertEquals("20", ask("0", "302", "1", main.userId, "abcde", "0", "0").get("p2"));
		assertEquals("0", ask("0", "302", "1", main.userId, "123456", "0", "0").get("p2"));
		assertEquals("abcde", main.app.password);
		startApp();
		// The same dialog is still the latest, so the next start showed no welcome.
		assertSame(welcome, ShadowDialog.getLatestDialog());
	}

	/** Job 6 rules: empty or mismatched new passwords change nothing; "不再提醒" stops the welcome. */
	@Test
	public void welcomePasswordRules() throws Exception {
		device();
		sjwmain main = startApp();
		tap(newPassword(ShadowDialog.getLatestDialog(), "", ""));
		// Empty is below the welcome's minimum of 5, unlike registration's 4.
		assertEquals("密码长度至少5位", ShadowToast.getTextOfLatestToast());
		// Each start shows the welcome again, since the password is still the default.
		startApp();
		tap(newPassword(ShadowDialog.getLatestDialog(), "abcde", "abcdf"));
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		// After both rejected attempts, the default password still logs in.
		assertEquals("20", ask("0", "302", "1", main.userId, "123456", "0", "0").get("p2"));
		startApp();
		Dialog welcome = ShadowDialog.getLatestDialog();
		// ddnote_qx (不再提醒) stops the welcome; idling lets its handler run.
		welcome.findViewById(R.id.ddnote_qx).performClick();
		shadowOf(main.getMainLooper()).idle();
		startApp();
		assertSame(welcome, ShadowDialog.getLatestDialog());
	}

	/** Starts the app while the server holds its answers (5 s at most), so what the start asks of it is answered after the start. */
	static sjwmain startWhileServerHolds() throws Exception {
		// holdServer returns a latch; counting it down releases the held answers, or they are
		// released after 5000 ms.
		CountDownLatch release = holdServer(5000);
		sjwmain main = Robolectric.buildActivity(sjwmain.class).setup().get();
		release.countDown();
		return main;
	}

	/** Gives the device a new id, so its account on the server is new. */
	static void device() {
		// nanoTime makes the id new for every call.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "login" + System.nanoTime());
	}

	static String text(Dialog dialog, int id) {
		View v = dialog.findViewById(id);
		// Gives null when the dialog has no view of that id.
		return v == null ? null : ((TextView) v).getText().toString();
	}

	/**
	 * Unlike FriendTest.pick, this does not idle first, clicks every row with the label and does
	 * nothing when none has it.
	 */
	static void pick(Dialog dialog, String label) {
		ListView list = (ListView) dialog.findViewById(R.id.sele_list);
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (texts(list.getAdapter().getView(i, null, list)).contains(label))
				list.performItemClick(null, i, i);
	}

	/** Logs out as the user does (更多 -> 退出登录) and starts the app again, which then shows the login dialog. */
	static sjwmain loggedOut(sjwmain main) throws Exception {
		// ddLayout starts the 更多 screen (sjw_newhd), built here from the started intent.
		main.ddLayout.performClick();
		sjw_newhd more = Robolectric.buildActivity(sjw_newhd.class, shadowOf(main).getNextStartedActivity()).setup().get();
		more.setTcButton.performClick();
		pick(ShadowDialog.getLatestDialog(), "退出登录");
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(more.isFinishing());
		sjwmain next = Robolectric.buildActivity(sjwmain.class).setup().get();
		// The next start shows the login dialog (dl_dl) instead of logging in.
		assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.dl_dl).getVisibility());
		return next;
	}

	/** Types the password into the login dialog, clicks 登录 and returns the dialog shown after a refusal. */
	static Dialog typeLogin(sjwmain main, Dialog login, String password) throws Exception {
		((EditText) login.findViewById(R.id.dl_mima1)).setText(password);
		login.findViewById(R.id.dl_dl).performClick();
		// Returns once a dialog other than this one is showing, or the login succeeded and the
		// screen is uncovered.
		assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != login || main.backgroundView.getVisibility() == View.GONE));
		return ShadowDialog.getLatestDialog();
	}

	/** Fills in the registration and gives its button (注册). */
	static View register(Dialog login, String password, String again) {
		((Spinner) login.findViewById(R.id.dl_ddage)).setSelection(5);
		((EditText) login.findViewById(R.id.dl_mima1)).setText(password);
		((EditText) login.findViewById(R.id.dl_mima2)).setText(again);
		// The age spinner and both password fields are set before the button is returned; tapping
		// it is left to the caller.
		return login.findViewById(R.id.dl_zc);
	}

	/** Types the new password twice into the welcome dialog and gives its confirm button. */
	static View newPassword(Dialog welcome, String password, String again) {
		((EditText) welcome.findViewById(R.id.ddnote_pass11)).setText(password);
		((EditText) welcome.findViewById(R.id.ddnote_pass22)).setText(again);
		// The caller taps the button, either directly or while the server is busy.
		return welcome.findViewById(R.id.ddnote_qd);
	}
}
