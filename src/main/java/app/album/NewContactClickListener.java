/*
 * Drives a screen whose depth is held in activity.level. Back from level 1 closes the screen, from
 * level 2 it returns to the menu, and from level 3 it returns to the list titled by personaldtBtn;
 * then level drops by one. The edit button offers a list dialog chosen by level, the group
 * button's text and startsort. The two group buttons swap the list's adapter and set startsort.
 * Every branch calls refreshView.
 */
package app.album;

import android.view.View;

//按钮监听器
final class NewContactClickListener implements View.OnClickListener {
	
	final mhd_new_txl activity;
	
	NewContactClickListener(mhd_new_txl activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		
		
		if(this.activity.fanhui.equals(v))
		{
			activity.refreshView();
			if(activity.level==1)
			{
				activity.finish();
			}
			
			if(activity.level==2)
			{
				activity.menuLayout.setVisibility(View.VISIBLE);
				activity.listView.setVisibility(View.GONE);
				activity.groupLayout.setVisibility(View.GONE);
				activity.txl.setText("");	
				activity.txlbj.setVisibility(View.INVISIBLE);
			}
			
			if(activity.level==3)
			{
				activity.menuLayout.setVisibility(View.GONE);
				activity.listView.setVisibility(View.VISIBLE);
				activity.groupLayout.setVisibility(View.VISIBLE);
					activity.txl.setText(activity.personaldtBtn.getText().toString());
					activity.listView.setAdapter(activity.personaldtAdapter);
			}
			// Lowered only after all three checks, so one back press runs exactly one branch.
			activity.level=activity.level-1;
		}
		
		
		
		if(this.activity.txlbj.equals(v))
		{
			// The offered choices depend on the group button text, pageState and firstRun. Every
			// dialog here passes MSG_MENU_ITEM and 1.
			String type=activity.personaldtBtn.getText().toString();
			
			// At level 2, "亲密关系" offers member management when startsort is set and posting
			// otherwise, while "通信录" offers posting only when startsort is clear. Level 3 always
			// offers deletion.
			if(activity.level==2&&type.equals("亲密关系"))
			{
				if(activity.startsort)
				{
					activity.msgManager.showListDialog("亲密关系管理", "", new String[]{"通过DD号增加成员","通过电话号码增加成员","删除成员","邀请别人加入"}, AppUtil.MSG_MENU_ITEM, 1);
				}
				if(!activity.startsort)
				{
					activity.msgManager.showListDialog("发布动态", "", new String[]{"发布动态"}, AppUtil.MSG_MENU_ITEM, 1);
				}
			}
			
			if(activity.level==2&&type.equals("通信录"))
			{
				if(!activity.startsort)
				{
					activity.msgManager.showListDialog("发布动态", "", new String[]{"发布动态"}, AppUtil.MSG_MENU_ITEM, 1);
				}
			}
			
			if(activity.level==3)
			{
				activity.msgManager.showListDialog("删除动态", "", new String[]{"删除动态"}, AppUtil.MSG_MENU_ITEM, 1);
			}
			activity.refreshView();
		}
		
		if(this.activity.personalBtn.equals(v))
		{
			activity.sendUpdateBroadcast();
			activity.listView.setAdapter(activity.personaldtAdapter);
			activity.refreshAdapters();
			activity.txlbj.setVisibility(View.VISIBLE);
			// personalBtn clears startsort and personaldtBtn sets it, which decides the choices
			// txlbj offers later.
			activity.startsort=false;
			activity.refreshView();
		}
		
		
		if(this.activity.personaldtBtn.equals(v))
		{
			// Showing the contact adapter hides the edit button, and with startsort set, "通信录" has
			// no dialog to offer.
			if(activity.personaldtBtn.getText().toString().equals("通信录"))
			{
				activity.listView.setAdapter(activity.contactAdapter);
				activity.txlbj.setVisibility(View.GONE);
			}else{
				activity.listView.setAdapter(activity.personalAdapter);
				activity.txlbj.setVisibility(View.VISIBLE);
			}
			activity.startsort=true;
			activity.refreshView();
		}
		
	}
}
