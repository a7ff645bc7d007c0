/*
 * Shows a dialog with a text box and call, send-suggestion and back buttons. show inflates the
 * layout and gives each button a listener that reads this object's context, type, dialog and
 * editText fields directly. The what passed to show travels into the call and send messages.
 * editText is set only inside show, so the send listener depends on show having run first.
 */
package app.album;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public final class AboutDialog
{
	/**
	 *  帮助信息的信息
	 */

	int type;
	Context context;
	EditText editText;
	Dialog dialog;

	public AboutDialog(Context context, int type)
	{
		// 填充所需变量
		this.context = context;
		this.type = type;

		// 创建对话框的实例
		dialog = new Dialog(context, R.style.mmm);
	}

	// 创建方法
	public final void show(int what)
	{
		//加载 ui_about.xml文件
		View w = LayoutInflater.from(context).inflate(R.layout.ui_about, null);

		// 获取文件内容
		editText = w.findViewById(R.id.about_edit);
		Button btn1 = w.findViewById(R.id.about_call);
		Button btn2 = w.findViewById(R.id.about_send);
		Button btn3 = w.findViewById(R.id.about_back);

		// 给“拨打电话”按钮注册监听器
		{
			btn1.setOnClickListener(new CallClickListener(this, what));
		}

		// 给“返回”按钮注册监听器
		{
			btn3.setOnClickListener(new BackClickListener3(this));
		}

		// 给“发送建议”按钮注册监听器
		{
			btn2.setOnClickListener(new SendClickListener2(this, what));
		}

		// 设置并显示对话框
		dialog.setContentView(w);
		android.view.WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		// The width is the first value from AppUtil.getScreenSize less 20, so a 1080-wide screen
		// gives 1060. A height of -2 is WRAP_CONTENT.
		params.width = (int) (AppUtil.getScreenSize(context)[0] - 20F);
		params.height = -2;
		dialog.getWindow().setAttributes(params);
		dialog.show();
	}
}
