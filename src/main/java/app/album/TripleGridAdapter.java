/*
 * Lays items out three per row as pictures, each loaded from its record's p4. getCount rounds
 * items.size() up to whole rows, and getView binds records 3*position to 3*position+2, making
 * missing trailing cells invisible. Each picture's listener sends a "MORE" message with that
 * picture's items index to dispatchMessage, which forwards it with context and mode.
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

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 图片列表适配器。<br>
 * 每行显示3张图片，所以1个item实际上对应着3条items数据;<br>
 * 如果数据不是3的倍数，剩下的数据另占一行！<br>
 * 
 */
public final class TripleGridAdapter extends BaseAdapter {
	private Context context;
	public ArrayList items; // 存数据的地方
	/**
	 * Supplies photoBitmap, the fallback picture when a load returns null.
	 */
	private sjwapp app;
	/**
	 * Passed unchanged to AppUtil.handleMessage with each dispatched click.
	 */
	private int mode = 0;

	public TripleGridAdapter(Context context,  int mode, sjwapp app) {
		this.context = context;
		 
		this.mode = mode;
		this.app = app;
		items = new ArrayList();
	}
	
	/**
	 * 分发消息
	 */
	public void dispatchMessage(Message msg){
		AppUtil.handleMessage(msg, this.context, mode);
	}

	@Override
	public int getCount() {
		int max = 0;
		max = items.size();
		int rows = max % 3;
		// rows is 0, 1 or 2 and adds one row whenever it is nonzero, so 7 records give 2 + 1 = 3
		// rows.
		return max / 3 + (rows <= 1 ? rows : 1);
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 使用ViewHolder模式有助于提高界面滚动的性能
		ImageHolder2 holder = null;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.xplb1,
					null);
			holder = new ImageHolder2();
			holder.first_Image = (ImageView) convertView.findViewById(R.id.xp1);
			holder.second_Image = (ImageView) convertView.findViewById(R.id.xp2);
			holder.third_Image = (ImageView) convertView.findViewById(R.id.xp3);
			// 将控件存放
			convertView.setTag(holder);
		} else {
			holder = (ImageHolder2) convertView.getTag();
		}

		// Row 2 binds items 6, 7 and 8.
		int pos = position * 3;
		String url = "";// 图片资源地址
		Bitmap bp;
		url = (String) ((HashMap) items.get(pos)).get("p4");
		// A null p4 skips both the picture and its listener, so a recycled view keeps its previous
		// image and click target.
		if (url != null) {
			bp = AppUtil.loadBitmap(url, context);
			bp = bp == null ? app.photoBitmap : bp;
			if (bp != null)
				holder.first_Image.setImageBitmap(bp);
			holder.first_Image.setOnClickListener(new FirstPhotoMoreListener(this,
					pos));
		}
		// The second and third images are filled only when those items exist, and hidden
		// otherwise.
		if (items.size() > pos + 1) {
			holder.second_Image.setVisibility(View.VISIBLE);
			// 获取当前链接~~
			url = (String) ((HashMap) items.get(pos + 1)).get("p4");
			if (url != null) {
				bp = AppUtil.loadBitmap(url, context);
				bp = bp == null ? app.photoBitmap : bp;
				if (bp != null)
					holder.second_Image.setImageBitmap(bp);
				holder.second_Image.setOnClickListener(new SecondPhotoMoreListener(
						this, pos + 1));
			}
		} else
			holder.second_Image.setVisibility(View.INVISIBLE);
		// Same as the second cell: shown and bound only when a third record exists, otherwise made
		// invisible so the row keeps its layout.
		if (items.size() > pos + 2) {
			holder.third_Image.setVisibility(View.VISIBLE);
			// 获取当前链接~~
			url = (String) ((HashMap) items.get(pos + 2)).get("p4");
			if (url != null) {
				bp = AppUtil.loadBitmap(url, context);
				bp = bp == null ? app.photoBitmap : bp;
				if (bp != null)
					holder.third_Image.setImageBitmap(bp);
				holder.third_Image.setOnClickListener(new ThirdPhotoMoreListener(
						this, pos + 2));
			}
		} else
			holder.third_Image.setVisibility(View.INVISIBLE);

		return convertView;
	}
}
