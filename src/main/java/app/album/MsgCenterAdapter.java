/*
 * Shows message-center rows from items, a list of HashMaps with String values. Each row has an
 * avatar, a name ("p15"), content ("p4") and an unread badge ("msgnum"); a missing name or content
 * becomes a single space. The avatar falls back to app.photoBitmap when loading fails. Taps and
 * long presses send adapter-event messages through sendMessage, carrying userId.
 */
package app.album;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public final class MsgCenterAdapter extends BaseAdapter {
	private LayoutInflater inflater;

	public ArrayList items;

	private Context context;
	private int type = 0;
	private sjwapp app;

	/**
	 * Every click and long-click from these rows sends this id, as text, as the first element of
	 * the message's String array.
	 */
	int userId;

	public MsgCenterAdapter(Context context, int type, sjwapp app, int id) {
		this.context = context;
		this.type = type;
		this.app = app;
		items = new ArrayList();
		inflater = LayoutInflater.from(context);
		userId = id;
		viewMode = 2;
	}

	/**
	 * Moves each row whose "msgnum" is present and not "0" to topIndex. topIndex sits after the
	 * first row when that row has "flagql" and there are at least two rows. Each move inserts at
	 * the same index, so unread rows end up in reverse order: [A, B*, C*] becomes [B, A, C], then
	 * [C, B, A].
	 */
	public final void moveUnreadToTop() {
		if (items != null) {
			int topIndex = 0;
			if (items.size() > 1 && ((HashMap) items.get(0)).containsKey("flagql")) {
				topIndex = 1;
			}
			for (int i = 0; i < items.size(); i++) {
				if (((HashMap) items.get(i)).containsKey("msgnum")
						&& !((String) ((HashMap) items.get(i)).get("msgnum")).equals("0")) {
					HashMap h2 = (HashMap) items.get(i);
					items.remove(i);
					items.add(topIndex, h2);
				}
			}
		}
	}
	
	/**
	 * The constructor sets this to 2, which makes getView always use "p10" for the avatar. Any
	 * other value uses "p16" when that key exists.
	 */
	public int viewMode;
	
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
		if (convertView == null)
			convertView = inflater.inflate(R.layout.adp_item6, null);
		ImageView msgcenter_tx = (ImageView) convertView
				.findViewById(R.id.msgcenter_tx);
		TextView msgcenter_mc = (TextView) convertView
				.findViewById(R.id.msgcenter_mc);
		TextView msgcenter_nr = (TextView) convertView
				.findViewById(R.id.msgcenter_nr);
		TextView msgcenter_num = (TextView) convertView
				.findViewById(R.id.msgcenter_num);
		String avatarUrl = viewMode != 2 && ((HashMap) items.get(position)).containsKey("p16") ? (String) ((HashMap) items
				.get(position)).get("p16") : (String) ((HashMap) items
				.get(position)).get("p10");
		Bitmap myimg = AppUtil.loadBitmap(avatarUrl,context);
		if (myimg == null) {
			myimg = app.photoBitmap;
		}
		if (myimg != null) {
			msgcenter_tx.setImageBitmap(myimg);
		}
		if (((HashMap) items.get(position)).containsKey("p15")) {
			msgcenter_mc.setText((String) ((HashMap) items.get(position))
					.get("p15"));
		} else {
			msgcenter_mc.setText(" ");
		}

		if (((HashMap) items.get(position)).containsKey("p4")) {
			msgcenter_nr.setText((String) ((HashMap) items.get(position))
					.get("p4"));
		} else {
			msgcenter_nr.setText(" ");
		}
		
		// The badge is hidden when "msgnum" is missing or "0", the same test moveUnreadToTop uses.
		if (((HashMap) items.get(position)).containsKey("msgnum") && !((String) ((HashMap) items.get(position)).get("msgnum")).equals("0")) {
			msgcenter_num.setVisibility(View.VISIBLE);
			msgcenter_num.setText((String) ((HashMap) items.get(position)).get("msgnum"));
		} else {
			msgcenter_num.setVisibility(View.GONE);
		}
		convertView.setOnClickListener(new MsgCenterClickListener(this, position));
		convertView.setOnLongClickListener(new MsgCenterLongClickListener(this, position));

		return convertView;
	}

}
