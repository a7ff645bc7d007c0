/*
 * Copies each reported spinner position into SearchDialog.selectedIndex. onNothingSelected leaves
 * the old index in place, so the last reported position is the one confirm uses.
 */
package app.album;

import android.view.View;
import android.widget.AdapterView;

/**
 * SearchDialog 专用
 */

final class SpinnerSelectListener implements AdapterView.OnItemSelectedListener
{
	// 成员变量
	final SearchDialog owner;

	// 构造方法
	SpinnerSelectListener(SearchDialog owner)
	{
		this.owner = owner;
	}

	// 执行方法
	public final void onItemSelected(AdapterView parent, View view, int position, long arg)
	{
		owner.selectedIndex = position;
	}

	public final void onNothingSelected(AdapterView arg0)
	{
	}
}
