/*
 * Holds the view references for one message-center row and has no behaviour of its own.
 */
package app.album;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class MsgCenterViewHolder {
	ImageView avatar;
	TextView nameText;
	TextView titleText;
	TextView contentText;
	TextView timeText;
	TextView countText;
	TextView tagText;
	ImageView thumb;
	LinearLayout rowLayout;
	LinearLayout detailLayout;
}
