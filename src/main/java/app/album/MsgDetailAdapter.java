/*
 * Draws message-detail rows from items, a list of HashMaps. In each map, AppUtil.KEY_TYPE ("1" to
 * "5") decides which views show, KEY_CONTENT and "pam2" supply text or an image path, and "pam1"
 * picks the background. Row views are cached through an ItemHolder2 tag. A row tap sends "XG"
 * through EditClickListener only when that row was editable, and a tap on the picture sends "TP";
 * both go through sendMessage to AppUtil.dispatchMessage. When status equals "编辑", types 2 to 4
 * hide the more view and cannot be edited.
 */
package app.album;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public final class MsgDetailAdapter extends BaseAdapter {
	private LayoutInflater inflater;

	public ArrayList items;

	private Context context;
	private int type = 0;
	private sjwapp app;
	public int flag = 0;
	public String status = "";
	/**
	 * Set inside getView for each row and passed by value to that row's EditClickListener, so
	 * changing it later does not affect listeners already built.
	 */
	private boolean editable;

	public MsgDetailAdapter(Context context, int type, sjwapp app) {
		this.context = context;
		this.type = type;
		this.app = app;
		items = new ArrayList();
		inflater = LayoutInflater.from(context);
		editable = false;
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
		ItemHolder2 holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.msgitem1, null);
			holder = new ItemHolder2();
			holder.avatarView = (ImageView) convertView.findViewById(R.id.msg_tp);
			holder.photoView = (ImageView) convertView.findViewById(R.id.msg_more);
			holder.nameView = (TextView) convertView.findViewById(R.id.msg_bt);
			holder.timeView = (TextView) convertView.findViewById(R.id.msg_nr);
			convertView.setTag(holder);
		} else {
			holder = (ItemHolder2) convertView.getTag();
		}
		ImageView fm = holder.avatarView;
		ImageView msg_more = holder.photoView;
		TextView bt = holder.nameView;
		TextView nr = holder.timeView;

		String a1 = (String) ((HashMap) items.get(position))
				.get(AppUtil.KEY_TYPE);
		String a2 = (String) ((HashMap) items.get(position))
				.get(AppUtil.KEY_CONTENT);
		String a3 = (String) ((HashMap) items.get(position)).get("pam1");
		String a4 = (String) ((HashMap) items.get(position)).get("pam2");

		Bitmap myimg = null;

		bt.setTextColor(Color.BLACK);
		nr.setTextColor(Color.BLACK);

		// A missing type becomes "4", which shows "pam2" as the title and the content as text. A
		// missing "pam1" becomes "z", the middle background, and missing texts become empty.
		if (a1 == null) {
			a1 = "4";
		}

		if (a2 == null) {
			a2 = "";
		}
		
		if (a4 == null) {
			a4 = "";
		}

		if (a3 == null) {
			a3 = "z";
		}
		if (a1.equals("1")) {
			fm.setVisibility(View.GONE);
			msg_more.setVisibility(View.GONE);
			editable = false;
			bt.setVisibility(View.GONE);
			nr.setVisibility(View.VISIBLE);
			nr.setText(a2);
		}

		// Type "2" shows the "pam2" title but always replaces the content with "******".
		if (a1.equals("2")) {
			if (status.equals("编辑")) {
				msg_more.setVisibility(View.GONE);
				editable = false;
			} else {
				msg_more.setVisibility(View.VISIBLE);
				editable = true;
			}
			fm.setVisibility(View.GONE);
			bt.setVisibility(View.VISIBLE);
			bt.setText(a4);
			nr.setVisibility(View.VISIBLE);
			nr.setText("******");
			nr.setTextColor(Color.BLACK);
		}

		// Type "3" shows "pam2" as text and a picture loaded from the content path, falling back
		// to app.photoBitmap.
		if (a1.equals("3")) {
			if (status.equals("编辑")) {
				msg_more.setVisibility(View.GONE);
				editable = false;
			} else {
				msg_more.setVisibility(View.VISIBLE);
				editable = true;
			}
			bt.setVisibility(View.GONE);
			nr.setVisibility(View.VISIBLE);
			nr.setText(a4);

			fm.setVisibility(View.VISIBLE);
			myimg = AppUtil.loadBitmap(a2,context);

			if (myimg == null) {
				myimg = app.photoBitmap;
			}
			if (myimg != null) {
				fm.setImageBitmap(myimg);
			}
		}

		if (a1.equals("4")) {
			if (status.equals("编辑")) {
				msg_more.setVisibility(View.GONE);
				editable = false;
			} else {
				msg_more.setVisibility(View.VISIBLE);
				editable = true;
			}
			fm.setVisibility(View.GONE);
			bt.setVisibility(View.VISIBLE);
			bt.setText(a4);
			nr.setVisibility(View.VISIBLE);
			nr.setText(a2);
			nr.setTextColor(Color.BLACK);
			// A row titled "DD号" hides its more view and cannot be edited, whatever status is.
			if (a4.equals("DD号")) {
				msg_more.setVisibility(View.GONE);
				editable = false;
			}
		}

		// Type "5" hides the picture, the more view and the title, and sets the text to a single
		// space.
		if (a1.equals("5")) {
			fm.setVisibility(View.GONE);
			msg_more.setVisibility(View.GONE);
			editable = false;
			bt.setVisibility(View.GONE);
			nr.setText(" ");
		}

		// The "pam1" code picks a grouped-list background: "o" for a single row, "s" top, "z"
		// middle, "x" bottom, and "k" transparent.
		if (a3.equals("o")) {
			convertView.setBackgroundResource(R.drawable.nbg_set_one);
		}

		if (a3.equals("s")) {
			convertView.setBackgroundResource(R.drawable.nbg_set_shang);
		}

		if (a3.equals("z")) {
			convertView.setBackgroundResource(R.drawable.nbg_set_zhong);
		}

		if (a3.equals("x")) {
			convertView.setBackgroundResource(R.drawable.nbg_set_xia);
		}

		if (a3.equals("k")) {
			convertView.setBackgroundColor(Color.argb(0, 0, 0, 0));
		}
		fm.setOnClickListener(new PicClickListener(this, position));
		// The listener gets the editable value this call just computed, so whether the row reacts
		// is fixed when it is bound.
		convertView.setOnClickListener(new EditClickListener(this, editable, position));

		return convertView;
	}
}
