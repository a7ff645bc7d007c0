/*
 * Plain holder of view references for two similar entries, each with layouts, three text views and
 * an image, plus one button. It has no behavior.
 */
package app.album;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class SettingsViewHolder {
	LinearLayout lb1;
	LinearLayout lb2;
	LinearLayout sch1;
	LinearLayout sch2;
	TextView sch_na1;
	TextView sch_sj1;
	TextView sch_fg1;
	ImageView sch_im1;
	TextView sch_na2;
	TextView sch_sj2;
	TextView sch_fg2;
	ImageView sch_im2;
	Button more_msg;
}
