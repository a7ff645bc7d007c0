/*
 * Shows photo rows from items, a list of HashMaps with String values. "p3" is the label, "p5"
 * becomes three date texts, and "p4" is the path of the image. Row views are cached through a
 * ViewHolder2 tag. Each bind attaches listeners to the delete image, the two buttons and the more
 * icon, and all of them send through sendMessage to AppUtil.dispatchMessage. The "def", "gmm" and
 * "moqx" flags decide whether the delete image and the two buttons are visible.
 */
package app.album;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public final class PhotoListAdapter extends BaseAdapter {
	private Context context;

	public ArrayList items;

	private int type = 0;
	private sjwapp app;

	public PhotoListAdapter(Context context, int type, sjwapp app) {
		this.context = context;
		this.type = type;

		this.app = app;
		items = new ArrayList();
	}
	public final void sendMessage(Message message) {
		AppUtil.dispatchMessage(message, context, type);
	}
	

	public final int getCount() {
		return items.size();
	}

	public final Object getItem(int i) {
		return i;
	}

	public final long getItemId(int i) {
		return i;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {

		View myv = convertView;
		ViewHolder2 holder;
		if (convertView == null) {
			myv = LayoutInflater.from(context).inflate(
					R.layout.photo_item1, null);
			holder = new ViewHolder2();
			holder.nameText = (TextView) myv.findViewById(R.id.msg_pflag);
			holder.timeText = (TextView) myv.findViewById(R.id.msg_rq);
			holder.contentText = (TextView) myv.findViewById(R.id.msg_rq1);
			holder.countText = (TextView) myv.findViewById(R.id.msg_rq2);
			holder.avatarImage = (ImageView) myv
					.findViewById(R.id.msg_dele);
			holder.photoImage = (ImageView) myv.findViewById(R.id.msg_photo);
			holder.leftButton = (Button) myv.findViewById(R.id.msg_gm);
			holder.rightButton = (Button) myv.findViewById(R.id.msg_qx);
			holder.iconImage = (ImageView) myv.findViewById(R.id.msg_more);
			myv.setTag(holder);
		} else {
			myv = convertView;
			holder = (ViewHolder2) myv.getTag();
		}
		/* 取出数据 */
		String fddh = (String) ((HashMap) items.get(position)).get("p3");
		holder.nameText.setText(fddh);

		String name1 = (String) ((HashMap) items.get(position)).get("p5");

		// The same "p5" value goes to AppUtil.formatDate three times with different patterns,
		// producing the month/day, year and hour texts.
		String date1 = AppUtil.formatDate("MM/dd", name1);
		String date2 = AppUtil.formatDate("yyyy年", name1);
		String date3 = AppUtil.formatDate("HH时", name1);
		holder.timeText.setText(date1);
		holder.contentText.setText(date2);
		holder.countText.setText(date3);

		String xtdz = (String) ((HashMap) items.get(position)).get("p4");

		Bitmap myimg = null;

		myimg = AppUtil.loadBitmap(xtdz,context);

		// Falls back to the shared app.photoBitmap. If both are null, the row shows no photo.
		if (myimg == null) {
			myimg = app.photoBitmap;
		}
		if (myimg != null) {
			holder.photoImage.setImageBitmap(myimg);
		} else {
			holder.photoImage.setImageDrawable(null);
		}

		// Listeners are rebuilt on every bind so that a reused row reports its new position, even
		// when the view is hidden just below.
		holder.avatarImage.setOnClickListener(new PhotoDelClickListener(this, position));
		holder.leftButton.setOnClickListener(new GmClickListener(this, position));
		holder.rightButton.setOnClickListener(new XgClickListener(this, position));
		holder.iconImage.setOnClickListener(new MoreClickListener(this, position));
		
		// A flag shows its view when the key exists and its value is not "no"; a missing key hides
		// the view. The value must be a String, or the cast throws.
		if (((HashMap)items.get(position)).containsKey("def") && !((String) ((HashMap) items.get(position)).get("def")).equals("no")) {
			holder.avatarImage.setVisibility(View.VISIBLE);
		} else {
			holder.avatarImage.setVisibility(View.GONE);
		}
		
		if (((HashMap)items.get(position)).containsKey("gmm") && !((String) ((HashMap) items.get(position)).get("gmm")).equals("no")) {
			holder.leftButton.setVisibility(View.VISIBLE);
		} else {
			holder.leftButton.setVisibility(View.GONE);
		} 

		if (((HashMap)items.get(position)).containsKey("moqx") && !((String) ((HashMap) items.get(position)).get("moqx")).equals("no")) {
			holder.rightButton.setVisibility(View.VISIBLE);
		} else {
			holder.rightButton.setVisibility(View.GONE);
		}

		return myv;
	}

}
