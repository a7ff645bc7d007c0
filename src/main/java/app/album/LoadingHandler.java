package app.album;

import android.os.Handler;
import android.os.Message;

final class LoadingHandler extends Handler
{
	// 成员变量
	final LoadingDialog owner;

	// 构造方法
	LoadingHandler(LoadingDialog Owner)
	{
		owner = Owner;
	}

	// 启动处理方法
	public final void handleMessage(Message msg)
	{
		if (msg.what == AppUtil.MSG_HIDE_LOADING) owner.hide();
	}
}
