/*
 * Exercises sjw_page, the member page with its field list, photo strip, album tab and post tab,
 * against the local server. Static helpers cover the multi-screen steps. ownPage opens the page
 * from the menu. menu drives the action button's list dialog. pick walks dealph, the gallery
 * result and cut_bitmap back to the host. albumWithPhoto and album talk to the server directly to
 * set up or check data. Numbers in comments are the request codes passed to ask and api. Many
 * checks wait, because the page's server calls finish off the UI thread and report back through
 * uiHandler.
 */
package app.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 13, 17, 18, 19: a member's page, the photo strip, albums and photos, my posts. */
public class PageTest extends AppTest {
	/** The app started on a device whose account is new. */
	static sjwmain freshApp() throws Exception {
		// This device's account key is registered first, so startApp logs in as an account with no
		// data yet.
		register(AppUtil.getAccountKey(RuntimeEnvironment.getApplication()));
		return startApp();
	}

	/** The own page, opened from the main menu's MENU_PAGE_ONE tile. */
	static ActivityController<sjw_page> ownPage(sjwmain main) {
		((View) main.frames.get(main.keys.indexOf(AppUtil.MENU_PAGE_ONE))).performClick();
		// The intent the menu click started is consumed and used to build the page, as the system
		// would.
		return Robolectric.buildActivity(sjw_page.class, shadowOf(main).getNextStartedActivity()).setup();
	}

	/** The texts of each row of a list, as its adapter draws them. */
	static ArrayList rows(ListView list) {
		// Each entry is the list of texts of one row, so a row can be compared with
		// Arrays.asList(label, value).
		ArrayList out = new ArrayList();
		// A null convertView builds every row afresh, including rows that are not on screen.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			out.add(texts(list.getAdapter().getView(i, null, list)));
		return out;
	}

	static View row(ListView list, int i, int id) {
		// Row i is built afresh and one child view is taken from it, so a tap reaches that row's
		// button.
		return list.getAdapter().getView(i, null, list).findViewById(id);
	}

	/** The action button's menu (after ending any edit mode), then its item labelled item. */
	static void menu(sjw_page page, String item) {
		// A label other than 编辑 means an edit mode is on. One click ends it, so the next click
		// opens the menu.
		if (!page.actionButton.getText().toString().equals("编辑"))
			page.actionButton.performClick();
		page.actionButton.performClick();
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.sele_list);
		// The position is found by matching a one-text row. A label that is not listed gives -1.
		list.performItemClick(null, rows(list).indexOf(Arrays.asList(item)), 0);
		// Runs whatever the item click posted, so its dialog or mode is in place on return.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Follows the dealph screen host started: the gallery gives an 800x600 picture, cut_bitmap crops it, OK. */
	static void pick(Activity host) {
		// Lets the host's click handler post the start of dealph before that intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
		dealph picker = Robolectric.buildActivity(dealph.class, request.intent).setup().get();
		picker.btnAlbum.performClick();
		IntentForResult gallery = shadowOf(picker).getNextStartedActivityForResult();
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		// At 800x600 the picture is larger than the crop in both directions.
		Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		final byte[] bytes = jpeg.toByteArray();
		Uri uri = Uri.parse("content://media/external/images/media/7");
		// The shadow resolver serves these bytes for the uri the gallery answers with.
		shadowOf(picker.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(bytes));
		shadowOf(picker).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(uri));
		IntentForResult crop = shadowOf(picker).getNextStartedActivityForResult();
		cut_bitmap cut = Robolectric.buildActivity(cut_bitmap.class, crop.intent).setup().get();
		// One draw on a 480x800 canvas lays out the crop view before the crop is confirmed.
		cut.cropView.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
		cut.confirmButton.performClick();
		// Results are handed back by hand, innermost first: cut_bitmap to dealph, then dealph to
		// the host. Each uses the request intent it answers.
		shadowOf(picker).receiveResult(crop.intent, shadowOf(cut).getResultCode(), shadowOf(cut).getResultIntent());
		picker.btnOk.performClick();
		shadowOf(host).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	/** An album the member made on the server (307), with one photo in it (318): its id. */
	static String albumWithPhoto(String uid, String name) {
		// The reply's p1 is the new album's id, which the upload below needs.
		String id = (String) ask(uid, "307", name, "1").get("p1");
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		// Request 318 names the album id and the photo file "xp<id>.jpg". The JPEG bytes are
		// joined after the request and posted in one body.
		byte[] req = AppUtil.buildRequest(uid, "318", AppUtil.buildHeader(null), new ArrayList(Arrays.asList(id, "xp" + id + ".jpg")));
		new HttpClient(RuntimeEnvironment.getApplication()).postForMap(AppUtil.joinBytes(req, jpeg.toByteArray()), AppUtil.SERVER_URL_1, AppUtil.requestOption);
		return id;
	}

	/** The worker's reply is posted: until the UI thread takes it, the list and its adapter agree on the rows (ListView's own check). */
	static void replyPosted(sjw_page page, Step step) throws Exception {
		// The overload acts on the page's uiHandler with MSG_REFRESH. The count check then catches
		// an adapter that changed without the list knowing.
		replyPosted(page.uiHandler, AppUtil.MSG_REFRESH, step);
		assertEquals(page.listView.getCount(), page.listView.getAdapter().getCount());
	}

	@Test
	public void memberPage() throws Exception {
		sjwmain main = freshApp();
		// own page from the menu: every field, the own number, editable
		sjw_page page = ownPage(main).get();
		// The own page lists DD号 with the own number, and the action button is shown for editing.
		assertTrue(rows(page.listView).contains(Arrays.asList("DD号", main.userId)));
		assertEquals(View.VISIBLE, page.actionButton.getVisibility());
		// another member, registered through the server's API, with a signature
		String other = register("dev-other");
		// p1 "1" is the server's success reply to 305.
		assertEquals("1", ask(other, "305", "16", "天天向上", "3").get("p1"));
		// as the lists open it: not cached yet, so fetched (563) and shown
		Intent intent = new Intent(main, sjw_page.class).putExtra("lj", "0").putExtra("type", 20).putExtra("mem", other);
		final sjw_page his = Robolectric.buildActivity(sjw_page.class, intent).setup().get();
		assertTrue(waitFor(() -> rows(his.listView).contains(Arrays.asList("签名", "天天向上"))));
		assertEquals(View.INVISIBLE, his.actionButton.getVisibility());
		// now cached: shown from the device at once, without asking the server again
		assertEquals("1", ask(other, "305", "16", "新签名", "3").get("p1"));
		sjw_page again = Robolectric.buildActivity(sjw_page.class, intent).setup().get();
		assertTrue(rows(again.listView).contains(Arrays.asList("签名", "天天向上")));
		// his two albums with a photo each, then a third member's album: each is fetched when first shown
		albumWithPhoto(other, "旅行");
		albumWithPhoto(other, "海边");
		final sjw_page albums = Robolectric.buildActivity(sjw_page.class, intent).setup().get();
		tap(albums.secondTab);
		assertTrue(waitFor(() -> albums.albumAdapter.items.size() == 2));
		for (int i = 0; i < 2; i++) {
			// msg_more opens album i; topButton returns to the album list for the next pass.
			tap(row(albums.listView, i, R.id.msg_more));
			assertTrue(waitFor(() -> albums.photoAdapter.items.size() == 1));
			tap(albums.topButton);
		}
		String third = register("dev-third");
		albumWithPhoto(third, "家");
		// The same intent is reused with mem switched to the third member.
		final sjw_page hers = Robolectric.buildActivity(sjw_page.class, intent.putExtra("mem", third)).setup().get();
		assertTrue(waitFor(() -> hers.albumAdapter.items.size() == 1));
	}

	@Test
	public void photoStrip() throws Exception {
		final sjwmain main = freshApp();
		sjw_page page = ownPage(main).get();
		GridView strip = (GridView) page.findViewById(R.id.pub_gall);
		// "+" (defadd.jpg): a picture through dealph, saved as xp<id><time>.jpg, shown and uploaded (318)
		assertEquals(Arrays.asList("defadd.jpg"), page.galleryAdapter.items);
		tap(strip.getAdapter().getView(0, null, strip).findViewById(R.id.sysimg));
		pick(page);
		// The new photo goes in front of the add tile, at index 0.
		final String name = (String) page.galleryAdapter.items.get(0);
		assertTrue(name.startsWith("xp" + main.userId));
		// Request 563 with "4" returns p26, which lists the member's strip photo names.
		assertTrue(waitFor(() -> ask(main.userId, "563", "4", main.userId).get("p26").toString().contains(name)));
		// a tap shows it full screen
		tap(strip.getAdapter().getView(0, null, strip).findViewById(R.id.sysimg));
		Intent view = shadowOf(page).getNextStartedActivity();
		assertEquals(photolist.class.getName(), view.getComponent().getClassName());
		// photolist gets the whole list in "adp" and the shown index in "pos".
		assertEquals(name, view.getStringArrayListExtra("adp").get(view.getIntExtra("pos", -1)));
		// a long press asks, then deletes it (310)
		strip.getAdapter().getView(0, null, strip).findViewById(R.id.sysimg).performLongClick();
		shadowOf(Looper.getMainLooper()).idle();
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.queding));
		assertEquals(Arrays.asList("defadd.jpg"), page.galleryAdapter.items);
		assertTrue(waitFor(() -> !ask(main.userId, "563", "4", main.userId).get("p26").toString().contains(name)));
	}

	/** The album on the server with the given id, as its owner lists them (306), or null. */
	static HashMap album(String uid, String id) {
		// api with true yields a list of album maps, in which p2 is the album id.
		for (Object a : (ArrayList) api(true, uid, "306", uid))
			if (id.equals(((HashMap) a).get("p2")))
				return (HashMap) a;
		return null;
	}

	@Test
	public void albums() throws Exception {
		final sjwmain main = freshApp();
		final sjw_page page = ownPage(main).get();
		final String me = main.userId;
		tap(page.secondTab);
		// The progress bar turns GONE once the album list (306) has loaded.
		assertTrue(waitFor(() -> page.progressBar.getVisibility() == View.GONE)); // the album list (306)
		// create, visible to friends (307)
		menu(page, "增加相册");
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.sele_edit)).setText("旅行");
		((RadioButton) dialog.findViewById(R.id.see2)).setChecked(true);
		final View create = dialog.findViewById(R.id.queding);
		replyPosted(page, () -> tap(create));
		assertTrue(waitFor(() -> page.albumAdapter.items.size() == 1));
		// p2 of the first album row is the id the server gave it.
		final String id = (String) ((HashMap) page.albumAdapter.items.get(0)).get("p2");
		assertEquals("旅行", album(me, id).get("p3"));
		assertEquals("2", album(me, id).get("p6"));
		// rename (311)
		menu(page, "相册改名");
		tap(row(page.listView, 0, R.id.msg_gm));
		// ProfileTest.answer types the new name into the prompt the row opened.
		ProfileTest.answer("海边");
		// The row changes at once, and the server catches up afterwards.
		assertTrue(rows(page.listView).get(0).toString().contains("海边"));
		assertTrue(waitFor(() -> "海边".equals(album(me, id).get("p3"))));
		// permission: contacts (543)
		menu(page, "权限修改");
		tap(row(page.listView, 0, R.id.msg_qx));
		dialog = ShadowDialog.getLatestDialog();
		((RadioButton) dialog.findViewById(R.id.see3)).setChecked(true);
		tap(dialog.findViewById(R.id.queding));
		assertTrue(waitFor(() -> "3".equals(album(me, id).get("p6"))));
		// open it (309) and add two photos (318)
		tap(page.actionButton);
		tap(row(page.listView, 0, R.id.msg_more));
		assertTrue(waitFor(() -> page.prevOrAddRadio.getText().toString().equals("增加相片")));
		tap(page.prevOrAddRadio);
		replyPosted(page, () -> pick(page));
		assertTrue(waitFor(() -> page.photoAdapter.items.size() == 1));
		// p4 is the photo's file name.
		final String first = (String) ((HashMap) page.photoAdapter.items.get(0)).get("p4");
		// (photo names tell seconds apart)
		assertTrue(waitFor(() -> !first.equals("xp" + me + AppUtil.currentTime("yyMMddHHmmss") + ".jpg")));
		tap(page.prevOrAddRadio);
		pick(page);
		assertTrue(waitFor(() -> page.photoAdapter.items.size() == 2));
		String second = (String) ((HashMap) page.photoAdapter.items.get(1)).get("p4");
		assertTrue(waitFor(() -> ((ArrayList) api(true, me, "309", id)).size() == 2));
		// browse: the first, next, previous
		tap(row(page.listView, 0, R.id.xp1));
		assertEquals(View.VISIBLE, page.photoView.getVisibility());
		tap(page.nextRadio);
		assertEquals(second, page.currentPhoto);
		tap(page.prevOrAddRadio);
		assertEquals(first, page.currentPhoto);
		// delete the one shown (310), without waiting for the server; the row of two shows one
		View two = page.photoAdapter.getView(0, null, page.listView);
		// The delete is tapped while the server is kept busy, so the local change is checked
		// before any reply arrives.
		tapWhileServerBusy(page.actionButton);
		assertTrue(waitFor(() -> page.photoAdapter.items.size() == 1));
		// After the delete the viewer shows the photo that is left.
		assertEquals(second, page.currentPhoto);
		// Rebinding the two-photo view with one item hides xp2.
		assertEquals(View.INVISIBLE, page.photoAdapter.getView(0, two, page.listView).findViewById(R.id.xp2).getVisibility());
		assertTrue(waitFor(() -> ((ArrayList) api(true, me, "309", id)).size() == 1));
		// back to the album list, delete the album (576)
		tap(page.topButton);
		tap(page.topButton);
		menu(page, "删除相册");
		tap(row(page.listView, 0, R.id.msg_dele));
		// The album leaves the list at once; the server delete is awaited next.
		assertEquals(0, page.albumAdapter.items.size());
		assertTrue(waitFor(() -> album(me, id) == null));
	}

	@Test
	public void posts() throws Exception {
		final sjwmain main = freshApp();
		// The controller is kept so the page can be paused and resumed after posting.
		ActivityController<sjw_page> shown = ownPage(main);
		final sjw_page page = shown.get();
		tap(page.thirdTab);
		// publish: "发布新动态" opens sjw_tyqmore, which sends the post (304) and keeps it
		menu(page, "发布新动态");
		final sjw_tyqmore post = Robolectric.buildActivity(sjw_tyqmore.class, shadowOf(page).getNextStartedActivity()).setup().get();
		post.titleEdit.setText("春游");
		post.contentEdit.setText("好天气");
		post.sendButton.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((CheckBox) row((ListView) dialog.findViewById(R.id.sele_list), 0, R.id.fx_check)).setChecked(true);
		tap(dialog.findViewById(R.id.queding));
		assertTrue(waitFor(() -> post.isFinishing()));
		// back on the tab: my post under today's date
		shown.pause().resume();
		assertEquals(1, page.deleteAdapter.getCount());
		// A post row begins with the date, year, hour, title and content texts.
		assertEquals(Arrays.asList(AppUtil.currentTime("MM/dd"), AppUtil.currentTime("yyyy年"), AppUtil.currentTime("HH时"), "春游", "好天气"),
				((ArrayList) rows(page.listView).get(0)).subList(0, 5));
		// delete it (312): gone here, and the server has nothing left to delete
		menu(page, "删除动态");
		// p13 is the post's id, read before the row is deleted.
		String id = (String) ((HashMap) page.deleteAdapter.items.get(0)).get("p13");
		tap(row(page.listView, 0, R.id.wb_dele));
		assertEquals(0, page.deleteAdapter.getCount());
		assertTrue(waitFor(() -> page.progressBar.getVisibility() == View.GONE));
		// "0" from 312: the server has nothing left to delete, so the page's delete already
		// reached it.
		assertEquals("0", ask(main.userId, "312", id).get("p1"));
	}
}
