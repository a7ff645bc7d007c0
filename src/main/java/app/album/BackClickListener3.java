/*
 * Click listener for AboutDialog's back button; it only dismisses the owner's dialog and sends no
 * message.
 */
package app.album;

import android.view.View;

/**
 *  AboutDialog 专用
 */

final class BackClickListener3 implements View.OnClickListener
{
	// 成员变量
	final AboutDialog owner;

	// 构造方法
	BackClickListener3(AboutDialog owner)
	{
		this.owner = owner;
	}

	// 执行方法
	public final void onClick(View v)
	{
		// 关闭弹窗
		owner.dialog.dismiss();
	}
}
