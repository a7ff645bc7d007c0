/*
 * Plain holder of three package-private ImageView references.
 */
package app.album;

import android.widget.ImageView;

public final class ImageHolder2 {
	
	ImageView first_Image;
	ImageView second_Image;
	ImageView third_Image;
}
