/*
 * Groups references to frame, layout, image and text views in package-visible fields. It has no
 * behavior of its own, so other code in the package fills and reads them directly.
 */
package app.album;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class MenuViews {

	FrameLayout imgview1;
	FrameLayout imgview2;
	FrameLayout imgview3;
	LinearLayout lx2;
	LinearLayout lx3;
	LinearLayout mylb5;
	LinearLayout td5;
	ImageView btd1;
	ImageView btd2;
	ImageView btd3;
	TextView label;
	TextView title;
	TextView subtitle;
	TextView mylb;
	TextView mylb1;
	TextView mylb2;
	TextView mylb3;
	TextView mylb4;
	ImageView iv;
	TextView td1;

	TextView td2;
	TextView td3;
}
