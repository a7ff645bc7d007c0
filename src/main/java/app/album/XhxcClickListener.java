/*
 * Routes clicks by comparing the view with each sjw_xhxc button in turn. Back finishes the
 * activity; beautyButton opens a period picker with choices 1 to 10, answered as
 * MSG_PERIOD_PICKED; guyButton clears the new-message flag, count and marker, then opens
 * sjw_quanzi_ly for the current subtitle; topEditButton opens the school picker, answered as
 * MSG_SCHOOL_PICKED.
 */
package app.album;

import android.content.Intent;
import android.view.View;

final class XhxcClickListener implements View.OnClickListener {
	final sjw_xhxc activity;

	XhxcClickListener(sjw_xhxc activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if(activity.topBackButton.equals(v)) activity.finish();
		if(activity.beautyButton.equals(v)){
			int[] ints = {1,2,3,4,5,6,7,8,9,10};
			activity.alertHelper.showLeaveMessageDialog(activity.tipText, "有效期", "周","展示","放弃", ints, AppUtil.MSG_PERIOD_PICKED);
		}
		if(activity.guyButton.equals(v)){
			activity.app.newMessageFlag = 0;
			activity.newText.setVisibility(View.GONE);
			Intent intent = new Intent();
			intent.setClass(activity.context, sjw_quanzi_ly.class);
			intent.putExtra("ydsn", activity.topSubtitle);
			intent.putExtra("ydlx", "3");
			intent.putExtra("msglx", "2");
			intent.putExtra("ydmc", "");
			activity.app.newMessageCount = 0;
			activity.startActivity(intent);			
		}
		if(activity.topEditButton.equals(v)) activity.schoolDialog.show2(AppUtil.SCHOOL_TYPES, "选择学校", "", "设置", AppUtil.MSG_SCHOOL_PICKED, 1);
	}

}
