/*
 * Handles SchoolDialog's confirm button. It reads the spinners, radios and text inputs and packs
 * them into an eight-string array sent as msg.obj. It then saves the chosen location and school to
 * the config store and dismisses the picker.
 */
package app.album;

import android.os.Message;
import android.view.View;

/**
 * SchoolDialog 专用
 */

final class SchoolConfirmListener implements View.OnClickListener
{
	// 成员变量
	final SchoolDialog owner;
	private final int arg1;
	private final int what;
	private final int arg2;

	// 构造方法
	SchoolConfirmListener(SchoolDialog owner, int what, int commandType)
	{
		this.owner = owner;
		this.what = what;
		this.arg1 = commandType;
		arg2 = 1;
	}

	// 执行方法
	public final void onClick(View v)
	{
		// 构造消息
		Message msg = new Message();
		msg.what = what;
		msg.arg1 = arg1;
		msg.arg2 = arg2;
		String a1 = owner.identitySpinner.getSelectedItem().toString();
		String a2 = owner.citySpinner.getSelectedItem().toString();
		String a3 = owner.districtSpinner.getSelectedItem().toString();
		// The level stays "1" when neither radio is checked. The middle-school radio is tested
		// last.
		owner.level = "1";
		if (owner.levelUniversity.isChecked()) owner.level = "大学";
		if (owner.levelMiddle.isChecked()) owner.level = "中学";

		String sex;
		if (owner.sexMale.isChecked()) sex = "男性"; else sex = "女性";

		// 数据
		String[] items;
		// Mode "1" takes the school name from schoolSpinner, and any other mode takes it from the
		// typed schoolInput. The array order is school, class, mode, the three spinner values,
		// level, sex.
		if (owner.mode.equals("1"))
			items = (new String[]{owner.schoolSpinner.getSelectedItem().toString(), owner.classInput.getText().toString(), owner.mode, a1, a2, a3, owner.level, sex});
		else
		{
			items = (new String[]{owner.schoolInput.getText().toString(), owner.classInput.getText().toString(), owner.mode, a1, a2, a3, owner.level, sex});
		}

		msg.obj = items;

		// 发送信息
		AppUtil.dispatchMessage(msg, owner.context, owner.type);

		// 保存学校设置
		{
			// The value is saved as a1-a2-a3-school, the four-part form that SchoolDialog splits
			// on "-" to restore. A name containing "-" yields more parts and is not restored.
			owner.dbHelper.setConfigValue(AppUtil.KEY_PREFIX + "ui_shezhixuexiao", items[3] + "-" + items[4] + "-" + items[5] + "-" + items[0]);
		}

		// 关闭对话框
		owner.dialog.dismiss();
	}
}
