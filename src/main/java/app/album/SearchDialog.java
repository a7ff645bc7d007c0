/*
 * Shows a pick-one dialog. show fills the text views, lists the p1 names of the given maps in a
 * spinner, and wires the confirm and cancel listeners. SpinnerSelectListener records the current
 * position in selectedIndex, and SearchConfirmListener uses it to find the chosen map in the same
 * filtered order. The Dialog is created once in the constructor and gets new content on every
 * show.
 */
package app.album;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressWarnings("WeakerAccess")
public final class SearchDialog
{
	// 窗口
	int type;
	Context context;
	Dialog dialog;

	// 列表
	int selectedIndex;
	private ArrayList names;
	private ArrayAdapter adapter;
	private Spinner spinner;

	// 其它组件
	private TextView titleView;
	private TextView smView;
	private TextView gqView;
	private TextView qunNumView;

	public SearchDialog(Context context, int type)
	{
		// 填充所需变量
		this.context = context;
		this.type = type;

		// 创建对话框的实例
		dialog = new Dialog(context, R.style.mmm);
	}

	// 选择对话框函数
	public final void show(String title, String sm, String gq, String btn, ArrayList list, int what)
	{
		// 缓冲
		selectedIndex = -1;

		// 初始化
		View w = LayoutInflater.from(context).inflate(R.layout.ui_search, null);
		titleView = w.findViewById(R.id.dialog_title);
		smView = w.findViewById(R.id.dialog_sm);
		gqView = w.findViewById(R.id.gq);
		qunNumView = w.findViewById(R.id.qun_num);
		titleView.setText(title);
		smView.setText(sm);
		gqView.setText(gq);

		// 数据
		spinner = w.findViewById(R.id.spin_group);
		names = new ArrayList();
		// 无名称的群不显示；shown 与 names 同序，确定时按选中位置取群
		ArrayList shown = new ArrayList();
		// A null list gives an empty spinner. Maps whose p1 values are A, null and B list only A
		// and B, so picking B sends the third map's p2.
		for (int i = 0; list != null && i < list.size(); i++)
		{
			Object name = ((HashMap) list.get(i)).get("p1");
			if (name != null) { names.add(name); shown.add(list.get(i)); }
		}
		adapter = new ArrayAdapter(context, android.R.layout.simple_spinner_item, names);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener(new SpinnerSelectListener(this));

		// 按钮
		Button okBtn = w.findViewById(R.id.queding), cancelBtn = w.findViewById(R.id.quxiao);
		okBtn.setText(btn);
		okBtn.setOnClickListener(new SearchConfirmListener(this, what, shown));
		cancelBtn.setOnClickListener(new SearchCancelListener(this));

		// 显示对话框
		dialog.setContentView(w);
		android.view.WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.width = (int) (AppUtil.getScreenSize(context)[0] - 20F);
		params.height = -2;
		dialog.getWindow().setAttributes(params);
		dialog.show();
	}
}
