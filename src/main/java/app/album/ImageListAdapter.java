/*
 * Turns the image paths in items into ImageViews, loading each one with AppUtil.loadBitmap and
 * caching row views through an ImageHolder tag. Taps become messages that sendMessage passes to
 * AppUtil.dispatchMessage along with this adapter's context and type. layoutMode decides how rows
 * look and act. Mode 30, which the constructor sets, gives each image the width imageSize and a
 * height scaled by the bitmap's aspect ratio, and sends plain taps. Any other mode draws an
 * imageSize square and sends select and long-press events.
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
import android.widget.LinearLayout;

import java.util.ArrayList;

public final class ImageListAdapter extends BaseAdapter {
	private LayoutInflater inflater;

	/**
	 * Each element must be a String path or null, because getView casts it to String.
	 */
	public ArrayList items;

	private Context context;
	private int type = 0;
	private sjwapp app;
	/**
	 * ImageClickListener reads this when a tap happens, so the receiver gets the value as it is at
	 * that moment.
	 */
	public String selectedPath = "";
	public int layoutMode;
	public int imageSize = 10;

	public ImageListAdapter(Context context, int type, sjwapp app) {
		this.context = context;
		this.type = type;
		this.app = app;
		items = new ArrayList();
		inflater = LayoutInflater.from(context);
		layoutMode = 30;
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
		ImageHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adp_oneimg, null);
			holder = new ImageHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.sysimg);
			convertView.setTag(holder);
		} else {
			holder = (ImageHolder)convertView.getTag();
		}
		String path = (String) items.get(position);

		Bitmap myimg = null;

		// A recycled row is cleared first, so a path that is null or fails to load shows no image
		// and reports no taps; only its size stays.
		holder.image.setImageBitmap(null);
		holder.image.setBackgroundResource(0);
		holder.image.setOnClickListener(null);
		holder.image.setOnLongClickListener(null);
		if (path != null) {
			myimg = AppUtil.loadBitmap(path,context);
			if (myimg != null) {
				holder.image.setImageBitmap(myimg);
				if (layoutMode == 30) {
					int imageWidth = imageSize;
					// Integer division keeps the aspect ratio. For example, imageSize 200 and a
					// 400x300 bitmap give a height of 200*300/400 = 150.
					int imageHeight = imageSize * myimg.getHeight() / myimg.getWidth();
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imageWidth, imageHeight);
					holder.image.setLayoutParams(lp);
					holder.image.setOnClickListener(new ImageClickListener(this, position));
				} else {
					// Other modes use an imageSize square. Only "defadd.jpg" is left without the
					// framed background, which was cleared above.
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imageSize, imageSize);
					holder.image.setLayoutParams(lp);
					holder.image.setFocusable(false);
					if (!path.equals("defadd.jpg")) {
						holder.image.setBackgroundResource(R.drawable.nbg_image_i);
					}
					holder.image.setOnClickListener(new ImageSelClickListener(this, position));
					holder.image.setOnLongClickListener(new ImageLongClickListener(this, position));
				}
			}
		}

		return convertView;
	}

}
