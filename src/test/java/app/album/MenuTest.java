/*
 * Drives the main menu screen (sjwmain) under Robolectric against the local server held by
 * AppTest: each test starts the app, taps tiles or keys, and checks which screen or dialog
 * follows. tap and screen turn one click into a comparable "Class k=v" string, so a single
 * assertion covers a whole launch. Tests share the device database through db() and start from the
 * state fresh() sets up. The offline test stops the shared server and stores a new one back in the
 * same field.
 */
package app.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.Callable;

import localserver.AppServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 8: the main menu of the variant, the 30-day tile and the login prompt when offline (badges: ServiceTest); job 9: Back. */
public class MenuTest extends AppTest {
	/** Taps the menu tile of the key (or the view) and gives the screen it started, null for none. */
	static Intent tap(sjwmain main, Object key) {
		// The key's index in main.keys picks the frame at that same index in main.frames, so the
		// two lists must stay in the same order. A key missing from keys gives -1 and an
		// IndexOutOfBoundsException. A View passes straight through, which lets tests tap ddLayout
		// or quickButton.
		View v = key instanceof View ? (View) key : (View) main.frames.get(main.keys.indexOf(key));
		v.performClick();
		// getNextStartedActivity consumes the intent, so each tap sees only what its own click
		// started. It is null when the click showed a dialog or did nothing.
		return shadowOf(main).getNextStartedActivity();
	}

	/** The started screen's class and its extras, as "Class k=v k=v". */
	static String screen(Intent i) {
		// Dots are stripped from the short class name, so ".sjw_page" becomes "sjw_page".
		String s = i.getComponent().getShortClassName().replace(".", "");
		// The keys go through a TreeSet, so the string does not depend on the Bundle's order. An
		// intent without extras yields just the class name. For example, extras type=10, lj=0,
		// mem=U give "sjw_page lj=0 mem=U type=10".
		for (String k : new java.util.TreeSet<String>(i.getExtras() == null ? java.util.Collections.<String>emptySet() : i.getExtras().keySet()))
			s += " " + k + "=" + i.getExtras().get(k);
		return s;
	}

	@Before
	public void fresh() throws Exception {
		// Delegates to ServiceTest.fresh, so these tests begin from the same state as the service
		// tests.
		ServiceTest.fresh();
	}

	static AppDatabaseHelper db() {
		// Each call opens a new helper on the app's own database name, so reads see what the app
		// wrote to disk.
		return new AppDatabaseHelper(RuntimeEnvironment.getApplication(), AppUtil.DB_NAME);
	}

	@Test
	public void tilesOpenTheirScreens() throws Exception {
		sjwmain main = startApp();
		// This order is also the order of frames, which tap relies on; the ninth key, "mnone", is
		// the 30-day tile at index 8 below.
		assertEquals(Arrays.asList("mpagea", "mfind", "mquanzi", "mshequ", "msort", "mtxts", "mchat", "myxyy", "mnone"), main.keys);
		assertEquals("sjw_page lj=0 mem=" + main.userId + " type=10", screen(tap(main, AppUtil.MENU_KEY_1)));
		assertEquals("sjw_findpy1 flag=find", screen(tap(main, AppUtil.MENU_KEY_2)));
		assertEquals("sjw_quanzi lj=0", screen(tap(main, AppUtil.MENU_KEY_3)));
		assertEquals("sjw_shequ", screen(tap(main, AppUtil.MENU_KEY_4)));
		// the contacts tile opens once the service has synced the contact list
		assertTrue(waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return db().getConfigValue(AppUtil.KEY_MODE).equals("sort");
			}
		}));
		assertEquals("mhd_new_txl ivs=false mypv=null", screen(tap(main, AppUtil.MENU_KEY_5)));
		assertEquals("sjw_txts", screen(tap(main, AppUtil.MENU_KEY_6)));
		// no school in the new account's profile yet: the chat tile first asks for the school
		assertNull(tap(main, AppUtil.MENU_KEY_7));
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("选择学校"));
		// Closed so the prompt does not stay over the menu for the remaining taps.
		ShadowDialog.getLatestDialog().dismiss();
		assertEquals("sjw_yxyy", screen(tap(main, AppUtil.MENU_KEY_8)));
		// first used today: the 30-day tile stays hidden
		assertEquals(View.INVISIBLE, ((View) main.frames.get(8)).getVisibility());
		assertEquals("sjw_newhd jf=0", screen(tap(main, main.ddLayout)));
		assertEquals("sjw_tyqmore pos=0 pz=33", screen(tap(main, main.quickButton)));
		// more than 30 days after the first use, the next start shows it (and it opens nothing)
		db().setConfigValue(AppUtil.PREF_FIRST_DATE, AppUtil.formatDate("yyyy-MM-dd", AppUtil.offsetDate(-31)));
		// The tile's visibility is settled when the menu starts, so the activity is finished and
		// built again.
		main.finish();
		main = startApp();
		assertEquals(View.VISIBLE, ((View) main.frames.get(8)).getVisibility());
		// The ninth key maps to frame 8, the same tile whose visibility was just checked.
		assertNull(tap(main, AppUtil.MENU_KEY_9));
	}

	@Test
	public void offlineTilesAskToLogIn() throws Exception {
		// The shared server is stopped before the activity is built, so the first login cannot
		// reach it.
		server.stop();
		// the server can't be reached: the login fails and the user goes on offline
		final sjwmain main = Robolectric.buildActivity(sjwmain.class).setup().get();
		assertTrue(waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ServiceUpdateTest.dialogWith("登录失败") != null;
			}
		}));
		ListView options = (ListView) ServiceUpdateTest.dialogWith("登录失败").findViewById(R.id.sele_list);
		// Row 1 of the failure dialog's list continues offline; the wait below confirms it through
		// backgroundView going GONE.
		options.performItemClick(null, 1, 1);
		assertTrue(waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return main.backgroundView.getVisibility() == View.GONE;
			}
		}));
		// every tile now asks to log in first
		assertNull(tap(main, AppUtil.MENU_KEY_1));
		// Kept so its 登录 button can be clicked after the server is back.
		Dialog ask = ServiceUpdateTest.dialogWith(AppUtil.MSG_LOGIN_REQUIRED);
		// the server is back; 登录 logs in again, and this new device is asked for its account
		server = AppServer.start(new File("target/server"));
		ask.findViewById(R.id.queding).performClick();
		assertTrue(waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Dialog d = ShadowDialog.getLatestDialog();
				// The account dialog is recognised by the R.id.dl_dl view it holds. The isShowing
				// check keeps an older, dismissed dialog from matching.
				return d != null && d.isShowing() && d.findViewById(R.id.dl_dl) != null;
			}
		}));
	}

	@Test
	public void backSavesTheProfileAndCloses() throws Exception {
		final sjwmain main = startApp();
		// a profile change the session made in memory
		main.app.infoMap.put("p9", "小王");
		// A single ACTION_DOWN is enough to start the save and the finish.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return main.isFinishing();
			}
		}));
		// Read through a new helper, so the value comes from the database and not from infoMap.
		assertEquals("小王", db().getMyUserData(main.userId, "").get("p9"));
		// infoMap is emptied once it has been saved.
		assertTrue(main.app.infoMap.isEmpty());
	}
}
