/*
 * Groups references to one list row's text, button and image views so they can be filled together.
 */
package app.album;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public final class ViewHolder2 {

	TextView countText;

	TextView nameText;

	TextView contentText;

	TextView timeText;

	Button leftButton;

	Button rightButton;

	ImageView avatarImage;

	ImageView iconImage;

	ImageView photoImage;

}
