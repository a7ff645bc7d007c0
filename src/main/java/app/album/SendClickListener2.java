/*
 * Handles AboutDialog's send button: it dispatches the caller's what with arg1 1, arg2 2 and the
 * text box contents as obj under the dialog's type, then dismisses the dialog. It depends on show
 * having set owner.editText.
 */
package app.album;

import android.os.Message;
import android.view.View;

/**
 *  AboutDialog 专用
 */

final class SendClickListener2 implements View.OnClickListener
{
	// 成员变量
	final AboutDialog owner;
	private final int arg1;
	private final int what;

	// 构造方法
	SendClickListener2(AboutDialog owner, int what)
	{
		this.owner = owner;
		this.what = what;
		arg1 = 1;
	}

	// 执行方法
	public final void onClick(View v)
	{
		// 构造消息，调用ui操作
		Message msg = new Message();
		msg.what = what;
		msg.arg1 = arg1;
		msg.arg2 = 2;
		msg.obj = owner.editText.getText().toString();

		// 发送信息
		AppUtil.dispatchMessage(msg, owner.context, owner.type);

		// 关闭弹窗
		owner.dialog.dismiss();
	}
}
