/*
 * Shows the locally stored posts for one sender and position, both read from the starting intent,
 * and lets them be removed one at a time. onCreate loads the list from the database. removeItem
 * drops an entry from both the adapter and the database. startRefresh only starts a background
 * thread that is given this activity.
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

public class sjw_weibodis extends Activity 
{	
       
    Context context;
    private sjwapp app;
    WeiboAdapter weiboAdapter;
   	Button backButton;
   	Button editButton;
    DialogHelper alertHelper;   
    HttpClient netClient;
    AppDatabaseHelper weiboApi;      
    String memberKey,userId,friendMember;
	private ListView weiboList;
	
	private View.OnClickListener clickListener = new WeiboDisClickListener(this);
    public Handler handler = new WeiboDisHandler(this); 

	/**
	 * position indexes the adapter's items and weiboId names the stored row, so both must refer to
	 * the same post. markDateHeaders runs again on the shortened list before the redraw.
	 */
	static void removeItem(sjw_weibodis activity, String weiboId, int position)
	{
		activity.weiboAdapter.items.remove(position);
		activity.weiboApi.deleteWeiboBySn(weiboId);
		activity.weiboAdapter.markDateHeaders();
		activity.weiboAdapter.notifyDataSetChanged();
	}

	static void startRefresh(sjw_weibodis activity)
	{
		new FriendRequestThread2(activity).start();
	}
    
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);         
    	setContentView(R.layout.act_weibodis);    
        context = this;
        app=(sjwapp)this.getApplication();	    	     			
		weiboApi =new AppDatabaseHelper(context,AppUtil.dbName);
		alertHelper = new DialogHelper(context,AppUtil.weiboMode,app);		
		netClient = new HttpClient(context);               
        userId = (String)app.infoMap.get("p23");   	
		weiboAdapter = new WeiboAdapter(context,AppUtil.weiboMode,app);  		    
		weiboList = (ListView)findViewById(R.id.txl_list);    
		weiboList.setDividerHeight(0);    
      	weiboList.setAdapter(weiboAdapter);  
		backButton = (Button)findViewById(R.id.wbdis_fh);
		editButton = (Button)findViewById(R.id.wbdis_ed);
      	backButton.setOnClickListener(clickListener);
      	editButton.setOnClickListener(clickListener);      	
      	Intent myIntent = getIntent();
      	String tymember = myIntent.getStringExtra("mem");   
      	String lat = myIntent.getStringExtra("ppos");   
      	String lon = myIntent.getStringExtra("ppg");
      	// Images take a third of the screen width. The query replaces the items wholesale, and
      	// headers are marked before notifying, the same order removeItem uses.
      	weiboAdapter.imageSize = AppUtil.screenWidth(context)/3;
      	weiboAdapter.items = weiboApi.getWeiboBySenderAndPos(tymember,lat,lon);
      	weiboAdapter.markDateHeaders();
      	weiboAdapter.notifyDataSetChanged();  
    }
   
}
