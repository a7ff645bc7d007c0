/*
 * Dispatches messages for sjw_xhxc by what and arg1, turning grid actions, dialog answers,
 * background task results and progress requests into new screens, list updates and new tasks.
 * MSG_TASK_DONE with arg1 1 and 3 matches what ListLoadThread and ContactSyncThread send. Several
 * checks are independent, so one message can match more than one.
 */
package app.album;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;

final class XhxcHandler extends Handler {
	final sjw_xhxc activity;

	XhxcHandler(sjw_xhxc activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		String result;
		// obj must be a non-null command string, and arg2 a valid row in beautyAdapter.items for
		// the two row actions; "topage" and "tochat" both use that row's "p5" value.
		if (msg.what == AppUtil.MESSAGE_WHAT && msg.arg1 == AppUtil.ARG_PAIR_GRID) {
			result = (String) msg.obj;
			if(result.equals("topage")){
				String mem = (String) ((HashMap) activity.beautyAdapter.items.get(msg.arg2)).get("p5");
				Intent intent = new Intent();
				intent.setClass(activity.context, sjw_page.class);
				intent.putExtra("lj", "0");
				intent.putExtra("type", 20);
				intent.putExtra("mem", mem);
				activity.startActivity(intent);
			}
			if(result.equals("tochat")){
				String mem = (String) ((HashMap) activity.beautyAdapter.items.get(msg.arg2)).get("p5");
				activity.alertHelper.showProfileCardDialog(((HashMap) activity.beautyAdapter.items.get(msg.arg2)), mem, AppUtil.MSG_DIALOG_RESULT);
			}
			if(result.equals("getmore")){
				sjw_xhxc.loadPage(activity, "2");
			}
		}
		// showProfileCardDialog is given MSG_DIALOG_RESULT, so its answers arrive here; obj is
		// cast to the member string sent to the chat as "shemem" with chat type "13".
		if(msg.what == AppUtil.MSG_DIALOG_RESULT && msg.arg1 == 1){
			String shemem = (String) msg.obj;
			Intent intent = new Intent();
			intent.setClass(activity.context, sjw_chat_new.class);
			intent.putExtra("shemem", shemem);
			intent.putExtra("group", AppUtil.CHAT_GROUP);
			intent.putExtra("qjpos", "校花校草");
			intent.putExtra("qunna", "校花校草");
			intent.putExtra("qunsn", activity.topSubtitle);
			intent.putExtra("chattype", "13");
			activity.startActivity(intent);			
		}		
		
		if(msg.what == AppUtil.MSG_TASK_DONE){
			if(msg.arg1 == 1){
				activity.progressDialog.hide();
				// The loaded list (null: keep the old one) and the page size, set right before the
				// list view hears of them
				if(msg.obj != null) activity.beautyAdapter.items = (ArrayList) msg.obj;
				activity.beautyAdapter.pageSize = msg.arg2;
				activity.beautyAdapter.notifyDataSetChanged();
			}
			// arg1 2 and 3 both hide progress and reload the second list; only 2 shows a toast
			// first.
			if(msg.arg1 == 2){
				activity.progressDialog.hide();
				activity.alertHelper.showToast("展示成功");
				sjw_xhxc.reloadSecondList(activity);
			}
			if(msg.arg1 == 3){//设置学校成功
				activity.progressDialog.hide();
				sjw_xhxc.reloadSecondList(activity);
			}
		}		
		// For both pickers obj must be a String[]; it goes unchanged to startSubmit or
		// startSelection.
		if(msg.what == AppUtil.MSG_PERIOD_PICKED && msg.arg1 == 1){
			String[] param = (String[]) msg.obj;
			sjw_xhxc.startSubmit(activity, param);
		}
		if(msg.what == AppUtil.MSG_SCHOOL_PICKED && msg.arg1 == 1){
			String[] param = (String[]) msg.obj;
			sjw_xhxc.startSelection(activity, param);
		}
		// Progress is hidden on every MSG_HIDE_PROGRESS, whether or not a list came with it.
		if(msg.what == AppUtil.MSG_HIDE_PROGRESS) activity.progressDialog.hide();
		// A pull-to-refresh reply (loadCampusList) comes as obj; null keeps the old list.
		if(msg.what == AppUtil.MSG_HIDE_PROGRESS && msg.obj != null){
			activity.beautyAdapter.items = (ArrayList) msg.obj;
			activity.beautyAdapter.notifyDataSetChanged();
		}
		if(msg.what == AppUtil.MSG_DEBUG_EVENT && msg.arg1 == 1){
			// Debug toast showing the event code from arg2 along with the activity's pageIndex and
			// pageSize.
			activity.alertHelper.showToast("事件："+ String.valueOf(msg.arg2) + ",首行:" + String.valueOf(activity.pageIndex) + ",末行:" + String.valueOf(activity.pageSize));	
		}
		if(msg.what == AppUtil.MSG_SHOW_PROGRESS) activity.progressDialog.show();
	}	

}
