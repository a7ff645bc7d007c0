/*
 * Handler that receives SchoolDialog's download signals. MSG_SHOW_LOADING opens the loading
 * window. MSG_HIDE_LOADING closes it, rebuilds schoolSpinner's adapter from owner.schools, shows
 * the select row, hides the add row, and resets mode to "1" so confirm reads the spinner.
 */
package app.album;

import android.os.Handler;
import android.os.Message;
import android.widget.ArrayAdapter;

/**
 * SchoolDialog 专用
 */

final class SchoolHandler extends Handler
{
	final SchoolDialog owner;

	SchoolHandler(SchoolDialog owner)
	{
		this.owner = owner;
	}

	public final void handleMessage(Message msg)
	{
		if (msg.what == AppUtil.MSG_SHOW_LOADING) owner.showLoading();
		if (msg.what == AppUtil.MSG_HIDE_LOADING)
		{
			// 关闭等待窗口
			owner.hideLoading();
			// 更新学校名称数组
			owner.schoolAdapter = new ArrayAdapter(owner.context, android.R.layout.simple_spinner_item, owner.schools);
			owner.schoolAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			owner.schoolSpinner.setAdapter(owner.schoolAdapter);
			owner.selectLayout.setVisibility(0);
			owner.addLayout.setVisibility(8);
			if (owner.autoSave)
			{
				// When autoSave is set, the yy-MM-dd HH:mm:ss stamp is both displayed and stored,
				// so the next show2 shows it.
				String time = AppUtil.formatDate("yy-MM-dd HH:mm:ss");
				// 显示刷新时间
				owner.updateTime.setText(time);
				// 写入存储
				owner.dbHelper.setConfigValue(AppUtil.KEY_REFRESH_TIME, time);

			}
			owner.mode = "1";
		}
	}
}
