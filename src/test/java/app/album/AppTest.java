/*
 * Gives each test a fresh local AppServer under target/server and a created sjwservice bound for
 * the app, and stops the service afterwards. The static helpers drive the app as a user would:
 * start it, tap views, run the main looper, and wait for conditions or handler messages. They can
 * also talk to the server directly as another phone, through the app's own request builder.
 * holdServer delays replies by holding the server's api object, which lets tests check that a tap
 * does not block on the network.
 */
package app.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import localserver.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Base of the app's tests: the server replacement on 127.0.0.1 and a wait that runs the main looper. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	static AppServer server;
	sjwservice service;

	@Before
	public void startServer() throws Exception {
		// Another sandbox's copy of the server (another class loader) may hold the ports: stop it, so
		// this test's server is one it can stop and seed.
		Object running = System.getProperties().get("localserver.AppServer");
		// Only a copy of another class is stopped, through reflection, since it cannot be cast to
		// this AppServer.
		if (running != null && running.getClass() != AppServer.class)
			running.getClass().getMethod("stop").invoke(running);
		server = AppServer.start(new File("target/server"));
		// What Android does on startService/bindService, which Robolectric leaves to its caller.
		Application app = RuntimeEnvironment.getApplication();
		service = Robolectric.buildService(sjwservice.class).create().get();
		// Binding to sjwservice now returns this service's binder.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, sjwservice.class), service.onBind(null));
	}

	@After
	public void stopService() {
		service.onDestroy();
		// The service's own check 25 s after start (ServiceHandler2, message 23) restarts the threads of
		// a service that isn't syncing: a destroyed one would come back in a later test under its old number.
		service.syncing = true;
	}

	/** Starts the app as the launcher does and waits until its own start-up has logged in and shown the menu. */
	static sjwmain startApp() throws Exception {
		// setup() runs the activity up to resumed; the login runs afterwards on worker threads, so
		// the test waits for it.
		final sjwmain main = Robolectric.buildActivity(sjwmain.class).setup().get();
		if (!waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return main.findViewById(R.id.stbj).getVisibility() == View.GONE;
			}
		}))
			throw new AssertionError("no login");
		return main;
	}

	/** Runs the main looper until the condition holds, for at most 20 s. */
	static boolean waitFor(Callable<Boolean> condition) throws Exception {
		// 400 rounds with a 50 ms sleep make the 20 s. Each round first runs everything queued on
		// the main looper, so posted replies are processed before the check.
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (Boolean.TRUE.equals(condition.call()))
				return true;
			Thread.sleep(50);
		}
		return false;
	}

	/** Waits, without running the main looper, until a worker has posted its reply to the screen's handler. */
	static void posted(Handler handler, int what) throws Exception {
		// Polls hasMessages without idling, so the message stays queued for the test. After 400
		// tries the assert fails.
		for (int i = 0; i < 400 && !handler.hasMessages(what); i++)
			Thread.sleep(50);
		assertTrue(handler.hasMessages(what));
	}

	/** A step of a test that may throw. */
	interface Step {
		void run() throws Exception;
	}

	/**
	 * Runs the step while the server holds its answers, so that no idle of the step's own takes the reply, then lets them
	 * go and waits until a worker has posted its reply to the handler.
	 */
	static void replyPosted(Handler handler, int what, Step step) throws Exception {
		// 20 s is only an upper bound; the countDown below releases the server as soon as the step
		// has run.
		CountDownLatch release = holdServer(20000);
		step.run();
		release.countDown();
		posted(handler, what);
	}

	/** A request of another phone to the server, through the app's own request builder and HTTP client: the reply as a list, or as a map. */
	static Object request(boolean list, String uid, String code, ArrayList header, String... params) {
		// Uses the same buildRequest and header packing as the app, so the server sees an ordinary
		// client request.
		byte[] req = AppUtil.buildRequest(uid, code, AppUtil.buildHeader(header), new ArrayList(Arrays.asList(params)));
		HttpClient http = new HttpClient(RuntimeEnvironment.getApplication());
		return list ? http.postForList(req, AppUtil.SERVER_URL_1, AppUtil.requestOption) : http.postForMap(req, AppUtil.SERVER_URL_1, AppUtil.requestOption);
	}

	static Object api(boolean list, String uid, String code, String... params) {
		return request(list, uid, code, null, params);
	}

	static HashMap ask(String uid, String code, String... params) {
		// Fails the test at once when no map came back.
		HashMap reply = (HashMap) api(false, uid, code, params);
		assertNotNull(reply);
		return reply;
	}

	/** Registers an account of the school for a device, under the number when it is free ("": the next one); the app on that device logs in to it. */
	static String register(String device, String number, String school) {
		// Sends request 300 with fixed fields; the reply's p2 is the account number returned.
		return (String) ask("0", "300", device, "m", "", "123456", "男性", "20", number, school, "0").get("p2");
	}

	static String register(String device) {
		// Registers under any free number at school "0".
		return register(device, "", "0");
	}

	/** A user's tap: the click, then what it posted to the main looper. */
	static void tap(View v) {
		assertTrue(v.performClick());
		// Idling after the click runs what the click posted, but not replies that worker threads
		// have yet to post.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Holds the server's answers, as a slow network would, until the latch returned is counted down or the time is up. */
	static CountDownLatch holdServer(long ms) throws Exception {
		Field api = AppServer.class.getDeclaredField("api");
		api.setAccessible(true);
		// A helper thread holds the monitor of the server's api field, and that is what holds the
		// answers.
		final Object lock = api.get(server);
		final CountDownLatch held = new CountDownLatch(1), release = new CountDownLatch(1);
		new Thread(() -> {
			synchronized (lock) {
				held.countDown();
				try {
					// The lock is freed when the latch is counted down or after ms milliseconds,
					// whichever comes first, so the server is never held longer than ms.
					release.await(ms, TimeUnit.MILLISECONDS);
				} catch (InterruptedException e) {
				}
			}
		}).start();
		// Waits until the helper thread owns the lock, so no answer slips through before the
		// caller's step starts.
		held.await();
		return release;
	}

	/** A tap while the server takes two seconds to answer: the tap must not wait for it. */
	static void tapWhileServerBusy(View v) throws Exception {
		whileServerBusy(() -> tap(v));
	}

	/** What the app posted to the main looper, run while the server takes two seconds to answer: it must not wait for it. */
	static void idleWhileServerBusy() throws Exception {
		whileServerBusy(() -> shadowOf(Looper.getMainLooper()).idle());
	}

	static void whileServerBusy(Runnable step) throws Exception {
		// The returned latch is dropped, so the server stays held for the full 2 s while the step
		// runs.
		holdServer(2000);
		long start = System.currentTimeMillis();
		step.run();
		// Finishing in under 1 s shows the step did not wait out the 2 s hold.
		assertTrue("the app waited for the server", System.currentTimeMillis() - start < 1000);
	}

	/** Taps the main menu tile of the key. */
	static void tile(sjwmain main, String key) {
		// frames and keys are parallel lists on sjwmain; a key's tile sits at the key's index.
		tap((View) main.frames.get(main.keys.indexOf(key)));
	}

	/** Taps the main menu tile of the key and builds the screen it starts. */
	static <T extends Activity> T tile(sjwmain main, String key, Class<T> cls) {
		tile(main, key);
		return next(main, cls);
	}

	/** The screen the activity started last, checked to be of the class, built. */
	static <T extends Activity> T next(Activity from, Class<T> cls) {
		// Fails if nothing was started or if another class was started. The same intent is reused,
		// so its extras reach the built screen.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(cls, next).setup().get();
	}

	/** The newest showing dialog that holds a view of this id (the app's own dialogs may come up meanwhile), or null. */
	static Dialog dialog(int id) {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		// Searches newest first and skips dialogs already dismissed.
		for (int i = shown.size() - 1; i >= 0; i--)
			if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null)
				return shown.get(i);
		return null;
	}

	/** The texts a view tree shows, in order. */
	static ArrayList texts(View view) {
		ArrayList out = new ArrayList();
		// A hidden or gone view hides its whole subtree, so recursion stops there; empty texts are
		// skipped.
		if (view.getVisibility() != View.VISIBLE)
			return out;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			out.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				out.addAll(texts(((ViewGroup) view).getChildAt(i)));
		return out;
	}
}
