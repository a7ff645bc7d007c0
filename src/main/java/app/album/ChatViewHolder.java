/*
 * Holds seven text views, one image view and three buttons as package fields, with no logic of its
 * own.
 */
package app.album;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public final class ChatViewHolder {
	TextView titleView;
	TextView subtitleView;
	TextView dateView;
	TextView statusView;
	TextView countView;
	TextView lastView;
	ImageView avatar;
	TextView infoView;
	Button actionButton;
	Button leftButton;
	Button rightButton;
}
