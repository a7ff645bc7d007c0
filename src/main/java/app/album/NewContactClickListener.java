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
		
		
		// pageState works as a back stack. 3 returns to the group list, 2 returns to the menu, 1
		// closes, and each press lowers it by one.
		if(this.activity.backButton.equals(v))
		{
			// refreshView runs before the decrement, so it still sees the old pageState.
			activity.refreshView();
			if(activity.pageState==1)
			{
				activity.finish();
			}
			
			if(activity.pageState==2)
			{
				activity.menuLayout.setVisibility(View.VISIBLE);
				activity.contactList.setVisibility(View.GONE);
				activity.groupButtonLayout.setVisibility(View.GONE);
				activity.titleView.setText("");	
				activity.editButton.setVisibility(View.INVISIBLE);
			}
			
			if(activity.pageState==3)
			{
				activity.menuLayout.setVisibility(View.GONE);
				activity.contactList.setVisibility(View.VISIBLE);
				activity.groupButtonLayout.setVisibility(View.VISIBLE);
					activity.titleView.setText(activity.groupButton2.getText().toString());
					activity.contactList.setAdapter(activity.closeFriendGridAdapter);
			}
			activity.pageState=activity.pageState-1;
		}
		
		
		
		if(this.activity.editButton.equals(v))
		{
			// The offered choices depend on the group button text, pageState and firstRun. Every
			// dialog here passes REQUEST_MENU and 1.
			String type=activity.groupButton2.getText().toString();
			
			if(activity.pageState==2&&type.equals("亲密关系"))
			{
				// firstRun true offers member management, false offers posting.
				if(activity.firstRun)
				{
					activity.dataManager.showChoiceDialog("亲密关系管理", "", new String[]{"通过DD号增加成员","通过电话号码增加成员","删除成员","邀请别人加入"}, AppUtil.REQUEST_MENU, 1);
				}
				if(!activity.firstRun)
				{
					activity.dataManager.showChoiceDialog("发布动态", "", new String[]{"发布动态"}, AppUtil.REQUEST_MENU, 1);
				}
			}
			
			if(activity.pageState==2&&type.equals("通信录"))
			{
				if(!activity.firstRun)
				{
					activity.dataManager.showChoiceDialog("发布动态", "", new String[]{"发布动态"}, AppUtil.REQUEST_MENU, 1);
				}
			}
			
			if(activity.pageState==3)
			{
				activity.dataManager.showChoiceDialog("删除动态", "", new String[]{"删除动态"}, AppUtil.REQUEST_MENU, 1);
			}
			activity.refreshView();
		}
		
		// Shows the close-friend grid and clears firstRun, so edit then offers posting.
		if(this.activity.menuButton.equals(v))
		{
			activity.sendUpdateBroadcast();
			activity.contactList.setAdapter(activity.closeFriendGridAdapter);
			activity.refreshAdapters();
			activity.editButton.setVisibility(View.VISIBLE);
			activity.firstRun=false;
			activity.refreshView();
		}
		
		
		// Picks the adapter by the button text and sets firstRun, the opposite of what menuButton
		// does.
		if(this.activity.groupButton2.equals(v))
		{
			if(activity.groupButton2.getText().toString().equals("通信录"))
			{
				activity.contactList.setAdapter(activity.listAdapter);
				activity.editButton.setVisibility(View.GONE);
			}else{
				activity.contactList.setAdapter(activity.closeFriendAdapter);
				activity.editButton.setVisibility(View.VISIBLE);
			}
			activity.firstRun=true;
			activity.refreshView();
		}
		
	}
}
