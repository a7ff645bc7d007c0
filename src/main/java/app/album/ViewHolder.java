/*
 * Groups one image view, seven text views and one button as package-visible fields with no
 * behaviour.
 */
package app.album;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public final class ViewHolder {
    ImageView avatarView;
    TextView timeView;
    TextView subtitle;
    TextView yearView;
    TextView title;
    TextView contentView;
    TextView dateView;
    TextView titleView;
    Button actionButton;
}
