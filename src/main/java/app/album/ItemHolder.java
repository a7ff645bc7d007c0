/*
 * Holds a list row's label, title, subtitle and image views.
 */
package app.album;

import android.widget.ImageView;
import android.widget.TextView;

public final class ItemHolder {
	TextView label;
	TextView title;
	TextView subtitle;
	ImageView image;
}
