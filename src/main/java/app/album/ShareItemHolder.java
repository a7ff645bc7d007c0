/*
 * Plain holder for one share row's views plus an items list; it has no behavior of its own.
 */
package app.album;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public final class ShareItemHolder
{
  TextView firstLabel;
  TextView nameView;
  TextView timeView;
  TextView titleView;
  TextView contentView;
  TextView countView;
  ImageView avatarLeft;
  ArrayList items;
  TextView secondLabel;
  LinearLayout rowLayout;
  LinearLayout footerLayout;
  ImageView avatarRight;
}
