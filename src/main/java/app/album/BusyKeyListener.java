/*
 * Key listener for LoadingDialog's window. It consumes every key, back included, and toasts only
 * on ACTION_DOWN, so one press shows one toast instead of two.
 */
package app.album;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.Toast;

/**
 * LoadingDialog 专用
 */

final class BusyKeyListener implements DialogInterface.OnKeyListener
{
	// 成员变量
	final LoadingDialog owner;

	// 构造方法
	BusyKeyListener(LoadingDialog owner)
	{
		this.owner = owner;
	}

	// 执行方法
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
	{
		if (event.getAction() == KeyEvent.ACTION_DOWN) Toast.makeText(owner.context, "正在运行上一次任务", Toast.LENGTH_SHORT).show();
		return true;
	}
}
