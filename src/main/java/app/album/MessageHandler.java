package app.album;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Runs every block whose condition matches; the checks are independent ifs, so one message can
 * meet more than one.
 */
final class MessageHandler extends Handler{
	final sjw_findpy1 activity;
	MessageHandler(sjw_findpy1 activity){
		this.activity=activity;
	}
	@Override
	public void handleMessage(Message msg) {
		if(msg.what==AppUtil.MSG_TIME_OK && msg.arg1==1){
			activity.contentLayout.setVisibility(View.GONE);
			activity.editButton.setVisibility(View.VISIBLE);
			activity.listView.setVisibility(View.VISIBLE);
			// arg2 is scaled by 1000 and sent as text, so 5 becomes "5000".
			int distance=msg.arg2*1000;
			activity.loadClassList(distance+"");
		}
		if(msg.what==AppUtil.MSG_SEARCH_AREA_RESULT){
			if(msg.arg1==1){
				// The areas are joined with "-" and split on "-" again when the picker reopens, so
				// an area name must not contain "-". {"a","b","c"} is stored as "a-b-c".
				String[] values = (String[]) msg.obj;
				String areas=values[0];
				for(int i=1;i<values.length;i++){
					areas+="-"+values[i];
				}
				activity.requester.setConfigValue(AppUtil.KEY_SCHOOL_LIST, areas);
				activity.contentLayout.setVisibility(View.GONE);
				activity.editButton.setVisibility(View.VISIBLE);
				activity.listView.setVisibility(View.VISIBLE);
				activity.loadPeople(values);
			}
		}
		if(msg.what==AppUtil.MSG_LIST_UPDATE){
			// arg2==1 replaces the list, any other value appends to it
			if(msg.arg1==1){
				activity.loader.hide();
				if(msg.arg2==1){
					// The adapter now holds the same list object as activity.results.
					activity.schoolAdapter.items=activity.results;
					activity.schoolAdapter.notifyDataSetChanged();
				}else{
					activity.schoolAdapter.appendItems(activity.results);
					activity.schoolAdapter.notifyDataSetChanged();
				}
			}
			if(msg.arg1==2){
				activity.loader.hide();
				if(msg.arg2==1){
					activity.schoolAdapter.items=activity.results;
				}else{
					activity.schoolAdapter.appendItems(activity.results);
				}
				
				// Restores unread markers from app.mapB. The key p1+"msg"+userTag must match
				// the one cleared when a chat opens. A value of "0" means nothing unread, so it is
				// skipped.
				for(int i=0;i<activity.schoolAdapter.items.size();i++){
					String oid=(String)((HashMap)activity.schoolAdapter.items.get(i)).get("p1");
					if(oid!=null){
						String flag=oid+"msg"+AppUtil.userTag(activity.app.loginName);
						if(activity.app.mapB.containsKey(flag)){
							String value=(String)activity.app.mapB.get(flag);
							if(!value.equals("0")){
								((HashMap)activity.schoolAdapter.items.get(i)).put("msgnew", value);
							}
						}
					}
				}
				activity.schoolAdapter.notifyDataSetChanged();
			}
			if(msg.arg1==3){
				activity.loader.hide();
				// p5 is written by SchoolInfoThread only when its reply had a school id. Otherwise
				// the value from an earlier run, or null, is used.
				String areaCode=(String)activity.app.infoMap.get("p5");
				activity.loadSchoolInfo(areaCode, "1");
			}
		}
		if(msg.what==AppUtil.MSG_ITEM_CLICK){
			if(msg.arg1==AppUtil.MSG_TAG_ACTION){
				String tag=(String) msg.obj;
				if(tag.equals("tochat")){
					// arg2 is the row index in schoolAdapter.items.
					String oid=(String)((HashMap)activity.schoolAdapter.items.get(msg.arg2)).get("p1");
					// Clears the marker in both the row and mapB, so the next arg1==2 refresh
					// does not bring it back.
					((HashMap)activity.schoolAdapter.items.get(msg.arg2)).put("msgnew", "0");
					activity.app.mapB.put(oid+"msg"+AppUtil.userTag(activity.app.loginName), "0");
					activity.schoolAdapter.notifyDataSetChanged();
					Intent intent=new Intent();
					intent.setClass(activity, sjw_chat_new.class);
			 		intent.putExtra("shemem", oid);
			 		intent.putExtra("group", AppUtil.GROUP_TAG);
			 		intent.putExtra("qjpos", "学校那些事");
			 		intent.putExtra("qunsn", activity.app.phone);
			 		intent.putExtra("qunna", (String)activity.app.infoMap.get("p4"));
			 		intent.putExtra("chattype", "1");
			 		activity.startActivity(intent);
				}
				if(tag.equals("msg")){
					String oid=(String)((HashMap)activity.schoolAdapter.items.get(msg.arg2)).get("p1");
		    	    Intent intent=new Intent();
		    	    intent.setClass(activity.context, sjw_page.class);
		    	    intent.putExtra("lj", "0");
		    	    intent.putExtra("type", 20);
		    	    intent.putExtra("mem",oid);
		    	    activity.startActivity(intent);
				}
				if(tag.equals("getmore")){
					activity.loadSchoolInfo(activity.app.phone, "2");
				}
			}
			if(msg.arg1==AppUtil.SOURCE_MENU){
				activity.pageNum=2;
				String txt=(String)((HashMap)activity.menuAdapter.items.get(msg.arg2)).get("txt");
				if(txt.equals("邂逅")){
					// Radius choices in kilometres, matching the picker's unit label.
					int[] keys={1,2,5,10,20,50,100,500,1000,2000,5000,10000};
					activity.toaster.showSeekDialog("邂逅", "邂逅范围", "公里", keys, AppUtil.MSG_TIME_OK);
					activity.pageCount=1;
				}
				if(txt.equals("寻觅")){
					// Reads the "-"-joined list stored after an area search.
					String areaString=activity.requester.getConfigValue(AppUtil.KEY_SCHOOL_LIST);
					String[] area=areaString.split("-");
					activity.toaster.showFilterSettingsDialog(AppUtil.MSG_SEARCH_AREA_RESULT, area);
					activity.pageCount=2;
				}
			}
			if(msg.arg1==AppUtil.SOURCE_WEIBO){
				String p3=(String) msg.obj;
				if(p3.equals("SELECT")){
					String p2=(String)((HashMap)activity.gridAdapter.items.get(msg.arg2)).get("p12");
					sjw_findpy1.openWeibo(activity, p2, "7");
				}
				if(p3.equals("DIS")){
					ArrayList<String> urls=new ArrayList<String>();
					// Photo fields p4 to p11. Only those that resolvePhoto accepts are shown, and
					// the viewer opens at the first of them.
					for(int i=4;i<12;i++){
						String orgUrl=(String)((HashMap)activity.gridAdapter.items.get(msg.arg2)).get("p"+String.valueOf(i));
						if(AppUtil.resolvePhoto(orgUrl, activity.context)!=null){
							urls.add(orgUrl);
						}
					}
					Intent intent=new Intent();
					intent.setClass(activity.context, photolist.class);
					intent.putStringArrayListExtra("adp", urls);
					intent.putExtra("pos", 0);
					activity.startActivity(intent);
				}
			}
			if(msg.arg1==AppUtil.SRC_MSG_CENTER){
				String[] values=(String[]) msg.obj;
				// values[1] holds the operation name.
				String op=values[1];
				if(op.equals("SEL")){
					// Rows in listAdapter keep their id in p5, not p1.
					String oid=(String)((HashMap)activity.listAdapter.items.get(msg.arg2)).get("p5");
					activity.app.mapB.put(oid+"msg"+AppUtil.userTag(activity.app.loginName), "0");
					Intent intent=new Intent();
					intent.setClass(activity, sjw_chat_new.class);
			 		intent.putExtra("shemem", oid);
			 		intent.putExtra("group", AppUtil.GROUP_TAG);
			 		intent.putExtra("qjpos", "学校那些事");
			 		intent.putExtra("qunsn", activity.app.phone);
			 		intent.putExtra("qunna", (String)activity.app.infoMap.get("p4"));
			 		intent.putExtra("chattype", "1");
			 		activity.startActivity(intent);
				}
				if(op.equals("LONG")){
					// Stores the target for the confirm dialog. MSG_RELOAD with arg1==1 then calls
					// removeClass, which uses these fields.
					activity.schoolGroupId=(String)((HashMap)activity.listAdapter.items.get(msg.arg2)).get("p5");
					activity.cacheKey=activity.schoolId;
					activity.removeIndex=msg.arg2;
					activity.toaster.showConfirmDialog("是否删除", "点击删除，将删除与对方的所有聊天记录，点击返回，则不删除任何内容", "删除", "返回", AppUtil.MSG_RELOAD, false);
				}
			}
		}
				
		if(msg.what==AppUtil.MSG_SCHOOL_RESULT){
			if(msg.arg1==1){
				String[] values = (String[]) msg.obj;
				sjw_findpy1.searchPeople(activity, values);
			}
		}
		if(msg.what==AppUtil.MSG_SHOW_LOADING){
			activity.loader.show();
		}
		if(msg.what==AppUtil.MSG_HIDE_LOADING){
			activity.loader.hide();
			// The pulled list (loadFindList), given to the adapter on the UI thread
			if(msg.obj!=null){
				activity.schoolAdapter.items=(ArrayList)msg.obj;
				activity.schoolAdapter.notifyDataSetChanged();
			}
		}
		if(msg.what==AppUtil.MSG_RELOAD){
			if(msg.arg1==1){
				sjw_findpy1.removeMessage(activity);
			}
		}
	
	}
}
