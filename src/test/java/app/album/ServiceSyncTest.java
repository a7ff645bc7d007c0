/*
 * Robolectric tests that check the background service copies the server's changes into the app's
 * local database. @Before gives each test a new server and a new device id. The first test has
 * another account act before the app starts, then starts the app and polls the database with
 * waitFor until every row has arrived. The second test walks from the menu to the class search
 * screen and checks that a seeded school row arrives in wen_school.
 */
package app.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 12: the service's queue, filled by the screens' commands, brings groups, contacts, posts and records into the local DB. */
public class ServiceSyncTest extends AppTest {
	@Before
	public void fresh() throws Exception {
		// A restarted server and a device id that no account has yet mean that rows left by
		// earlier tests cannot satisfy the counts below.
		ServiceTest.fresh();
	}

	@Test
	public void theServiceQueueSyncsTheLocalData() throws Exception {
		// The account is bound to this test's device id, so the app started below runs as me.
		final String me = ServiceTest.ownAccount();
		// what others did meanwhile: a class with me in it, a post to me, and the server's catalogue
		final String other = register("other");
		final String group = (String) ask(other, "570", "三年二班", "0", "2", "0").get("p1");
		ask(other, "572", "1", me, "1", group, "1", "", "加入班级");
		request(false, other, "304", new ArrayList(Arrays.asList("1", "1", me)), "开学", "明天开学", "0", "0", "0", "0", "0", "0", "0", "0", "0", "1");
		server.seed("catalog", Map.of("p1", "1", "p2", "g.png", "p3", "游戏", "p4", "g.html"));
		final sjwmain main = startApp();
		// The service writes on its own thread, so the test polls until all four conditions hold
		// at the same time.
		assertTrue(waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ServiceTest.count("select count(*) from wen_grouptable where memgroup=?", group) == 1
						&& ServiceTest.count("select count(*) from wen_ustable where mem=? and memt=?", other, group) == 1
						&& ServiceTest.count("select count(*) from wen_weibodt where sendmem=? and pos='1'", other) == 1
						&& MenuTest.db().getComplexValues(me, AppUtil.RECORD_TYPE, "0").size() == 1;
			}
		}));
		// back on the menu, the new post marks its tile
		new Instrumentation().callActivityOnPause(main);
		// Pausing and then resuming makes the menu read its state again, so the new post can mark
		// the MENU_KEY_5 tile with "N".
		new Instrumentation().callActivityOnResume(main);
		assertEquals("N", ((TextView) main.descViews.get(main.keys.indexOf(AppUtil.MENU_KEY_5))).getText().toString());
	}

	@Test
	public void aScreenAsksTheServiceForSchools() throws Exception {
		server.seed("schools", Map.of("p1", "贵州", "p2", "贵阳", "p3", "贵阳一中", "p4", "2", "p5", "南明区", "p6", "5201"));
		sjwmain main = startApp();
		// 同学 -> 搜寻班级: the form's first province and city (贵州, 贵阳) have no schools here yet
		sjw_txts txts = Robolectric.buildActivity(sjw_txts.class, MenuTest.tap(main, AppUtil.MENU_TXTS)).setup().get();
		ListView menu = (ListView) txts.findViewById(R.id.find_menu);
		// The first row of the find menu starts sjw_friend, and idling the main looper lets that
		// start go through.
		menu.getAdapter().getView(0, null, menu).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		sjw_friend classes = Robolectric.buildActivity(sjw_friend.class, shadowOf(txts).getNextStartedActivity()).setup().get();
		// The right tab sends the schools command to the service; the row can only come from the
		// seeded "schools" table.
		classes.rightTab.performClick();
		assertTrue(waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ServiceTest.count("select count(*) from wen_school where sf='贵州' and cs='贵阳' and xx='贵阳一中' and bh='5201'") == 1;
			}
		}));
	}
}
