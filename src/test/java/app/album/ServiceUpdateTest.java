/*
 * Robolectric tests of the update prompt raised by server version notices (546). Each test starts
 * on a new server, seeds notices with notice(), starts the app, and finds the prompt by its text
 * with dialogWith(). Accepting the prompt downloads the APK the server serves and starts the
 * installer from the service. A version that can no longer run gets a prompt that Back cannot
 * close, and its other button exits the app.
 */
package app.album;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Job 10: the server's version notice (546) prompts an update; 更新 downloads the variant's APK and opens the installer. */
public class ServiceUpdateTest extends AppTest {
	@Before
	public void fresh() throws Exception {
		ServiceTest.fresh();
	}

	/** The shown dialog that has the text. */
	static Dialog dialogWith(String text) {
		// Robolectric keeps dialogs that were dismissed in this list, so only showing ones are
		// searched; the result is null if none holds the text.
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing() && texts(d.getWindow().getDecorView()).contains(text))
				return d;
		return null;
	}

	static void notice(String version) {
		// The version goes in p2, and p3 is "v" followed by that version.
		server.seed("notices", Map.of("p1", "0", "p2", version, "p3", "v" + version, "p4", "新版本"));
	}

	@Test
	public void updateDownloadsAndInstallsTheApk() throws Exception {
		// The content starts with the zip signature PK\3\4, like a real APK; the rest is filler
		// that is compared byte for byte.
		final byte[] apk = "PK\3\4 ddsjw".getBytes("UTF-8");
		// The server serves the files it finds under target/server/files, under this name.
		Files.write(new File("target/server/files/ddsjw.apk").toPath(), apk);
		// a notice that has the lists fetched again comes first: the notices after it still count
		server.seed("notices", Map.of("p1", "5", "p2", "0", "p3", "lists"));
		// the app's version is 1: a notice of version 3 asks for nothing, one of version 5 offers the update
		notice("3");
		notice("5");
		startApp();
		Dialog prompt = dialogWith("用可用的软件更新,是否更新?");
		// queding is the dialog's accept button, 更新.
		prompt.findViewById(R.id.queding).performClick();
		assertTrue(waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The installer is started from the service, not from the activity, so the
				// service's shadow is polled.
				return shadowOf(service).peekNextStartedActivity() != null;
			}
		}));
		Intent install = shadowOf(service).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The file the installer is given must hold exactly the bytes the server served.
		assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
	}

	@Test
	public void aVersionTooOldMustUpdateOrExit() throws Exception {
		notice("7");
		sjwmain main = startApp();
		Dialog prompt = dialogWith("当前版本已不能使用,是否更新?");
		// Back doesn't close it
		prompt.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(prompt.isShowing());
		assertEquals("退出", ((TextView) prompt.findViewById(R.id.quxiao)).getText().toString());
		// With a version that is too old, quxiao reads 退出 and finishes the main screen.
		prompt.findViewById(R.id.quxiao).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.isFinishing());
	}
}
