package app.album;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public final class NoticeListAdapter extends BaseAdapter {
	private Context context;

	public ArrayList items;

	private int type = 0;  
	private sjwapp app;

	/**
	 * Wraps each entry of texts in a map under "txt", which getView reads as a String. A null list
	 * throws at size().
	 */
	public final void setItems(ArrayList texts) {
		items = new ArrayList();

		for (int i = 0; i < texts.size(); i++) {
			HashMap map1 = new HashMap();
			map1.put("txt", texts.get(i));
			items.add(map1);
		}

		if (items == null) {
			items = new ArrayList();
		}
	}

	public NoticeListAdapter(Context context, int type, sjwapp app) {
		this.context = context;  
		this.type = type;  
		this.app = app;
		items = new ArrayList();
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
		// A new row is inflated only when none is recycled; text and background are set on every
		// call, so a recycled convertView shows this position.
		if (myv == null) {
			myv = LayoutInflater.from(context).inflate(
					R.layout.adp_jiantou, null);
		}
		/* 初始化TextView */
		TextView nr = (TextView) myv.findViewById(R.id.nr);
		nr.setText((String) ((HashMap) items.get(position)).get("txt"));
		nr.setTextColor(Color.BLACK);
		// A lone row gets the one-piece background. Otherwise the first, last and middle rows
		// get the top, bottom and middle pieces.
		if (items.size() == 1) {
			myv.setBackgroundResource(R.drawable.nbg_set_one);
		} else {

			if (position == 0) {
				myv.setBackgroundResource(R.drawable.nbg_set_shang);// 上
			}
			if (position == items.size() - 1) {
				myv.setBackgroundResource(R.drawable.nbg_set_xia);// 下
			}

			if (position > 0 && position < items.size() - 1) {
				myv.setBackgroundResource(R.drawable.nbg_set_zhong);// 中
			}
		}
		return myv;
	}

}
