/*
 * Click listener for SearchDialog's cancel button; it only dismisses the dialog and dispatches
 * nothing.
 */
package app.album;

import android.view.View;

/**
 * SearchDialog 专用
 */

final class SearchCancelListener implements View.OnClickListener
{
	// 成员变量
	final SearchDialog owner;

	// 构造方法
	SearchCancelListener(SearchDialog owner)
	{
		this.owner = owner;
	}

	// 执行方法
	public final void onClick(View v)
	{
		// 关闭对话框
		owner.dialog.dismiss();
	}
}
