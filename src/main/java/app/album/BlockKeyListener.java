/*
 * Key listener that SchoolDialog sets on its picker. mode is fixed at 2, so onKey always returns
 * true and every key, back included, is consumed.
 */
package app.album;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * SchoolDialog 专用
 */

final class BlockKeyListener implements DialogInterface.OnKeyListener
{
	// 成员变量
	final SchoolDialog owner;
	private final int mode;

	// 构造方法
	BlockKeyListener(SchoolDialog owner)
	{
		this.owner = owner;
		mode = 2;
	}

	// 执行方法：拦截所有按键
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
	{
		boolean handled = mode == 2;
		return mode != 3 ? handled : true;
	}
}
