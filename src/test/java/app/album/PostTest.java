/*
 * Runs with native graphics, so bitmaps hold real pixels. Tests build JPEGs of known size and
 * colour, feed them through the camera, gallery or built-in pictures, and measure what comes out.
 * The chain runs from sjw_tyqmore through dealph and then the camera, gallery or sjw_sysimage, to
 * cut_bitmap. Results are handed back with answer, from the innermost screen outwards. friends and
 * send set up two accounts, and send reads what the second receives (575) to check the post's
 * fields.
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
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.function.Supplier;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 20-22: publish a post with photos, pick and crop a picture, view photos full screen. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PostTest extends AppTest {
	/**
	 * The bitmap is filled with left, then clipped to its right half so drawColor paints only x ≥
	 * w/2. For example, 960x480 gives red at x 0–479 and blue at x 480–959, saved at quality 95.
	 */
	static byte[] jpeg(int w, int h, int left, int right) {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.eraseColor(left);
		Canvas c = new Canvas(b);
		c.clipRect(w / 2, 0, w, h);
		c.drawColor(right);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		b.compress(Bitmap.CompressFormat.JPEG, 95, out);
		return out.toByteArray();
	}

	static void write(String path, byte[] data) throws Exception {
		// Creates parent folders, so files can be written under directories the app has not made
		// yet.
		new File(path).getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(path);
		out.write(data);
		out.close();
	}

	static <T extends Activity> T nextForResult(Activity from, Class<T> cls) {
		// Consumes the next for-result intent from 'from' and builds the activity it names.
		return Robolectric.buildActivity(cls, shadowOf(from).getNextStartedActivityForResult().intent).setup().get();
	}

	static void answer(Activity from, Activity to) {
		// from's own intent identifies the request, and from's result code and data go back to
		// 'to' as if 'from' had finished.
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	/** The crop screen dealph opened: a frame is drawn as the device does, the crop confirmed, then dealph's OK. */
	static void confirm(cut_bitmap cut, dealph picker, sjw_tyqmore post) {
		// Drawing on a 480x800 canvas lays out the crop view as on a device.
		cut.cropView.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
		cut.confirmButton.performClick();
		answer(cut, picker);
		picker.btnOk.performClick();
		answer(picker, post);
	}

	/** Picks a built-in picture (sjw_sysimage) in the picker the post screen opened. */
	static void pickBuiltIn(dealph picker, sjw_tyqmore post) {
		// btnRotate is the control that starts sjw_sysimage here.
		picker.btnRotate.performClick();
		sjw_sysimage images = nextForResult(picker, sjw_sysimage.class);
		ListView list = (ListView) images.findViewById(R.id.syslist1);
		list.getAdapter().getView(0, null, list).findViewById(R.id.sysimg).performClick();
		// Idles the images' looper so the result its row click posted is set before it is read.
		shadowOf(images.getMainLooper()).idle();
		answer(images, picker);
		confirm(nextForResult(picker, cut_bitmap.class), picker, post);
	}

	/** Accounts a (this device's, the app logs in with it) and b, whom a put in a friend list (572) earlier. */
	static String[] friends() {
		String a = register(AppUtil.getAccountKey(RuntimeEnvironment.getApplication()));
		String b = register("other-device");
		// a puts b in a friend list through 572 before the app starts, so the login's group sync
		// can bring that list in.
		ask(a, "572", "1", b, "2", "0", "1", "1", "hi");
		return new String[] { a, b };
	}

	/** Sends the post to the friends (聊友) as the user does, and gives what b's app gets (575). */
	static HashMap send(final sjw_tyqmore post, String b) throws Exception {
		// the login's group sync (the service's task thread, every 2 s) has brought a's friend list, which 聊友 reads
		assertTrue(waitFor(() -> post.weiboApi.getGroupList(AppUtil.friendGroup, post.userId).size() > 0));
		post.sendButton.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView list = (ListView) dialog.findViewById(R.id.sele_list);
		// Row 3 of the share list is 聊友, as the feedAdapter's "txt" confirms.
		assertEquals("聊友", ((HashMap) post.feedAdapter.items.get(3)).get("txt"));
		((CheckBox) list.getAdapter().getView(3, null, list).findViewById(R.id.fx_check)).setChecked(true);
		dialog.findViewById(R.id.queding).performClick();
		assertTrue(waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return post.isFinishing();
			}
		}));
		// An early start time makes 575 return every post b can see; exactly one is expected.
		ArrayList got = (ArrayList) api(true, b, "575", "2000-01-01 00:00:00");
		assertEquals(1, got.size());
		return (HashMap) got.get(0);
	}

	@Test
	public void quickSnapPost() throws Exception {
		String b = friends()[1];
		sjwmain main = startApp();
		main.quickButton.performClick(); // 快拍: the post screen opens the camera at once
		sjw_tyqmore post = Robolectric.buildActivity(sjw_tyqmore.class, shadowOf(main).getNextStartedActivity()).setup().get();
		// The post screen opens dealph for a result at once, and dealph asks the camera.
		dealph picker = nextForResult(post, dealph.class);
		IntentForResult camera = shadowOf(picker).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		byte[] shot = jpeg(800, 600, Color.RED, Color.RED);
		// The shot is written to the file the camera intent named in EXTRA_OUTPUT.
		write(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath(), shot);
		// An empty result intent, since the picture is read from that file.
		shadowOf(picker).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
		cut_bitmap cut = nextForResult(picker, cut_bitmap.class);
		assertTrue(cut.saveCheckBox.isChecked()); // keep the original: copied to DCIM/Camera
		confirm(cut, picker, post);
		assertEquals(1, post.photoPaths.size());
		String[] kept = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera").list();
		// The kept copy matches the camera bytes exactly, not the cropped image.
		assertTrue(Arrays.equals(shot, AppUtil.readFile(Environment.getExternalStorageDirectory() + "/DCIM/Camera/" + kept[0]).toByteArray()));

		post.titleEdit.setText("春游");
		post.contentEdit.setText("好天气");
		HashMap got = send(post, b);
		assertEquals("春游", got.get("p1"));
		assertEquals("好天气", got.get("p2"));
		// p14 carries the group type; p4 carries the first photo's name.
		assertEquals(AppUtil.friendGroup, got.get("p14"));
		assertEquals(post.photoPaths.get(0), got.get("p4"));
		Bitmap photo = new HttpClient(main).downloadBitmap(AppUtil.photoUrlPrefix + got.get("p4"), AppUtil.timeout);
		// The uploaded photo is 480x480, the size the crop produces.
		assertEquals(480, photo.getWidth());
		assertEquals(480, photo.getHeight());
	}

	@Test
	public void pickAndCrop() throws Exception {
		sjwmain main = startApp();
		main.quickButton.performClick();
		sjw_tyqmore post = Robolectric.buildActivity(sjw_tyqmore.class, shadowOf(main).getNextStartedActivity()).setup().get();
		dealph picker = nextForResult(post, dealph.class);
		IntentForResult camera = shadowOf(picker).getNextStartedActivityForResult();
		// Cancelling the camera leaves the picker open, so a built-in picture is chosen instead.
		shadowOf(picker).receiveResult(camera.intent, Activity.RESULT_CANCELED, null); // no snap: a built-in picture instead
		pickBuiltIn(picker, post);
		assertEquals(1, post.photoPaths.size());
		assertEquals(48, AppUtil.loadBitmap((String) post.photoPaths.get(0), post).getWidth()); // msc1.jpg is 48x48

		// the add tile: a gallery picture, left red and right blue, turned and moved down
		android.view.ViewGroup tiles = (android.view.ViewGroup) post.findViewById(R.id.wb_tp);
		// The last child of wb_tp is the add tile.
		tiles.getChildAt(tiles.getChildCount() - 1).performClick();
		picker = nextForResult(post, dealph.class);
		picker.btnAlbum.performClick();
		IntentForResult gallery = shadowOf(picker).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
		final Uri uri = Uri.parse("content://media/external/images/media/7");
		final byte[] picture = jpeg(960, 480, Color.RED, Color.BLUE);
		shadowOf(post.getContentResolver()).registerInputStreamSupplier(uri, new Supplier<InputStream>() {
			public InputStream get() {
				return new ByteArrayInputStream(picture);
			}
		});
		shadowOf(picker).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(uri));
		cut_bitmap cut = nextForResult(picker, cut_bitmap.class);
		// The drag moves 550 px up, more than the 480 the offset reaches, so the offset is held at
		// that limit. The crop then lies over the part that ends blue, as the pixel check shows.
		cut.rotateButton.performClick();
		long t = SystemClock.uptimeMillis();
		cut.cropView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 700, 0));
		cut.cropView.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 200, 500, 0));
		cut.cropView.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_MOVE, 200, 150, 0));
		cut.cropView.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 200, 150, 0));
		assertEquals(480, cut.cropOffset[1]);
		confirm(cut, picker, post);
		assertEquals(2, post.photoPaths.size());
		Bitmap crop = AppUtil.loadBitmap((String) post.photoPaths.get(1), post);
		assertEquals(480, crop.getWidth());
		assertEquals(480, crop.getHeight());
		// The centre pixel must be mostly blue; the loose bounds allow for JPEG error.
		int c = crop.getPixel(240, 240);
		assertTrue(Color.blue(c) > 200 && Color.red(c) < 60);
	}

	@Test
	public void viewPhotosFullScreen() throws Exception {
		sjwmain main = startApp();
		// Photos on the device live under hometown/imageDir.
		String dir = main.app.hometown + "/" + AppUtil.imageDir + "/";
		write(dir + "ph1.jpg", jpeg(80, 60, Color.RED, Color.RED)); // only the thumbnail is on the device
		write("target/server/files/ph1.jpg", jpeg(800, 600, Color.BLUE, Color.BLUE)); // the server has the photo
		write(dir + "big-ph2.jpg", jpeg(600, 400, Color.GREEN, Color.GREEN)); // the big one was fetched before
		// as a photo strip opens it (PageMessageHandler, WeiboDisHandler, ...)
		final photolist viewer = Robolectric.buildActivity(photolist.class, new Intent(main, photolist.class)
				.putStringArrayListExtra("adp", new ArrayList(Arrays.asList("ph1.jpg", "ph2.jpg"))).putExtra("pos", 0)).setup().get();
		// The toast shows while ph1's large copy is fetched from the server.
		assertEquals("正在下载图片", ShadowToast.getTextOfLatestToast());
		assertTrue(waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// A width of 800 means the server's copy replaced the 80-wide thumbnail.
				return shown(viewer) == 800;
			}
		}));
		// The download is kept as big-ph1.jpg for later viewing.
		assertTrue(new File(dir + "big-ph1.jpg").exists());
		// A swipe from right to left shows ph2 from its big copy, 600 wide; the reverse swipe
		// returns to ph1.
		swipe(viewer.photoView, 400, 50);
		assertEquals(600, shown(viewer));
		swipe(viewer.photoView, 50, 400);
		assertEquals(800, shown(viewer));
	}

	static int shown(photolist viewer) {
		// Each source picture has its own width, so the width tells which one is shown.
		return ((BitmapDrawable) viewer.photoView.getDrawable()).getBitmap().getWidth();
	}

	static void swipe(View v, int fromX, int toX) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 300, 0));
		// A DOWN, one MOVE halfway and an UP, all at y 300, each 20 ms apart.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 300, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, 300, 0));
	}

	@Test
	public void onlyEightPhotosAreSent() throws Exception {
		String b = friends()[1];
		sjwmain main = startApp();
		main.quickButton.performClick();
		sjw_tyqmore post = Robolectric.buildActivity(sjw_tyqmore.class, shadowOf(main).getNextStartedActivity()).setup().get();
		dealph picker = nextForResult(post, dealph.class);
		// The camera is cancelled at once, so every photo is a built-in picture.
		shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		android.view.ViewGroup tiles = (android.view.ViewGroup) post.findViewById(R.id.wb_tp);
		for (int i = 0; i < 9; i++) {
			// The first pick uses the picker already open; later ones open a new picker from the
			// add tile.
			if (i > 0) {
				tiles.getChildAt(tiles.getChildCount() - 1).performClick();
				picker = nextForResult(post, dealph.class);
			}
			pickBuiltIn(picker, post);
		}
		assertEquals(9, post.photoPaths.size());
		HashMap got = send(post, b);
		assertEquals(AppUtil.friendGroup, got.get("p14")); // the type still sits after eight size slots
		// p4 to p11 hold the first eight photo paths in order, and the ninth is not among them.
		for (int i = 4; i <= 11; i++)
			assertEquals(post.photoPaths.get(i - 4), got.get("p" + i));
	}
}
