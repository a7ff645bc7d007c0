/*
 * Drives the profile editor screen and checks each change on the server and in the app's own
 * state. openField puts the user's own page into edit mode and opens sjw_xiugai for one row.
 * answer fills the input dialogs that the editor raises. crop and submitPhoto play the crop screen
 * and then confirm that the photo reached the server. Every test starts from PageTest.freshApp, so
 * the initial password and field values are those of a new account, and waitFor polls until the
 * asynchronous upload shows.
 */
package app.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 14, 15, 16: edit a profile field, change a profile photo, change or recover the password. */
public class ProfileTest extends AppTest {
	/** On the own page: "编辑" makes the rows editable, a tap on the field's row opens sjw_xiugai. */
	static sjw_xiugai openField(sjw_page page, String label) {
		// The action button is clicked only while the status still reads 编辑, so a second call on
		// the same page does not click it again.
		if (page.profileAdapter.status.equals("编辑"))
			page.actionButton.performClick();
		// Every row whose first column equals label is tapped, not only the first one; the page
		// then records the intent it started.
		for (int i = 0; i < page.listView.getAdapter().getCount(); i++)
			if (((ArrayList) PageTest.rows(page.listView).get(i)).get(0).equals(label))
				tap(page.listView.getAdapter().getView(i, null, page.listView));
		// The intent the page fired is replayed into a real sjw_xiugai; setup() creates, starts
		// and resumes it, and the edit screen is usable only from then on.
		return Robolectric.buildActivity(sjw_xiugai.class, shadowOf(page).getNextStartedActivity()).setup().get();
	}

	/** Types text into the latest input dialog and confirms it. */
	static void answer(String text) {
		// Whichever dialog was shown last is used, so this must run right after the action that
		// opens the prompt.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.mysim)).setText(text);
		dialog.findViewById(R.id.queding).performClick();
		// Idling the main looper lets the work posted by the confirm handler finish before the
		// caller checks any results.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void editField() throws Exception {
		final sjwmain main = PageTest.freshApp();
		ActivityController<sjw_page> shown = PageTest.ownPage(main);
		sjw_page page = shown.get();
		// typed: the signature
		sjw_xiugai edit = openField(page, "签名");
		edit.contentEdit.setText("天天向上");
		edit.findViewById(R.id.xg_xiugai).performClick();
		// Success is read from the server, not from the screen: the account's 563 "4" profile must
		// carry the new signature under p19.
		assertTrue(waitFor(() -> "天天向上".equals(ask(main.userId, "563", "4", main.userId).get("p19"))));
		// picked from the list: the blood type, seen by contacts only
		edit = openField(page, "血型");
		// For this field a click on the content box opens a list dialog instead of the keyboard;
		// position 2 of sele_list is expected to be AB型, as the next check shows.
		edit.contentEdit.performClick();
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.sele_list)).performItemClick(null, 2, 2);
		// The item click posts its work, so the looper must run before contentEdit holds the
		// choice.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("AB型", edit.contentEdit.getText().toString());
		edit.seeOption3.setChecked(true);
		edit.findViewById(R.id.xg_xiugai).performClick();
		assertTrue(waitFor(() -> "AB型".equals(ask(main.userId, "563", "4", main.userId).get("p7"))));
		// The visibility chosen with seeOption3 is kept locally next to the field, as p7s1 = 1.
		assertEquals("1", main.app.infoMap.get("p7s1"));
		// back on the page, the rows show the new values (the app keeps them once the server has answered)
		assertTrue(waitFor(() -> "AB型".equals(main.app.infoMap.get("p7")) && "天天向上".equals(main.app.infoMap.get("p19"))));
		// The pause and resume run only after infoMap holds both new values, so the rebuilt rows
		// can show them.
		shown.pause().resume();
		assertTrue(PageTest.rows(page.listView).contains(Arrays.asList("血型", "AB型")));
		assertTrue(PageTest.rows(page.listView).contains(Arrays.asList("签名", "天天向上")));
	}

	@Test
	public void password() throws Exception {
		final sjwmain main = PageTest.freshApp();
		// old password (initially 123456), then the new one: the server takes it for logins
		final String neu = "abcdef";
		sjw_xiugai edit = openField(PageTest.ownPage(main).get(), "密码");
		edit.contentEdit.setText(neu);
		edit.findViewById(R.id.xg_xiugai).performClick();
		// Saving a password first asks for the old one, and a fresh account's password is 123456.
		answer("123456");
		// A 302 request that logs in with the new password must answer p1 = 1 before the app's
		// stored copy is compared.
		assertTrue(waitFor(() -> "1".equals(ask("0", "302", "1", main.userId, neu, "mac", "0").get("p1"))));
		assertEquals(neu, main.app.password);
		// recovery: the stored password by e-mail, then by SMS
		edit.findViewById(R.id.xg_sm).performClick();
		answer("me@example.com");
		Intent mail = shadowOf(edit).getNextStartedActivity();
		assertEquals("mailto:me@example.com", mail.getDataString());
		assertEquals(neu, mail.getStringExtra(Intent.EXTRA_TEXT));
		// Recovery by SMS works the same way: a smsto intent whose sms_body carries the stored
		// password.
		edit.findViewById(R.id.sendmsg).performClick();
		answer("13800000000");
		Intent sms = shadowOf(edit).getNextStartedActivity();
		assertEquals("smsto:13800000000", sms.getDataString());
		assertEquals(neu, sms.getStringExtra("sms_body"));
	}

	@Test
	public void rules() throws Exception {
		final sjwmain main = PageTest.freshApp();
		sjw_page page = PageTest.ownPage(main).get();
		// a wrong old password changes nothing
		sjw_xiugai edit = openField(page, "密码");
		edit.contentEdit.setText("abcdef");
		edit.findViewById(R.id.xg_xiugai).performClick();
		answer("111111");
		// A wrong old password gives this toast, and a login with 123456 still answers 1, so
		// nothing changed on the server.
		assertEquals("密码验证失败", ShadowToast.getTextOfLatestToast());
		assertEquals("1", ask("0", "302", "1", main.userId, "123456", "mac", "0").get("p1"));
		// with no network the edit is refused: told so, nothing changes
		shadowOf(main.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		edit = openField(page, "签名");
		edit.contentEdit.setText("离线");
		edit.findViewById(R.id.xg_xiugai).performClick();
		assertTrue(waitFor(() -> "修改内容失败".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals("0", main.app.infoMap.get("p19"));
	}

	/** Plays the system crop screen: asked for a size x size square of uri, it gives that picture back. */
	static void crop(sjw_xiugai edit, Uri uri, int size) {
		// The crop request must be the next intent started for a result: the crop action on the
		// same uri, with outputX equal to size. For example, size is 150 for the camera shot and
		// 350 for the gallery and built-in pictures.
		IntentForResult crop = shadowOf(edit).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertEquals(uri, crop.intent.getData());
		assertEquals(size, crop.intent.getIntExtra("outputX", 0));
		// A blank square bitmap of the requested size is returned under the data extra with
		// RESULT_OK.
		Bitmap square = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		shadowOf(edit).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", square));
	}

	/** Submits the picture for the photo slot p<slot>; the server then holds it under the name the app gave it. */
	static void submitPhoto(final sjwmain main, sjw_xiugai edit, final String slot) throws Exception {
		edit.findViewById(R.id.xg_xiugai).performClick();
		// The app names the file as soon as the click is handled, so the name can be read from
		// infoMap immediately.
		final String name = (String) main.app.infoMap.get(slot);
		// For example, user 12 gives a name that starts with me12 followed by today's six-digit
		// yyMMdd date.
		assertTrue(name.startsWith("me" + main.userId + AppUtil.formatTime("yyMMdd"))); // named by the time, month included
		assertTrue(waitFor(() -> name.equals(ask(main.userId, "563", "4", main.userId).get(slot))));
		// The photo itself must also be downloadable from photoUrlPrefix plus that name, with a
		// non-empty body.
		assertTrue(new HttpClient(main).httpGet(AppUtil.photoUrlPrefix + name, AppUtil.timeout).size() > 0);
	}

	@Test
	public void photo() throws Exception {
		final sjwmain main = PageTest.freshApp();
		sjw_page page = PageTest.ownPage(main).get();
		// the camera, at the lowest resolution
		sjw_xiugai edit = openField(page, "形象照1");
		((SeekBar) edit.findViewById(R.id.find_seek)).setProgress(0);
		edit.findViewById(R.id.xg_xj).performClick();
		Intent camera = shadowOf(edit).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The app tells the camera where to write through EXTRA_OUTPUT; since no camera runs here,
		// the test writes an 800x600 JPEG to that path itself.
		Uri shot = (Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		FileOutputStream out = new FileOutputStream(shot.getPath());
		Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		// The result carries no data intent, so the picture can only come from the file at the
		// output uri.
		shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, null);
		crop(edit, shot, 150);
		submitPhoto(main, edit, "p1");
		// the gallery
		edit = openField(page, "形象照2");
		edit.findViewById(R.id.xg_xc).performClick();
		Intent gallery = shadowOf(edit).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		// The gallery result is a content uri, and the crop must receive it unchanged.
		Uri picked = Uri.parse("content://media/external/images/media/7");
		shadowOf(edit).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
		crop(edit, picked, 350);
		submitPhoto(main, edit, "p2");
		// a built-in picture
		edit = openField(page, "形象照3");
		edit.findViewById(R.id.xg_system).performClick();
		IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
		// The picker screen is built from the pick intent; its first picture is tapped, and the
		// code and intent it sets are handed back to the editor.
		sjw_sysimage images = Robolectric.buildActivity(sjw_sysimage.class, pick.intent).setup().get();
		ListView list = (ListView) images.findViewById(R.id.syslist1);
		list.getAdapter().getView(0, null, list).findViewById(R.id.sysimg).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(edit).receiveResult(pick.intent, shadowOf(images).getResultCode(), shadowOf(images).getResultIntent());
		// The chosen picture must exist as a file under hometown/imageDir, named by the pa extra,
		// and its file uri is what goes to the crop.
		File builtIn = new File(main.app.hometown + "/" + AppUtil.imageDir, shadowOf(images).getResultIntent().getStringExtra("pa"));
		assertTrue(builtIn.exists());
		crop(edit, Uri.fromFile(builtIn), 350);
		submitPhoto(main, edit, "p3");
	}
}
