/*
 * Click listener for SchoolDialog's cancel button; it only dismisses the picker and neither
 * dispatches nor saves anything.
 */
package app.album;

import android.view.View;

/**
 * SchoolDialog 专用
 */

final class SchoolCancelListener implements View.OnClickListener
{
	// 成员变量
	final SchoolDialog owner;

	// 构造方法
	SchoolCancelListener(SchoolDialog owner)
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
