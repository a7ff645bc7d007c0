/*
 * Shows a find screen built from a MyListView with FindAdapter, a two-entry menu, a message list
 * adapter and a photo grid adapter. onCreate reads the "flag" extra; for "school" it resolves a
 * school code into app.phone from the local database or app.infoMap, may broadcast a service
 * command asking for school data, and starts a lookup thread. Each loader method shows the loading
 * dialog and then starts a thread class for the request. app.phone is shared application state,
 * set to "0" at creation and destroy; onResume reloads the grid from the database for the current
 * app.phone and refreshes counts.
 */
package app.album;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import wen.pub.sheng.MyListView;

public class sjw_findpy1 extends Activity {
	Button backButton,dingButton,editButton,tabButton1,tabButton2,newButton;
	MyListView listView;
	Context context;
	sjwapp app;
	HttpClient httpClient;
	LoadingDialog loader;
	DialogHelper toaster;
	AppDatabaseHelper requester;
	/**
	 * schoolId comes from app.infoMap "p23" and is the packet id in loadFindList; cacheKey and
	 * schoolGroupId select the row removeMessage deletes.
	 */
	String schoolId,cacheKey,flag,schoolGroupId;
	FindAdapter schoolAdapter;
	TextView newMsgView;
	MsgCenterAdapter listAdapter;
	String sortOrder;
	ArrayList results;
	int pageNum,pageCount,mode;
	LinearLayout contentLayout;
	private LinearLayout groupBar;
	TextView msgCountView;
	WeiboAdapter gridAdapter;
	SchoolDialog schoolDialog;
	private ListView findMenu;
	MenuAdapter menuAdapter;
	/**
	 * Must hold the position of the row to drop before removeMessage runs.
	 */
	int removeIndex;
	
	/**
	 * One listener serves the top buttons, both tab buttons and the new button.
	 */
	private View.OnClickListener clickListener = new FindPyClickListener(sjw_findpy1.this);
	  
	/**
	 * Public so thread and listener classes can post results to the UI thread.
	 */
	public Handler handler = new MessageHandler(sjw_findpy1.this);
	
	/**
	 * The start message is sent before the request and the done message always after it, with
	 * the result, which the handler gives the adapter on the UI thread. A null result leaves the
	 * adapter's earlier items in place.
	 */
	static void loadFindList(sjw_findpy1 activity) {
		activity.handler.sendEmptyMessage(AppUtil.MSG_SHOW_LOADING);
		// Packet items are app.phone, "32" and "1", sent under schoolId with code "589".
		ArrayList list = new ArrayList();
		list.add(activity.app.phone);
		list.add("32");
		list.add("1");
		byte[] packet = AppUtil.buildPacket(activity.schoolId, "589", AppUtil.buildHeader(null), list);
		// results is overwritten even when the call returns null.
		activity.results = activity.httpClient.postForList(packet, AppUtil.SERVER_HOST, AppUtil.SERVER_PORT);
		activity.handler.sendMessage(activity.handler.obtainMessage(AppUtil.MSG_HIDE_LOADING, activity.results));
	}
	
	/**
	 * The dialog is shown on the calling thread before SchoolInfoThread starts, so this must be
	 * called on the UI thread.
	 */
	static void searchPeople(sjw_findpy1 activity, String[] conditions) {
		activity.loader.show();
		new SchoolInfoThread(activity, conditions).start();
	}
	
	static void openWeibo(sjw_findpy1 activity, String member, String position) {
		Intent intent = new Intent();
		intent.setClass(activity.context, sjw_weibodis.class);
		intent.putExtra("mem", member);
		intent.putExtra("ppos", position);
		// The school code in app.phone goes along as the "ppg" extra.
		intent.putExtra("ppg", activity.app.phone);
		activity.startActivity(intent);
	}
	
	static void sendNotifyBroadcast(sjw_findpy1 activity) {
		// One-item data array sent with CMD_NOTIFY to whatever listens on SERVICE_ACTION.
		String datas[] = {AppUtil.NOTIFY_ARG};
		Intent intent = new Intent();
		intent.setAction(AppUtil.SERVICE_ACTION);
		intent.putExtra(AppUtil.EXTRA_COMMAND, AppUtil.CMD_NOTIFY);
		intent.putExtra(AppUtil.EXTRA_DATA, datas);
		activity.sendBroadcast(intent);
	}
	
	static void removeMessage(sjw_findpy1 activity) {
		// The list row is removed first, then the database row, then the list is redrawn.
		activity.listAdapter.items.remove(activity.removeIndex);
		activity.requester.deleteConversation(activity.cacheKey, activity.schoolGroupId);
		activity.listAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_findpy1);
		this.mode = 1;
		this.app = (sjwapp) getApplication();
		// Reset so the school branch and onResume start from a known value.
		this.app.phone = "0";
		this.context = this;
		this.toaster = new DialogHelper(context,AppUtil.FIND_TYPE,app);
		this.loader = new LoadingDialog(context);
		this.requester = new AppDatabaseHelper(this.context,AppUtil.DB_NAME);
		this.httpClient = new HttpClient(this.context);
		this.schoolId = (String)this.app.infoMap.get("p23");
		this.schoolDialog = new SchoolDialog(this.context,AppUtil.FIND_TYPE,this.app,this.requester);
		this.sortOrder = "1";
		this.pageNum = 1;
		this.pageCount = 1;
		this.msgCountView = (TextView)findViewById(R.id.sch1_msg2);
		this.newMsgView = (TextView)findViewById(R.id.sch1_msgnew);
		this.listView = (MyListView)findViewById(R.id.mylist);
		this.schoolAdapter = new FindAdapter(this.context, AppUtil.FIND_TYPE, app);
		// The message list adapter is filled from the database further down, not from the network.
		this.listAdapter = new MsgCenterAdapter(this.context,AppUtil.FIND_TYPE,app,20);
		this.listView.setListAdapter(this.schoolAdapter);
		this.listView.setDividerHeight(-1);
		
		this.findMenu = (ListView)findViewById(R.id.find_menu);
		this.menuAdapter = new MenuAdapter(this.context,AppUtil.FIND_TYPE,app);
		this.gridAdapter = new WeiboAdapter(this.context,AppUtil.FIND_TYPE,app);
		ArrayList fitems = new ArrayList();
		fitems.add("邂逅");fitems.add("寻觅");
		this.menuAdapter.setItems(fitems);
		this.findMenu.setAdapter(this.menuAdapter);
		this.contentLayout = (LinearLayout)findViewById(R.id.lin1);
		this.tabButton1 = (Button)findViewById(R.id.sch1_b1);
		this.tabButton2 = (Button)findViewById(R.id.sch1_b2);
		this.newButton = (Button)findViewById(R.id.sch1_xnew);
		this.backButton = (Button)findViewById(R.id.top_back);
		this.dingButton = (Button)findViewById(R.id.top_tuding);
		this.editButton = (Button)findViewById(R.id.top_edit);
		this.backButton.setOnClickListener(this.clickListener);
		this.dingButton.setOnClickListener(this.clickListener);
		this.editButton.setOnClickListener(this.clickListener);
		this.tabButton1.setOnClickListener(this.clickListener);
		this.tabButton2.setOnClickListener(this.clickListener);
		this.newButton.setOnClickListener(this.clickListener);
		
		Intent intent = getIntent();
		this.flag = intent.getStringExtra("flag");
		this.groupBar = (LinearLayout)findViewById(R.id.group_b);
		this.groupBar.setVisibility(View.GONE);
		// The "flag" extra must be present, since equals is called on it.
		if(this.flag.equals("school")){
			this.editButton.setVisibility(View.VISIBLE);
			this.groupBar.setVisibility(View.VISIBLE);
			this.contentLayout.setVisibility(View.GONE);
			this.editButton.setText("更换学校");
			this.listView.setVisibility(View.VISIBLE);
			// The user's school id from infoMap "p4", "0" when missing.
			String myschoolId = (String)this.app.infoMap.get("p4");
			if(myschoolId==null){
				myschoolId = "0";
			}
			this.app.phone = this.requester.getSchoolCode(myschoolId);
			// "0" from the database means no local code: p5 is used instead and, unless the school
			// id is also "0", the service is asked for that school's data with {"0","0",id}.
			if (this.app.phone.equals("0")){
				this.app.phone = (String)this.app.infoMap.get("p5");
				if(!myschoolId.equals("0")){
					String datas[] = {"0","0",myschoolId};
					Intent intent1 = new Intent();
					intent1.setAction(AppUtil.SERVICE_ACTION);
					intent1.putExtra(AppUtil.EXTRA_COMMAND, AppUtil.CMD_SCHOOL_DATA);
					intent1.putExtra(AppUtil.EXTRA_DATA, datas);
					sendBroadcast(intent1);
				}
			}
			// p5 may be absent, so null is folded back to "0".
			if(this.app.phone==null){
				this.app.phone = "0";
			}
			// The lookup runs only with a real code, using flag "1".
			if(!this.app.phone.equals("0")){
				loadSchoolInfo(this.app.phone,"1");
			}
		}
		if(this.app.scoreP>0){
			this.msgCountView.setVisibility(View.VISIBLE);
			this.msgCountView.setText(String.valueOf(this.app.scoreP));
		}else{
			this.msgCountView.setVisibility(View.GONE);
		}
		this.listView.setListListener(new FindListener(sjw_findpy1.this));
		// Integer.valueOf throws if the user key is not numeric; index 0 and values at or past
		// sizes.length are left alone, e.g. packId 3 with 10 sizes clears sizes[3].
		int packId = Integer.valueOf(AppUtil.toUserKey(this.app.loginName));
  		if(packId>0 && packId<this.app.sizes.length){
  			this.app.sizes[packId] = 0;
  		}
  		this.listAdapter.items = this.requester.getMessagesByPos(AppUtil.toUserKey(this.app.loginName),schoolId,1);
		// The unread badge is shown only for a positive count.
		int mesCount = this.requester.countUnreadMessages(AppUtil.toUserKey(this.app.loginName));
		if(mesCount>0){
			this.newMsgView.setVisibility(View.VISIBLE);
			this.newMsgView.setText(String.valueOf(mesCount));
		}else{
			this.newMsgView.setVisibility(View.GONE);
		}
		
		
	}
	/**
	 * The dialog is shown before FindByPositionThread starts, so this runs on the UI thread.
	 */
	final void loadSchoolInfo(String pCode,String flag)
	  {
		  this.loader.show(); 
		  new FindByPositionThread(sjw_findpy1.this,pCode,flag).start(); 
	  }  
	public final void refreshData() {
		 // Grid cells are a third of the screen width, e.g. 1080 gives 360; the steps match
		 // onResume.
		 this.gridAdapter.imageSize = AppUtil.getScreenWidth(this.context)/3;
		 this.gridAdapter.items = this.requester.getWeiboByPos("7",
	    			this.app.phone);
		 this.gridAdapter.markDateHeaders();
		 this.gridAdapter.notifyDataSetChanged();
	 }
	public final void loadClassList(String mSchool) {
	    this.loader.show(); 
	    new LocationSearchThread(sjw_findpy1.this,mSchool).start(); 
	}
	
	public final void loadPeople(String[] conditions) {
		this.loader.show();
		new AreaSearchThread(sjw_findpy1.this,conditions).start(); 
	}
		@Override
		public void onDestroy() {
			super.onDestroy();
			// Clears the shared code so other screens do not see this screen's school.
			this.app.phone = "0";
		}
		@Override
	    public void onResume() {
			super.onResume();
		  	this.gridAdapter.imageSize = AppUtil.getScreenWidth(this.context)/3;
			this.gridAdapter.items = this.requester.getWeiboByPos("7",
	    			this.app.phone);
			this.gridAdapter.markDateHeaders();
			this.gridAdapter.notifyDataSetChanged();
			// Counts are refreshed before the message list is redrawn.
			AppUtil.updateCounts(AppUtil.FIND_PAGE, this.app, this.requester);
			this.listAdapter.notifyDataSetChanged();
			}
		
	 
}
