/*
 * Shows a back button and a fixed menu of two literal entries; onCreate wires the back listener,
 * then builds the menu adapter, fills it and attaches it to the list.
 */
package app.album;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;

public class sjw_txts extends Activity

{
	private Context context;
	private ListView menuList;
	private sjwapp app;
	MenuAdapter categoryAdapter;
	Button backButton;
	/**
	 * The listener and handler are built when the activity object is constructed, before onCreate
	 * runs, and each receives this activity.
	 */
	private View.OnClickListener backClickListener = new TxtsBackListener(this);	
	public Handler handler = new FriendGroupHandler(this);
	
	@Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);          
        setContentView(R.layout.act_txts);  
        backButton = (Button)findViewById(R.id.dh_fhh);
        backButton.setOnClickListener(backClickListener);         
        app=(sjwapp)this.getApplication();         
        context = this;
        menuList = (ListView)findViewById(R.id.find_menu);  
        categoryAdapter = new MenuAdapter(context,AppUtil.textMode,app); 
		// The menu has exactly these two entries, added in display order.
		ArrayList<String> menuItems = new ArrayList<String>();		
		menuItems.add("同学");
		menuItems.add("同事");
		categoryAdapter.setItems(menuItems);
		menuList.setAdapter(categoryAdapter);    	        
    }	
	
}
