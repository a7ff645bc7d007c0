/*
 * Confirm handler for SearchDialog. If the spinner has reported a selection, it sends the p2 value
 * of the entry at that position as msg.obj, with the caller's what and arg1 1. It dismisses the
 * dialog in every case.
 */
package app.album;

import android.os.Message;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * SearchDialog 专用
 */

final class SearchConfirmListener implements View.OnClickListener
{
	// 成员变量
	final SearchDialog owner;
	private final int arg1;
	private final int what;
	private final ArrayList items;

	// 构造方法
	SearchConfirmListener(SearchDialog owner, int what, ArrayList items)
	{
		this.owner = owner;
		this.what = what;
		arg1 = 1;
		this.items = items;
	}

	// 执行方法
	public final void onClick(View v)
	{
		// 发送显示结果
		if (owner.selectedIndex >= 0)
		{
			// 构造消息
			Message msg = new Message();
			msg.what = what;
			msg.arg1 = arg1;
			// items must be the filtered list in spinner order, so spinner position 1 maps to the
			// second named entry.
			msg.obj = ((HashMap) items.get(owner.selectedIndex)).get("p2");

			// 发送信息
			AppUtil.dispatchMessage(msg, owner.context, owner.type);
		}

		// 关闭对话框
		owner.dialog.dismiss();
	}
}
