package app.album;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

/**
 * Item actions carry a String command in obj and the row index in arg2. Member ids are read from
 * key "p5".
 */
final class XhxcHandler extends Handler {
	final sjw_xhxc activity;

	XhxcHandler(sjw_xhxc this$0) {
		activity = this$0;
	}

	@Override
	public final void handleMessage(Message msg) {
		String result;
		if (msg.what == AppUtil.MSG_ITEM_ACTION && msg.arg1 == AppUtil.FROM_XHXC) {
			result = (String) msg.obj;
			if(result.equals("topage")){
				String mem = (String) ((HashMap) activity.adapter.items.get(msg.arg2)).get("p5");
				Intent intent = new Intent();
				intent.setClass(activity.context, sjw_page.class);
				intent.putExtra("lj", "0");
				intent.putExtra("type", 20);
				intent.putExtra("mem", mem);
				activity.startActivity(intent);
			}
			if(result.equals("tochat")){
				String mem = (String) ((HashMap) activity.adapter.items.get(msg.arg2)).get("p5");
				activity.dialogs.showMemberCard(((HashMap) activity.adapter.items.get(msg.arg2)), mem, AppUtil.MSG_DIALOG_RESULT);
			}
			if(result.equals("getmore")){
				sjw_xhxc.access$100(activity, "2");
			}
		}
		// Here obj is a member id String, unlike the String[] used for the other dialog results.
		if(msg.what == AppUtil.MSG_DIALOG_RESULT && msg.arg1 == 1){
			String shemem = (String) msg.obj;
			Intent intent = new Intent();
			intent.setClass(activity.context, sjw_chat_new.class);
			intent.putExtra("shemem", shemem);
			intent.putExtra("group", AppUtil.CHAT_GROUP);
			intent.putExtra("qjpos", "校花校草");
			intent.putExtra("qunna", "校花校草");
			intent.putExtra("qunsn", activity.schoolSn);
			intent.putExtra("chattype", "13");
			activity.startActivity(intent);			
		}		
		
		// arg1 says which task finished. 1 is the list load (ListLoadThread), 2 is the show
		// action, and 3 is the school update (ContactSyncThread). Every branch hides the progress
		// dialog.
		if(msg.what == AppUtil.MSG_TASK_DONE){
			if(msg.arg1 == 1){
				activity.progress.dismiss();
				activity.adapter.notifyDataSetChanged();
			}
			if(msg.arg1 == 2){
				activity.progress.dismiss();
				activity.dialogs.showMessage("展示成功");
				// After a successful show or school change, the list is reloaded.
				sjw_xhxc.access$1600(activity);
			}
			if(msg.arg1 == 3){//设置学校成功
				activity.progress.dismiss();
				sjw_xhxc.access$1600(activity);
			}
		}		
		if(msg.what == AppUtil.MSG_PERIOD_PICKED && msg.arg1 == 1){
			String[] param = (String[]) msg.obj;
			sjw_xhxc.access$200(activity, param);
		}
		if(msg.what == AppUtil.MSG_SCHOOL_PICKED && msg.arg1 == 1){
			String[] param = (String[]) msg.obj;
			sjw_xhxc.access$400(activity, param);
		}
		if(msg.what == AppUtil.MSG_HIDE_PROGRESS) activity.progress.dismiss();
		// Shows the event code and the visible row range, for debugging.
		if(msg.what == AppUtil.MSG_DEBUG_EVENT && msg.arg1 == 1){
			activity.dialogs.showMessage("事件："+ String.valueOf(msg.arg2) + ",首行:" + String.valueOf(activity.firstVisibleRow) + ",末行:" + String.valueOf(activity.lastVisibleRow));	
		}
		if(msg.what == AppUtil.MSG_SHOW_PROGRESS) activity.progress.show();
	}	

}
