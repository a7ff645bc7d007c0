package app.album;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds references to one settings view's widgets. It has no logic, and its package-private fields
 * are filled in from outside.
 */
public final class SettingsViewHolder {
	LinearLayout layoutOne;
	LinearLayout layoutTwo;
	LinearLayout layoutThree;
	LinearLayout layoutFour;
	TextView labelOne;
	TextView labelTwo;
	TextView labelThree;
	ImageView iconOne;
	TextView labelFour;
	TextView labelFive;
	TextView labelSix;
	ImageView iconTwo;
	Button actionButton;
}
