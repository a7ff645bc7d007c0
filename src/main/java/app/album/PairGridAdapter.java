/*
 * Shows the first pageSize records of items two per row, sizing each cell from itemWidth. getCount
 * turns the shown record count into rows, and getView binds records 2*position and 2*position+1,
 * hiding the right cell when the second is absent. On the last row a more button appears while
 * items holds more than pageSize records. Each picture, info panel and the button gets a listener
 * that puts an items index into a Message for dispatchMessage, which forwards it with context and
 * mode.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 每行显示2项的列表适配器。<br>
 * 最多显示pageSize项，如果items还有未显示的，则在最后一行显示“更多”按钮。<br>
 * <br>
 * 规则如下：<br>
 * 1.这里的itemWidth代表每一项的宽度<br>
 * 2.每一项的高度为:0.6*itemWidth<br>
 * 3.图片区域宽高都为0.6*itemWidth<br>
 * 4.信息区域宽度为0.4*itemWidth,高度为0.6*itemWidth<br>
 */
public final class PairGridAdapter extends BaseAdapter {
	private Context context;
	private int type = 0;
	private sjwapp app;
	private int mode = 0;
	public ArrayList items; // 存数据的地方
	/**
	 * Must be set before rows are bound; at 0 every cell gets zero width and height.
	 */
	public int itemWidth = 0; // 每个item的宽度
	public int pageSize = 26; // 分页值,默认26个,如果还有未显示的item，则显示“更多”

	public PairGridAdapter(Context context, int type, int mode, sjwapp app) {
		this.context = context;
		this.type = type;
		this.mode = mode;
		this.app = app;
		items = new ArrayList();
		pageSize = 26;
	}

	/**
	 * 分发消息
	 */
	public void dispatchMessage(Message msg) {
		AppUtil.handleMessage(msg, this.context, mode);
	}

	@Override
	public int getCount() {
		int max = 0;
		// 只统计实际数目，不超过数据大小
		max = pageSize > items.size() ? items.size() : pageSize;
		// Rounds up to whole rows: 26 records give 13 rows, and 5 give 3 rows with the last row's
		// right cell empty.
		int rows = max % 2;
		return max / 2 + (rows <= 1 ? rows : 1);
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
		SettingsViewHolder holder = null;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adp_item5, null);
			holder = new SettingsViewHolder();
			holder.lb1 = (LinearLayout) convertView.findViewById(R.id.lb1);
			holder.lb2 = (LinearLayout) convertView.findViewById(R.id.lb2);
			holder.sch1 = (LinearLayout) convertView.findViewById(R.id.sch1);
			holder.sch2 = (LinearLayout) convertView.findViewById(R.id.sch2);

			holder.sch_na1 = (TextView) convertView.findViewById(R.id.sch_na1);
			holder.sch_sj1 = (TextView) convertView.findViewById(R.id.sch_sj1);
			holder.sch_fg1 = (TextView) convertView
					.findViewById(R.id.sch_flag1);
			holder.sch_im1 = (ImageView) convertView.findViewById(R.id.sch_im1);

			holder.sch_na2 = (TextView) convertView.findViewById(R.id.sch_na2);
			holder.sch_sj2 = (TextView) convertView.findViewById(R.id.sch_sj2);
			holder.sch_fg2 = (TextView) convertView
					.findViewById(R.id.sch_flag2);
			holder.sch_im2 = (ImageView) convertView.findViewById(R.id.sch_im2);
			holder.more_msg = (Button) convertView
					.findViewById(R.id.adp_moremsg);

			// 将控件存放
			convertView.setTag(holder);
		} else {
			holder = (SettingsViewHolder) convertView.getTag();
		}

		// Each row covers two records, so row 3 binds items 6 and 7.
		int pos = position * 2;
		// The more button shows only on the last counted row, and only when records beyond
		// pageSize exist. Every other row hides it explicitly because views are recycled.
		if (position == this.getCount() - 1) {
			// 最后一条才有可能显示更多的视图
			if (pageSize < items.size()) {
				// 还有未显示的项,此时加载更多会有效
				holder.more_msg.setVisibility(View.VISIBLE);
			} else
				holder.more_msg.setVisibility(View.GONE);
		} else
			holder.more_msg.setVisibility(View.GONE);

		// Cells are itemWidth wide and 0.6×itemWidth high with 2px margins. The picture is a 0.6
		// square and the panel takes the other 0.4, so itemWidth 200 gives a 120×120 picture and
		// an 80×120 panel.
		LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
				itemWidth, (int) (itemWidth * 0.6));
		rowParams.setMargins(2, 2, 2, 2);
		holder.lb1.setLayoutParams(rowParams);
		holder.lb2.setLayoutParams(rowParams);
		holder.sch_im1
				.setLayoutParams(new LinearLayout.LayoutParams(
						(int) (itemWidth * 0.6), (int) (itemWidth * 0.6)));
		holder.sch1.setLayoutParams(new LinearLayout.LayoutParams(
				(int) (itemWidth * 0.4), (int) (itemWidth * 0.6)));

		Bitmap bp = AppUtil.loadBitmap((String) ((HashMap) items.get(pos))
				.get("p1"), context);
		// When p1 gives no bitmap, loading is retried with xyshyjtp.jpg. If that also fails, a
		// recycled picture stays.
		bp = bp == null ? AppUtil.loadBitmap("xyshyjtp.jpg", context) : bp;
		if (bp != null) {
			holder.sch_im1.setImageBitmap(bp);
		}

		String tp = (String) ((HashMap) items.get(pos)).get("p2");
		// A null p2 or formatted p3 skips setText and leaves a recycled row's old text, while p7
		// is always set.
		if (tp != null)
			holder.sch_na1.setText(tp);
		tp = (String) ((HashMap) items.get(pos)).get("p3");
		tp = AppUtil.formatDate("yy-MM-dd", tp);
		if (tp != null)
			holder.sch_sj1.setText(tp);
		tp = (String) ((HashMap) items.get(pos)).get("p7");
		holder.sch_fg1.setText(tp);

		// Left-side listeners get pos, the left record's index; the right-side ones get the same
		// pos and add one themselves.
		holder.sch_im1.setOnClickListener(new LeftPagePhotoListener(this, pos));
		holder.more_msg.setOnClickListener(new PairMoreClickListener(this, pos));
		holder.sch1.setOnClickListener(new LeftChatClickListener(this, pos));

		// The right cell is bound only when a second record exists. INVISIBLE rather than GONE
		// keeps the left cell in place.
		if (pos + 1 < items.size()) {
			holder.lb2.setVisibility(View.VISIBLE);
			holder.sch_im2
					.setLayoutParams(new LinearLayout.LayoutParams(
							(int) (itemWidth * 0.6), (int) (itemWidth * 0.6)));
			holder.sch2.setLayoutParams(new LinearLayout.LayoutParams(
					(int) (itemWidth * 0.4), (int) (itemWidth * 0.6)));

			bp = AppUtil.loadBitmap((String) ((HashMap) items.get(pos + 1))
					.get("p1"), context);
			bp = bp == null ? AppUtil.loadBitmap("xyshyjtp.jpg", context) : bp;
			if (bp != null) {
				holder.sch_im2.setImageBitmap(bp);
			}

			tp = (String) ((HashMap) items.get((pos + 1))).get("p2");
			if (tp != null)
				holder.sch_na2.setText(tp);
			tp = (String) ((HashMap) items.get((pos + 1))).get("p3");
			tp = AppUtil.formatDate("yy-MM-dd", tp);
			if (tp != null)
				holder.sch_sj2.setText(tp);
			tp = (String) ((HashMap) items.get((pos + 1))).get("p7");
			holder.sch_fg2.setText(tp);

			// 右边栏目点击事件
			holder.sch_im2
					.setOnClickListener(new RightPageClickListener(this, pos));
			holder.sch2.setOnClickListener(new RightChatClickListener(this,
					pos));
		} else {
			holder.lb2.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}
}
