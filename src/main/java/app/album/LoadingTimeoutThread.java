/*
 * Checks owner.running once a second, at most 15 times, and stops early once hide clears it. If
 * running is still set at the end, the thread posts MSG_HIDE_LOADING to owner.handler.
 */
package app.album;

import android.os.Message;

/**
 * LoadingDialog 专用
 */

final class LoadingTimeoutThread extends Thread
{
	final LoadingDialog owner;

	LoadingTimeoutThread(LoadingDialog owner)
	{
		this.owner = owner;
	}

	public final void run()
	{
		int count = 0;
		while ((count < 15) && owner.running)
		{
			// 每秒检查一次
			try
			{
				Thread.sleep(1000L);
			}
			catch (Exception ignored)
			{
			}
			count++;
		}
		if (owner.running)
		{
			Message msg = new Message();
			msg.what = AppUtil.MSG_HIDE_LOADING;
			msg.arg1 = 1;
			owner.handler.sendMessage(msg);
		}
	}
}
