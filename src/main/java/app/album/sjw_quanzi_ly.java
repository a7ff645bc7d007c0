/*
 * A message centre for one user, backed by the local store. Position-2 rows go to postAdapter in
 * the first list and position-1 rows go to replyAdapter in the second. The intent extra "ydlx"
 * picks the tab captions, and "msglx" chooses which single list is shown; both tab labels are
 * always hidden. onResume re-reads both lists from the store every time the screen comes forward.
 * deleteSelectedMessage expects msgType, itemPosition, msgId and replyId to already describe the
 * chosen entry.
 */
package app.album;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

public class sjw_quanzi_ly extends Activity{
	private Context context;
	private HttpClient cacheHelper;
	
	Button backButton;
	private Button editButton;
	
	TextView titleView;
	
	private ListView firstList;
	private ListView secondList;
	
	private TextView firstTabView;
	private TextView secondTabView;
	sjwapp app;
	LoadingDialog progressDialog;
	DialogHelper requestHelper;
	String shopId;
	String listType;
	AppDatabaseHelper settingsStore;
	/**
	 * Together with replyId, the key deleteConversation uses to remove the stored entry.
	 */
	String msgId;
	String msgType;
	
	String userId;
	String replyId;
	
	/**
	 * Index into whichever adapter msgType selects; it must be within that adapter's items.
	 */
	int itemPosition;
	
	private String msgListType;
	
	MsgCenterAdapter postAdapter;
	MsgCenterAdapter replyAdapter;
	
	private View.OnClickListener clickListener = new QuanziLyBackListener(this);
	public Handler handler = new QuanziLyItemHandler(this);
	
	// Removes the selected entry from its list and from the local store
	void deleteSelectedMessage()
	{
		// "20" matches the type given to replyAdapter. Any other value is treated as an entry of
		// the post list, while the store deletion is the same either way.
		if (msgType.equals("20"))
		{
			replyAdapter.items.remove(itemPosition);
			settingsStore.deleteConversation(msgId, replyId);
			replyAdapter.notifyDataSetChanged();	
		}
		else
		{
			postAdapter.items.remove(itemPosition);
			settingsStore.deleteConversation(msgId, replyId);
			postAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.act_quanzi_myly);
		
		itemPosition = 0;
		
		app = (sjwapp)getApplication();
		context = this;
		requestHelper = new DialogHelper(context,AppUtil.PAGE_QUANZI_LY,app);
		cacheHelper = new HttpClient(context);
		progressDialog = new LoadingDialog(context);
		
		userId = (String)app.infoMap.get("p23");
			
		settingsStore = new AppDatabaseHelper(context,AppUtil.DB_NAME);
		
		backButton = (Button)findViewById(R.id.top_back);
		editButton = (Button)findViewById(R.id.top_edit);
		backButton.setOnClickListener(clickListener);
		editButton.setOnClickListener(clickListener);
		
		firstList = (ListView)findViewById(R.id.quanzi_list1);
		secondList = (ListView)findViewById(R.id.quanzi_list2);
		
		firstTabView = (TextView)findViewById(R.id.quanzi_bt1);
		secondTabView = (TextView)findViewById(R.id.quanzi_bt2);
		
		titleView = (TextView)findViewById(R.id.top_title);
		
		// The trailing 10 and 20 mark the two adapters. 20 is the value deleteSelectedMessage
		// tests for.
		postAdapter = new MsgCenterAdapter(context,AppUtil.PAGE_QUANZI_LY,app,10);
		replyAdapter = new MsgCenterAdapter(context,AppUtil.PAGE_QUANZI_LY,app,20);
		
		
		postAdapter.viewMode = 1;
		
		firstList.setAdapter(postAdapter);
		secondList.setAdapter(replyAdapter);
		
		
        	Intent intent = getIntent();
			shopId = intent.getStringExtra("ydsn");
			listType = intent.getStringExtra("ydlx");
			msgListType = intent.getStringExtra("msglx");
			titleView.setText(intent.getStringExtra("ydmc"));
			
			// Values other than "1", "2" and "3" leave the captions from the layout.
			if (listType.equals("1"))
			{
				firstTabView.setText("我发布的留言");
				secondTabView.setText("别人给我的留言");
			}
				
			if (listType.equals("2"))
			{
				firstTabView.setText("我的泡泡");
				secondTabView.setText("别人给我的留言");
			}
				
			if (listType.equals("3"))
			{
				firstTabView.setText("我给别人的留言");
				secondTabView.setText("别人给我的留言");
			}
			
			
			
			// Position 2 rows for the logged-in id and userId. moveUnreadToTop reorders them
			// before the list is redrawn.
			postAdapter.items = settingsStore.getMessagesByPos(AppUtil.getUserId(app.loginName),userId,2);
			postAdapter.moveUnreadToTop();
			postAdapter.notifyDataSetChanged();
			
			replyAdapter.items = settingsStore.getMessagesByPos(AppUtil.getUserId(app.loginName),userId,1);
			replyAdapter.moveUnreadToTop();
			replyAdapter.notifyDataSetChanged();
			// "1" shows only the posts list; any other value shows only the replies list.
			if (msgListType.equals("1"))
			{
				firstList.setVisibility(View.VISIBLE);
				secondList.setVisibility(View.GONE);
				firstTabView.setVisibility(View.GONE);
				secondTabView.setVisibility(View.GONE);
			}
			else
			{
				secondList.setVisibility(View.VISIBLE);
				firstList.setVisibility(View.GONE);
				secondTabView.setVisibility(View.GONE);
				firstTabView.setVisibility(View.GONE);
			}
			
					
	}
	
	@Override
	public void onResume()   
    {   
         super.onResume(); 
         
         // Refreshes shared status under STATUS_QUANZI_LY before the lists are reloaded.
         AppUtil.refreshStatus(AppUtil.STATUS_QUANZI_LY,app,settingsStore);
         
         // Same queries as onCreate. Since onResume also runs right after onCreate, the lists are
         // read twice on first display.
         postAdapter.items = settingsStore.getMessagesByPos(AppUtil.getUserId(app.loginName),userId,2);
 		 postAdapter.moveUnreadToTop();
 		 postAdapter.notifyDataSetChanged();
 			
 		 replyAdapter.items = settingsStore.getMessagesByPos(AppUtil.getUserId(app.loginName),userId,1);
 		 replyAdapter.moveUnreadToTop();
 		 replyAdapter.notifyDataSetChanged();
    }   
}
