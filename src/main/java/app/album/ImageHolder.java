/*
 * Holds a single ImageView reference with package access.
 */
package app.album;

import android.widget.ImageView;

public final class ImageHolder {
    ImageView image;
}
