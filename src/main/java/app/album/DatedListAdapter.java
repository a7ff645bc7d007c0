/*
 * Backs a list of HashMap records whose rows show name, age, sex, distance, publish date and text,
 * with a section header above the first record of each date group. groupByDate must run once items
 * is filled: it drops records with a repeated p10, tags the first record of each group with
 * hasflag and puts every index into visibleIndexes. While filters is set, getCount rebuilds
 * visibleIndexes from the matching records only. getView and both row listeners reach records
 * through that list. Clicks become Message objects passed to dispatchMessage, which forwards them
 * with the context and mode.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public final class DatedListAdapter extends BaseAdapter {
	private Context context;
	public ArrayList items; // 列表数据，每项为一个HashMap
	/**
	 * Source of photoBitmap, the avatar shown when the p11 picture yields no bitmap.
	 */
	private sjwapp app;
	/**
	 * Passed unchanged to AppUtil.handleMessage with every dispatched message.
	 */
	private int mode = 0;
	/**
	 * Holds Integer indexes into items; filled by groupByDate, or by getCount while filters is
	 * set.
	 */
	ArrayList visibleIndexes = new ArrayList(); // 要显示的项在items中的索引
	// 过滤条件:0-天数信息(今天/明天/后天);1-性别信息
	public String filters[] = null;

	public DatedListAdapter(Context context, int mode, sjwapp app) {
		this.context = context;
		this.mode = mode;
		this.app = app;
		items = new ArrayList();
	}

	/**
	 * 先按p10除去重复的项(保留第一项)，<br>
	 * 再根据发布日期(p5)距今的天数分组：本周、上周、更早。<br>
	 * 每组的第一项加上hasflag，值为组名。
	 */
	public void groupByDate() {
		String skey; // 除重用的key
		String defaultDate = "本周"; // 默认组为本周

		ArrayList finals = new ArrayList();// 已出现的分组
		visibleIndexes.clear();
		// 先除去p10重复的项(保留第一项)
		ArrayList temp = new ArrayList();
		ArrayList record = new ArrayList();
		for (int i = 0; i < items.size(); i++) {
			// A missing p10 counts as key "0", so all records without p10 collapse into the first
			// of them.
			skey = ((HashMap) items.get(i)).get("p10") == null ? "0"
					: (String) ((HashMap) items.get(i)).get("p10");
			if (!record.contains(skey)) {
				record.add(skey);
				temp.add(items.get(i));
			}
		}
		// 新的最终items已经被修正过
		items = temp;
		// 分组显示
		int days = 0; // 发布日期距今的天数
		String markCode = defaultDate;// 标记符号，天数不在任何范围内时沿用上一项的分组
		for (int i = 0; i < items.size(); i++) {
			visibleIndexes.add(i);
			// The day count of p5 picks the group: 0 to 7 is 本周, 8 to 15 is 上周, above 15 is 更早, so
			// 10 days gives 上周. A negative count matches no range and keeps the previous record's
			// group, which starts as 本周.
			days = AppUtil.daysAgo(AppUtil.formatDate("yyyy-MM-dd",
					(String) ((HashMap) items.get(i)).get("p5")));
			if (days >= 0 && days < 8)
				markCode = "本周";
			if (days > 7 && days < 16)
				markCode = "上周";
			if (days > 15)
				markCode = "更早";

			// finals lists the groups already labelled, so if groups recur out of order, e.g. 本周,
			// 上周, 本周, the second run of 本周 gets no header.
			if (!finals.contains(markCode)) {
				// 每组只有第一项带hasflag，用来显示分组标题
				((HashMap) items.get(i)).put("hasflag", markCode);
				finals.add(markCode);
			}
		}
	}

	/**
	 * 分发消息
	 */
	public void dispatchMessage(Message msg) {
		AppUtil.handleMessage(msg, this.context, mode);
	}

	@Override
	public int getCount() {
		int counts = items.size();
		// While filters is set, each call rebuilds visibleIndexes, so the count must be taken
		// before getView maps positions.
		if (filters != null) { // 启用过滤器
			visibleIndexes.clear();
			for (int i = 0; i < items.size(); i++) {
				boolean match = true;
				if (filters != null) {
					// filters[1] equal to 男 rejects records whose p8 is 女性; any other value
					// rejects 男性. Records with any other or missing p8 pass.
					match = !(filters[1].equals("男") ? "女性"
							.equals(((HashMap) items.get(i)).get("p8"))
							: "男性"
									.equals(((HashMap) items.get(i))
											.get("p8")));
					if (match) {
						String dates = (String) ((HashMap) items.get(i))
								.get("p7");
						// Drops a record whose p7 date lies before dateAt(0), dateAt(1) or
						// dateAt(2) for 今天, 明天 or 后天. Any other filters[0] keeps every record.
						if ((filters[0].equals("今天") && AppUtil.dateAt(0).after(
								AppUtil.parseDate(dates)))) {
							match = false;
						}
						if ((filters[0].equals("明天")
								&& AppUtil.dateAt(1).after(AppUtil.parseDate(dates)))) {
							match = false;
						}
						if ((filters[0].equals("后天")
								&& AppUtil.dateAt(2).after(AppUtil.parseDate(dates)))) {
							match = false;
						}
					}
				}
				if (match) {
					visibleIndexes.add(new Integer(i));
				}
			}
			return visibleIndexes.size();
		}
		// Without filters, getView still maps positions through visibleIndexes as the last
		// groupByDate or filtering left it.
		return counts;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the record; the record is reached through
		// visibleIndexes and items.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is, so every field below is reset on each bind, including
		// header visibility.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adp_item3, null);

		}
		String tp = "";
		if (convertView != null) {
			TextView ly_sex = (TextView) convertView.findViewById(R.id.ly_sex);
			TextView ly_age = (TextView) convertView.findViewById(R.id.ly_age);
			TextView ly_name = (TextView) convertView.findViewById(R.id.ly_na);
			TextView ly_jl = (TextView) convertView.findViewById(R.id.ly_jl);
			TextView ly_sj = (TextView) convertView.findViewById(R.id.ly_sj);
			TextView ly_nr = (TextView) convertView.findViewById(R.id.ly_nr);
			ImageView ly_tx = (ImageView) convertView.findViewById(R.id.ly_tx);
			if (((HashMap) items.get((Integer) visibleIndexes.get(position)))
					.containsKey("hasflag")) {
				((LinearLayout) convertView.findViewById(R.id.word_fgb))
						.setVisibility(View.VISIBLE);
				((TextView) convertView.findViewById(R.id.word_fgt))
						.setText((String) ((HashMap) items.get((Integer) visibleIndexes
								.get(position))).get("hasflag"));

			} else {
				((LinearLayout) convertView.findViewById(R.id.word_fgb))
						.setVisibility(View.GONE);
			}
			Bitmap bp = AppUtil.loadBitmap((String) ((HashMap) items
					.get((Integer) visibleIndexes.get(position))).get("p11"),
					context);
			// A missing p11 bitmap falls back to app.photoBitmap; if both are null, a recycled
			// ImageView keeps its previous picture.
			bp = bp == null ? app.photoBitmap : bp;
			if (bp != null) {

				ly_tx.setImageBitmap(bp);

			}
			String distanceText = (String) ((HashMap) items.get((Integer) visibleIndexes
					.get(position))).get("p6");
			ly_name.setText((String) ((HashMap) items.get((Integer) visibleIndexes
					.get(position))).get("p10"));
			tp = (String) ((HashMap) items.get((Integer) visibleIndexes
					.get(position))).get("p8");
			// A missing p8 counts as 女. Only its first character is shown, and it selects red for
			// 女 and blue for anything else.
			tp = tp == null ? "女" : tp;
			tp = tp.substring(0, 1);
			if (tp.equals("女")) {
				ly_age.setTextColor(Color.RED);
				ly_sex.setTextColor(Color.RED);
			} else {
				ly_age.setTextColor(Color.BLUE);
				ly_sex.setTextColor(Color.BLUE);
			}
			ly_age.setText((String) ((HashMap) items.get((Integer) visibleIndexes
					.get(position))).get("p9"));
			ly_sex.setText(tp);
			double dis = 0;
			// A p6 that does not parse leaves dis at 0, shown as 0.0km.
			try {
				dis = Double.valueOf(distanceText);
			} catch (Exception ex) {

			}
			// Dividing by 10, truncating, then dividing by 100 keeps two decimals of dis/1000:
			// 1234 gives x 123 and y 1.23, shown as "1.23km|".
			int x = (int) (dis / 10);
			double y = x / 100.0;
			ly_jl.setText(String.valueOf(y) + "km" + "|");

			tp = (String) ((HashMap) items.get((Integer) visibleIndexes
					.get(position))).get("p5");
			tp = AppUtil.formatDate("yy/MM/dd", tp);
			ly_sj.setText(tp + "发布");
			ly_nr.setText((String) ((HashMap) items.get((Integer) visibleIndexes
					.get(position))).get("p4"));

			// Listeners are replaced on every bind, so a recycled view reports its new position.
			// They map it through visibleIndexes when clicked.
			convertView.setOnClickListener(new ChatClickListener(this,
					position));
			ly_tx.setOnClickListener(new PageClickListener(this, position));
		}
		return convertView;
	}

}
