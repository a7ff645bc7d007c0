package app.album;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds the view references for one menu entry and has no behaviour of its own. Callers fill and
 * read the fields directly.
 */
public final class MenuViews {

	FrameLayout frameOne;
	FrameLayout frameTwo;
	FrameLayout frameThree;
	LinearLayout rowOne;
	LinearLayout rowTwo;
	LinearLayout rowThree;
	LinearLayout rowFour;
	ImageView iconView;
	ImageView avatarView;
	ImageView badgeView;
	TextView titleView;
	TextView subtitleView;
	TextView countView;
	TextView descView;
	TextView noticeView;
	TextView labelView;
	TextView timeView;
	TextView infoView;
	ImageView arrowView;
	TextView footerView;

	TextView hintView;
	TextView emptyView;
}
