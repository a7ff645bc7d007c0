/*
 * Shows a paged two-column list tied to the current school, whose title and subtitle come from the
 * app's shared info map. onCreate wires four buttons to one click listener, picks button and tip
 * text from the stored gender, sizes the cells and loads the first page. Paging, selection and
 * submission each show the progress dialog and then start a worker thread. onResume shows and
 * clears a pending count held in the app's sizes array.
 */
package app.album;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

import wen.pub.sheng.MyListView;

public class sjw_xhxc extends Activity

{

	Context context;
	sjwapp app;
	int pageSize,pageIndex;
	String userId,tipText,topSubtitle;
	private String gender;
	private String topTitle;
	Button topEditButton,topBackButton,beautyButton,guyButton;
	DialogHelper alertHelper;
	LoadingDialog progressDialog;	
	PairGridAdapter beautyAdapter;
	MyListView contentList;
	HttpClient netClient;
	AppDatabaseHelper weiboApi;	
	private TextView msgText;
	TextView newText;
	SchoolDialog schoolDialog;
	private TextView topText1,topText2;
	public Handler handler = new XhxcHandler(this);	
	private View.OnClickListener clickListener = new XhxcClickListener(this);

	/**
	 * Title and subtitle are re-read from infoMap on every call, so a changed school shows up
	 * after a reload; the fetch always starts at page "1" with the given pz.
	 */
	final void reloadData(final int pz)
	{
		topTitle = (String)app.infoMap.get("p4");
		topSubtitle = (String)app.infoMap.get("p5");
		msgText.setText(topTitle);
		fetchBeauties(pz,"1");		
	}
	
	/**
	 * The progress dialog is shown on the calling thread before the worker starts.
	 */
	final void fetchBeauties(int pz,String page)
	{
   		progressDialog.show();   		   	      
      	Thread thread=new ListLoadThread(sjw_xhxc.this,page,pz);
      	thread.start();   		   					
	}

	/**
	 * Page loads always use pz 1, while reloadSecondList below reloads from page one with pz 2.
	 */
	static void loadPage(sjw_xhxc activity, String page)
	{
		activity.fetchBeauties(1,page);
	}

	static void startSelection(sjw_xhxc activity, String[] values)
	{
		activity.progressDialog.show();
		new ContactSyncThread(activity,values).start();
	}

	static void startSubmit(sjw_xhxc activity, String[] values)
	{
		activity.progressDialog.show();
		new RequestThread2(activity,values).start();
	}

	static void reloadSecondList(sjw_xhxc activity)
	{
		activity.reloadData(2);
	}

	// Fetches the list for the current school and caches it locally
	static void loadCampusList(sjw_xhxc activity)
	{
		// The end message is sent even when the request returns null, so every start is matched by
		// an end. It carries the reply, which the handler gives the adapter on the UI thread.
		activity.handler.sendEmptyMessage(AppUtil.MSG_SHOW_PROGRESS);
		// This blocks on the network request and touches views only through the handler, so it can
		// be run from a worker thread. The request uses code "585", with the subtitle as its only
		// parameter and no targets.
		ArrayList params = new ArrayList();
		params.add(activity.topSubtitle);
		byte[] packet = AppUtil.buildRequest(activity.userId,"585",AppUtil.buildTargets(null),params);
		ArrayList result = activity.netClient.postForList(packet,AppUtil.queryTarget,AppUtil.connectOption);
		if (result!=null)
		{
			// A non-empty reply is cached under CACHE_XHXC, keyed by the subtitle, as page 1; an
			// empty reply leaves the cache untouched.
			if (result.size()>0) activity.weiboApi.saveComplexList(result,activity.userId,AppUtil.CACHE_XHXC,activity.topSubtitle,1);
		}
		activity.handler.sendMessage(activity.handler.obtainMessage(AppUtil.MSG_HIDE_PROGRESS, result));
	}
		
	@Override
    public void onCreate(Bundle savedInstanceState)
    {		
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_xhxc);  
        topBackButton = (Button)findViewById(R.id.top_back);
        topEditButton = (Button)findViewById(R.id.top_edit);        
        topEditButton.setText("更换学校");
        beautyButton = (Button)findViewById(R.id.sch_bb1);
        guyButton = (Button)findViewById(R.id.sch_bb2);        
        topText1 = (TextView)findViewById(R.id.top_bt1);  
        topText2 = (TextView)findViewById(R.id.top_bt2);        
        newText = (TextView)findViewById(R.id.sch_new);
        msgText = (TextView)findViewById(R.id.sch_msg);                           
        
        topText1.setVisibility(View.INVISIBLE);
        topText2.setVisibility(View.INVISIBLE);  
	    topBackButton.setOnClickListener(clickListener);   
	    topEditButton.setOnClickListener(clickListener);
	    beautyButton.setOnClickListener(clickListener);     
	    guyButton.setOnClickListener(clickListener);               
        app = (sjwapp)this.getApplication();
        context = this;
        alertHelper = new DialogHelper(context,AppUtil.commonMode,app); 
		weiboApi = new AppDatabaseHelper(context,AppUtil.dbName);
		netClient = new HttpClient(context);                          
       	progressDialog = new LoadingDialog(context);                 
	    userId = (String)app.infoMap.get("p23");      
	    schoolDialog = new SchoolDialog(context,AppUtil.commonMode,app,weiboApi);
	    // A missing p11 key gives "男", while a key that is present with a null value gives "女".
	    // Only the first character is compared, so any value starting with "女" selects the first
	    // text pair.
	    if (app.infoMap.containsKey("p11")) gender = (String)app.infoMap.get("p11");else gender="男";
	    if (gender==null) gender="女";
	    gender = gender.substring(0,1);
	    if (gender.equals("女"))
	    {
	    	beautyButton.setText("我是校花");
	    	tipText = "如果您想成为校花，请展示自己";
	    }
	   	else
	   	{
	    	beautyButton.setText("我是校草");
	    	tipText = "如果您想成为校草，请展示自己";	    		
	   	}	    
	    contentList = (MyListView)findViewById(R.id.xhxc_list);              	     
	    beautyAdapter = new PairGridAdapter(context,AppUtil.gridType,AppUtil.commonMode,app);  		
	    float[] screenSize=AppUtil.screenSize(context);
	    // Two cells per row with 40 pixels of total margin, e.g. a 720-pixel-wide screen gives
	    // (720-40)/2 = 340.
	    beautyAdapter.itemWidth = (int)((screenSize[0]-40)/2);        
    	contentList.setListAdapter(beautyAdapter);	    
	    // The first load runs before the list listener is attached.
	    reloadData(1);
		contentList.setListListener(new XhxcLoadCallback(sjw_xhxc.this));    	 	    	
    }    	    
    
    @Override
	public void onResume() 
	{
    	super.onResume();
     	// cleanKey's result must parse as an int, or Integer.valueOf throws. The count at that
     	// index is read and then reset to zero, so each count is shown once. Index 0 and indexes
     	// past the end of the array are skipped, and the badge is hidden.
     	int noteint = Integer.valueOf(AppUtil.cleanKey(app.loginName)); 	
    	int noteCount = 0;
    	if (noteint>0&&noteint<app.sizes.length)
    	{
    		noteCount=app.sizes[noteint];
    		app.sizes[noteint]=0;
    	}
    	if (noteCount>0)
    	{
    		newText.setVisibility(View.VISIBLE);
    		newText.setText(String.valueOf(noteCount));
    	}
    	else
    	{
    		newText.setVisibility(View.GONE);            			
    	}     
    }

}
