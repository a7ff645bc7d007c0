/*
 * Key listener on SchoolDialog's loading window. It consumes every key, back included, and shows a
 * long toast on each call, so both the down and the up of one press toast.
 */
package app.album;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.Toast;

/**
 * SchoolDialog 专用
 */

final class LoadingKeyListener implements DialogInterface.OnKeyListener
{
	// 成员变量
	final SchoolDialog owner;

	// 构造方法
	LoadingKeyListener(SchoolDialog owner)
	{
		this.owner = owner;
	}

	// 执行方法
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
	{
		Toast.makeText(owner.context, "数据下载中，请稍后", Toast.LENGTH_LONG).show();
		return true;
	}
}
