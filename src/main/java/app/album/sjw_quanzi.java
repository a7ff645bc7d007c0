/*
 * A venue list screen for a saved region, with two list kinds. The intent extra "lj" picks the
 * launch mode. "0" shows a two-entry menu sized to its content, while "1" and "2" switch the list
 * to grid mode and load club or bubble rows at once. The region comes from the settings store as a
 * dash-separated string; when none is saved, an area dialog is opened instead of loading. loadList
 * prefers rows cached in the local store and starts NearbyLoadThread only when the cache is empty.
 * Every start*Request method shows progressDialog before starting a worker thread that is handed
 * this activity.
 */
package app.album;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import wen.pub.sheng.MyListView;

public class sjw_quanzi extends Activity{
	String sourceType;
	String titleText;
	/**
	 * Mirrors the launch mode: 0 by default, 1 for the club list and 2 for the bubble list.
	 */
	int openType;
	/**
	 * Starts at 1 and becomes 2 when onCreate opens straight into a list.
	 */
	int viewMode;
	int selectedIndex;
	int lastIndex;
	/**
	 * Unread count taken from app.sizes for the current user in onCreate; it drives the badge in
	 * newMsgView.
	 */
	private int newMsgCount;
	
	ArrayList pendingList;
	ArrayList loadedList;
	ArrayList extraList;
	
	Button msgCenterButton;
	Button callButton;
	Button bubble1Button;
	Button bubble2Button;
	
	Button changeCityButton;
	
	LinearLayout firstBLayout;
	LinearLayout moreLayout;
	LinearLayout moreBLayout;
	
	LinearLayout videoLayout;
	LinearLayout fanLayout;
	
	Button hideButton;
	
	Context context;
	sjwapp app;
	AppDatabaseHelper settingsStore;
	
	private Button modeButton;
	private TextView newMsgView;
	
	private Button editButton;
	
	MyListView quanziList;
	
	LoadingDialog progressDialog;
	HttpClient cacheHelper;
	DialogHelper requestHelper;
	
	TextView addressView;
	TextView phoneView;
	TextView countView;	
	
	TextView titleView;
	TextView remarkView;
	
	Button backButton;
	Button topEditButton;
	
	ImageListAdapter galleryAdapter;
	GridView pubGallery;
	
	DatedListAdapter topicAdapter;
	MenuAdapter listAdapter;
	MessageListAdapter listLoader;
	
	Button filterButton;
	/**
	 * The id part of the saved region (second dash field). loadList does nothing while it equals
	 * "0".
	 */
	String regionId;
	String regionCode;
	String regionLabel;
	
	
	String cityId;
	String queryText;
	String launchType;
	boolean isFirstLoad;
	
	String sortKey;
	/**
	 * Created with the instance, so it exists before any worker thread started from onCreate can
	 * post to it.
	 */
	public Handler handler = new ShopMessageHandler(this);
    
    /**
     * typeId is only passed through to NearbyLoadThread. A listType of "1" reads club rows and any
     * other value reads bubble rows, both keyed by cityId and regionId.
     */
    void loadList(String typeId,String listType)
    {
    	if (!regionId.equals("0"))
    	{
    		if (listType.equals("1")) listLoader.items = settingsStore.getComplexValues(cityId, AppUtil.LIST_KEY_CLUB, regionId);
    		else listLoader.items = settingsStore.getComplexValues(cityId, AppUtil.LIST_KEY_BUBBLE, regionId); 
    		
    		String msg;
    		String wordNum;
    		if (listLoader.items.size() > 0)
    		{
    			for (int i=0;i<listLoader.items.size();i++)
    			{
    				// Builds the per-user unread key from the row's "p5" value, the literal "msg"
    				// and the user id. For example, p5 "12" and user id "7" give "12msg7"; a
    				// missing p5 becomes "null".
    				msg = new StringBuilder(String.valueOf((String)((HashMap)listLoader.items.get(i)).get("p5"))).append("msg").append(AppUtil.getUserId(app.loginName)).toString();
    				wordNum = "0";
    				
    				// Rows with no entry in app.mapB keep "wordnum" as "0", so every cached row
    				// ends up with the field set.
    				if (app.mapB.containsKey(msg)) wordNum = (String)app.mapB.get(msg);
    				
    				((HashMap)listLoader.items.get(i)).put("wordnum", wordNum);
    			}
    			
    			// arg1 1 and obj listType tell the handler which list to lay out from the cached
    			// rows. The return that follows skips the network load.
    			Message message = new Message();
	            message.what= AppUtil.MSG_LAYOUT;
	            message.arg1 = 1;
	            message.obj = listType;
	            handler.sendMessage(message);
    			
    			return;
        	}
	    	// Reached only when the store had no rows for this region; the dialog stays up until
	    	// the thread's result is handled.
	    	progressDialog.show();
	   		NearbyLoadThread task = new NearbyLoadThread(this,typeId,listType);
	   		task.start();
    	}
    }
    
    // The task receives the last three values in reverse order
    void startParamsRequest(String p1,String p2,String p3,String p4,String p5)
    {
    	progressDialog.show();
    	new WordFetchThread(this,p1,p2,p5,p4,p3).start();
    }
    
    /**
     * Shows the progress dialog, then hands both strings and the key array to a
     * FeedbackSendThread.
     */
    void startKeyListRequest(String p1,String p2,String[] keys)
    {
    	progressDialog.show();
    	new FeedbackSendThread(this,p1,p2,keys).start();
    }
    
    /**
     * Same pattern with a bare value array sent through ReportSendThread.
     */
    void startArrayRequest(String[] values)
    {
    	progressDialog.show();
    	new ReportSendThread(this,values).start();
    }
    
    void startArrayTypeRequest(String[] values,String p1)
    {
    	progressDialog.show();
    	new ReportTextSendThread(this,values,p1).start();
    }
	
	
	/**
	 * A single listener serves every clickable view, so it must tell views apart by the view it
	 * receives.
	 */
	public View.OnClickListener clickListener = new ShopClickListener(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState); 
		// Locks the screen to portrait, so the measured list height below is not recomputed on
		// rotation.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); 	
		setContentView(R.layout.act_quanzi);	
		
	
		
		viewMode = 1;
		pendingList = new ArrayList();
		loadedList = new ArrayList();
		openType = 0;
		selectedIndex = -1;
		
		// A missing extra counts as menu mode "0".
		launchType = getIntent().getStringExtra("lj");
		if(launchType==null){
			launchType = "0";
		} 
		
		sourceType = "1";
		
		moreLayout = (LinearLayout)findViewById(R.id.yd_more);
		moreBLayout = (LinearLayout)findViewById(R.id.yd_moreb);
		firstBLayout = (LinearLayout)findViewById(R.id.firstb);
		videoLayout = (LinearLayout)findViewById(R.id.qz_video);
		fanLayout = (LinearLayout)findViewById(R.id.qz_fanlie);
		
		backButton = (Button)findViewById(R.id.top_back);
		topEditButton = (Button)findViewById(R.id.top_edit);
		callButton = (Button)findViewById(R.id.yd_call);
		callButton.setOnClickListener(clickListener);
		
		topEditButton.setText("设置地区");
		
		filterButton = (Button)findViewById(R.id.md_tiaojian);
		editButton = (Button)findViewById(R.id.md_edit);
		
		bubble1Button = (Button)findViewById(R.id.bb1);
		bubble2Button = (Button)findViewById(R.id.bb2);
		
		modeButton = (Button)findViewById(R.id.ydpp);
		msgCenterButton = (Button)findViewById(R.id.yd_msgcenter);
		
		hideButton = (Button)findViewById(R.id.qz_yincang);
		changeCityButton = (Button)findViewById(R.id.chagecity);
		
		changeCityButton.setOnClickListener(clickListener);
		
		backButton.setOnClickListener(clickListener);
		topEditButton.setOnClickListener(clickListener);
		
		filterButton.setOnClickListener(clickListener);
		
		editButton.setOnClickListener(clickListener);
		bubble1Button.setOnClickListener(clickListener);
		bubble2Button.setOnClickListener(clickListener);
		
		hideButton.setOnClickListener(clickListener);
		msgCenterButton.setOnClickListener(clickListener);
		
		app = (sjwapp)getApplication();
		context = this;
		requestHelper = new DialogHelper(context,AppUtil.PAGE_QUANZI,app);
		
		settingsStore = new AppDatabaseHelper(context,AppUtil.DB_NAME);
		cacheHelper = new HttpClient(context);
		progressDialog = new LoadingDialog(context);
		
		// The "p23" entry of app.infoMap serves as the city key for every store lookup in
		// loadList.
		cityId = (String)app.infoMap.get("p23");
		
		galleryAdapter = new ImageListAdapter(context,AppUtil.PAGE_QUANZI,app);
		pubGallery = (GridView)findViewById(R.id.pub_gall);
		pubGallery.setAdapter(galleryAdapter);
		galleryAdapter.layoutMode = 50;
		
		
		quanziList = (MyListView)findViewById(R.id.quanzi_list);
		
		topicAdapter = new DatedListAdapter(context,AppUtil.PAGE_QUANZI,app);
		
		listAdapter = new MenuAdapter(context,AppUtil.PAGE_QUANZI,app);
	
		
		listLoader = new MessageListAdapter(context,AppUtil.PAGE_QUANZI,app);
		// Starts in "lb". The launch branches below flip it, and because it is always "lb" at that
		// point, they end up in "td".
		listLoader.type = "lb";
		
		isFirstLoad = true;
		
		if (launchType.equals("0"))
		{
			
			quanziList.setListAdapter(listAdapter);	
			ArrayList menuList = new ArrayList();
			
			menuList.add("HI 夜店");
			menuList.add("璇彩泡泡");				 
			 
			listAdapter.setItems(menuList);
		
			listAdapter.notifyDataSetChanged();
			
			// Size the list to the full height of its items
			int totalHeight = 0;
			View listItem;
			for (int i = 0; i < listAdapter.getCount(); i++) {
				// Inflates each row with no recycled view so it can be measured outside any layout
				// pass.
				listItem = listAdapter.getView(i, null, quanziList);  
				try {
					listItem.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);  
				}
				catch (Exception e) {
				}
				// If measure throws, the row's current measured height is still added.
				totalHeight += listItem.getMeasuredHeight();   
			}     
			ViewGroup.LayoutParams params = quanziList.getLayoutParams();  
			// Adds one divider per item. Two 60px rows with 1px dividers give 60+60+2 = 122px.
			params.height = totalHeight + (quanziList.getDividerHeight() * (listAdapter.getCount()));  
			quanziList.setLayoutParams(params);
		}	
		
		// A stored hide flag of "11" removes fanLayout entirely.
		if (settingsStore.getConfigValue(AppUtil.KEY_HIDE_FLAG).equals("11")) fanLayout.setVisibility(View.GONE);
		
		
		countView = (TextView)findViewById(R.id.xnn);
		newMsgView = (TextView)findViewById(R.id.xnn1);
		
		addressView = (TextView)findViewById(R.id.yd_dz);
		phoneView = (TextView)findViewById(R.id.yd_dh);
		titleView = (TextView)findViewById(R.id.top_title);
		remarkView = (TextView)findViewById(R.id.top_bz);
		
		remarkView.setVisibility(View.GONE);
		titleView.setOnClickListener(clickListener);
		
		// "0" means no saved region. Otherwise "A-5-x" gives the label "A-5" and regionId "5";
		// only the first two fields are used.
		regionCode = settingsStore.getConfigValue(AppUtil.KEY_REGION_SAVED);
    	if (!regionCode.equals("0"))
    	{
    		String[] items = regionCode.split("-");
    		regionLabel  = new StringBuilder(String.valueOf(items[0])).append("-").append(items[1]).toString();
    		regionId = items[1];
    		titleView.setText(regionLabel);
    		
    	}
		
		
		if (launchType.equals("1"))
		{
			openType = 1;
			modeButton.setText("夜店");
			
			if (listLoader.type.equals("lb"))
			{
				listLoader.type = "td";
				topEditButton.setText("列表");
				
			}
			else
			{
				listLoader.type = "lb";
				topEditButton.setText("宫格");
			}
			
			viewMode = 2;
			
			// With no saved region, the split yields ["0"] and the area dialog is shown instead of
			// loading. openType is set again so the pick can resume the club list.
			if (regionCode.equals("0"))
			{
				String[] items = regionCode.split("-");
				openType = 1;
				requestHelper.showAreaDialog(AppUtil.REGION_PICK_ACTION,1,items);
				
			}
			else
			{
				titleView.setText(regionLabel);
				remarkView.setVisibility(View.GONE);
				
				// Club list: typeId "1" and listType "1".
				loadList("1","1");
			}
		}
		
		if (launchType.equals("2")) 
		{
			openType = 2;
			modeButton.setText("泡泡");
			
			if (listLoader.type.equals("lb"))
			{
				listLoader.type = "td";
				topEditButton.setText("列表");
				
			}
			else
			{
				listLoader.type = "lb";
				topEditButton.setText("宫格");
			}
			
			viewMode = 2;
			
			if (regionCode.equals("0"))
			{
				String[] items = regionCode.split("-");
				openType = 2;
				requestHelper.showAreaDialog(AppUtil.REGION_PICK_ACTION,1,items);
				
			}
			else
			{
				// Bubble list: listType "2" selects LIST_KEY_BUBBLE rows in loadList.
				loadList("1","2");
			}
		}
		
		newMsgCount = 0;
		int type = Integer.valueOf(AppUtil.getUserId(app.loginName));
		// Index 0 and ids beyond the array are ignored. Zeroing the slot consumes the count, so
		// the badge shows it only once.
		if (type > 0 && type < app.sizes.length) 
		{
			newMsgCount = app.sizes[type];
			app.sizes[type] = 0;
		}
		if (newMsgCount == 0)
		{
			newMsgView.setVisibility(View.GONE);
		}
		else
		{
			newMsgView.setVisibility(View.VISIBLE);
			newMsgView.setText(String.valueOf(newMsgCount));
		}
		
		// Installed last, after the adapters and region fields it may rely on are set.
		quanziList.setListListener(new ReloadCallback(this));
	}
}
