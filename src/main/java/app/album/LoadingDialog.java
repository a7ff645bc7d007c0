/*
 * Shows a wrap-sized busy dialog whose keys are swallowed by BusyKeyListener, and closes it
 * automatically after a timeout. show sets running and starts LoadingTimeoutThread, which posts
 * MSG_HIDE_LOADING to handler after about 15 seconds if running is still set. hide clears running
 * and dismisses the dialog. Both methods synchronize on this instance.
 */
package app.album;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;

@SuppressWarnings("WeakerAccess")
public final class LoadingDialog
{
	/**
	 * 载入对话框
	 */

	private Dialog dialog;
	Context context;
	boolean running;
	/**
	 * The handler is created with the object, so it binds to the constructing thread's Looper, and
	 * a timeout-driven hide runs on that thread.
	 */
	Handler handler = new LoadingHandler(this);

	public LoadingDialog(Context context)
	{
		this.context = context;
		dialog = null;
		running = false;
	}

	// 前端等待，关闭 dialog
	public final synchronized void hide()
	{
		running = false;
		if (dialog == null) return;
		if (dialog.isShowing()) dialog.dismiss();
	}

	// 前端等待，显示 dialog
	public final synchronized void show()
	{
		// 初始化标志
		running = true;

		// 初始化，检测
		if (dialog == null) dialog = new Dialog(context, R.style.mmm);
		if (dialog.isShowing()) dialog.dismiss();

		// 前端等待代码片段，不占用参数
		View w = LayoutInflater.from(context).inflate(R.layout.dhk_bar, null);

		// 重新创建弹窗
		dialog = new Dialog(context, R.style.mmm);

		// 设定整个弹窗的属性
		dialog.setContentView(w);
		android.view.WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.width = -2;
		params.height = -2;
		dialog.getWindow().setAttributes(params);

		// 按键监听器
		dialog.setOnKeyListener(new BusyKeyListener(this));

		// 显示
		dialog.show();

		// 开启等待窗口关闭线程
		new LoadingTimeoutThread(this).start();
	}
}
