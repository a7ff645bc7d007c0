/*
 * Starts the app against the local server and checks that a user id of at least five characters
 * was assigned. It then lays out the main window at 480 by 800, saves it as target/start.png and
 * prints the texts shown.
 */
package app.album;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** The app's start: the launcher activity under its Application, against the server replacement. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTest {
	@Test
	public void start() throws Exception {
		sjwmain main = startApp();
		assertTrue(main.userId.length() >= 5);
		View root = main.getWindow().getDecorView();
		// The decor view is measured and laid out by hand at 480 × 800 so the draw below has a
		// size.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream("target/start.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Shown: " + texts(root));
	}
}
