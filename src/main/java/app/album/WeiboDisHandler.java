/*
 * Dispatches messages for sjw_weibodis by what and arg1. Item actions from FROM_WEIBO_DIS carry a
 * command string in obj and a row index in arg2, which must be valid for weiboAdapter.items. A
 * dialog answer with arg1 1 may start the refresh, and MSG_TASK_DONE with arg1 1 shows a toast.
 */
package app.album;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;

final class WeiboDisHandler extends Handler {
	final sjw_weibodis activity;

	WeiboDisHandler(sjw_weibodis activity) {
		this.activity = activity;
	}

		@Override
		public final void handleMessage(Message msg)
		{
			String[] result;
			if(msg.what == AppUtil.MSG_ITEM_ACTION && msg.arg1 == AppUtil.FROM_WEIBO_DIS){
				String type = (String)msg.obj;
				if(type.equals("DEL")){
					String hfnr = (String) ((HashMap) activity.weiboAdapter.items.get(msg.arg2)).get("p13");
					sjw_weibodis.removeItem(activity, hfnr, msg.arg2);	
				}
				if(type.equals("SELECT")){
					// friendMember is stored before the dialog opens; FriendRequestThread2 reads
					// it when it posts the request.
					activity.friendMember = (String) ((HashMap) activity.weiboAdapter.items.get(msg.arg2)).get("p12");
					activity.alertHelper.showListDialog("请求添加该校友为好友", "", new String[]{"确定","取消"},AppUtil.MSG_DIALOG_RESULT,1);
				}				
				if(type.equals("DIS")){
					ArrayList<String> ps = new ArrayList<String>();
					// Checks keys "p4" through "p11", eight photo slots, and keeps only names
					// findLocalFile resolves, so the viewer opens at index 0 with local files
					// only.
					for(int i = 4;i<12;i++){
						String photoName = (String) ((HashMap) activity.weiboAdapter.items.get(msg.arg2)).get("p" + String.valueOf(i));
						if(AppUtil.findLocalFile(photoName,activity.context) != null){
							ps.add(photoName);
						}
					}
					Intent intent = new Intent();
					intent.setClass(activity.context, photolist.class);
					intent.putStringArrayListExtra("adp", ps);
					intent.putExtra("pos", 0);
					activity.startActivity(intent);
				}				
			}
			if(msg.what == AppUtil.MSG_DIALOG_RESULT && msg.arg1 == 1){
				result = (String[]) msg.obj;
				if(result != null && result.length > 0){
					// Only the "确定" choice starts the refresh; any other answer, or a null or
					// empty array, does nothing.
					if(result[0].equals("确定")){
						sjw_weibodis.startRefresh(activity);
					}
				}
			}			
			if(msg.what == AppUtil.MSG_TASK_DONE && msg.arg1 == 1){
				activity.alertHelper.showToast("添加好友请求已经提交到服务器，正在等待对方同意");				
			}		
		}

}
