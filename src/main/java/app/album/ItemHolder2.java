/*
 * Plain holder of two TextView and two ImageView references, with no behavior.
 */
package app.album;

import android.widget.ImageView;
import android.widget.TextView;

public final class ItemHolder2 {
    TextView nameView;
    TextView timeView;
    ImageView avatarView;
    ImageView photoView;
}
