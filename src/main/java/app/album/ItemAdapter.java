/*
 * List adapter that draws the String entries of items into textitem rows, reusing each row's views
 * through an ItemHolder stored in the view's tag. The public school and kind strings, both "0" by
 * default, shape every row: kind picks the icon and label prefixes, and school fills the side
 * label. Each row gets a click listener holding its position, and dispatch sends messages under
 * this adapter's context and type.
 */
package app.album;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/*  通用列表项适配器
 */

public final class ItemAdapter extends BaseAdapter
{
	// 类型
	private Context context;
	private int type = 0;

	// 数据
	public ArrayList items;
	public String school, kind;	// 默认0

	public ItemAdapter(Context context, int type)
	{
		this.context = context;
		this.type = type;
		items = new ArrayList();
		school = "0";
		kind = "0";
	}

	// 发送消息
	public final void dispatch(Message msg)
	{
		AppUtil.dispatchMessage(msg, context, type);
	}

	@Override
	public final int getCount()
	{
		return items.size();
	}

	@Override
	public final Object getItem(int position)
	{
		// Returns the position, not the entry, so a caller that needs the text must read items
		// itself.
		return position;
	}

	@Override
	public final long getItemId(int position)
	{
		return position;
	}

	@Override
	public final View getView(int position, View view, ViewGroup ignored)
	{
		ItemHolder holder;
		if (view == null)
		{
			view = LayoutInflater.from(context).inflate(R.layout.textitem, null);
			holder = new ItemHolder();
			holder.title = view.findViewById(R.id.nr);
			holder.subtitle = view.findViewById(R.id.py_new);
			holder.label = view.findViewById(R.id.schname);
			holder.image = view.findViewById(R.id.bj_qltb);
			view.setTag(holder);
		}
		else holder = (ItemHolder) view.getTag();

		// 处理数据显示
		String text = (String) items.get(position);
		String schoolText = school;
		if (kind.equals("6")) holder.image.setImageResource(R.drawable.schh);
		if (kind.equals("8"))
		{
			holder.image.setImageResource(R.drawable.xqq);
			text = "名称：" + text;
			schoolText = "学校：" + schoolText;
		}
		holder.subtitle.setVisibility(View.GONE);
		holder.title.setText(text);
		// A school of "0" means none and leaves the label as a single space. Otherwise the label
		// shows schoolText, which becomes "学校：" plus the school when kind is "8".
		if (school.equals("0")) holder.label.setText(" ");
		else holder.label.setText(schoolText);

		// 绑定事件
		view.setOnClickListener(new ActionClickListener(this, position));

		return view;
	}
}
