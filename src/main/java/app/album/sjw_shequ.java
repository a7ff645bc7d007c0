/*
 * A community screen built around a web view. JavaScript is enabled and single-column layout is
 * used. The screen also holds a two-entry menu list, a notice list backed by cpAdapter, and
 * urlMap, which maps the short keys "gy", "zy" and "as" to page addresses. Clicks go through
 * CommunityClickListener, page loading through CommunityWebViewClient, and the back key steps
 * through web history before leaving.
 */
package app.album;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.HashMap;

public class sjw_shequ extends Activity {
	
	private ListView menuList;
	/**
	 * Filled at the start of onCreate, so the lookup is complete before any click can reach it.
	 */
	HashMap urlMap;
	/**
	 * Starts as "dh".
	 */
	String currentTab;
	
	Button newsButton;
	
	LinearLayout navLayoutOne;
	LinearLayout navLayoutTwo;
	LinearLayout navLayoutThree;
	WebView webView;
	private ListView cpList;
	private NoticeListAdapter cpAdapter;
	ProgressBar loadingBar;
	
	private sjwapp app;
	private Context context;
	DialogHelper requestHelper;
	AppDatabaseHelper settingsStore; 
	MenuAdapter menuAdapter;
	
	Button activityButton;
	private View.OnClickListener clickListener = new CommunityClickListener(this);
	public Handler handler = new CommunityHandler(this);
	
	/**
	 * Suppresses the lint warning for the setJavaScriptEnabled call below.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myshequ);
		
		urlMap = new HashMap();
		urlMap.put("gy","http://news.baidu.com/n?cmd=6&loc=0&name=%B9%F3%D1%F4&locname=%B9%F3%D1%F4&locid=7231");
		urlMap.put("zy","http://news.baidu.com/n?cmd=6&loc=0&name=%D7%F1%D2%E5&locname=%D7%F1%D2%E5&locid=7254");
		urlMap.put("as","http://news.baidu.com/n?cmd=6&loc=0&name=%B0%B2%CB%B3&locname=%B0%B2%CB%B3&locid=7274");
		
		app = (sjwapp) getApplication();
		context = this;
		
		cpAdapter = new NoticeListAdapter(context,AppUtil.PAGE_SHEQU,app);
		requestHelper = new DialogHelper(context,AppUtil.PAGE_SHEQU,app);
		
		settingsStore = new AppDatabaseHelper(context,AppUtil.DB_NAME);
		
		
		currentTab = "dh";
		
		loadingBar=(ProgressBar) this
				.findViewById(R.id.statusbar);
		
		cpList = (ListView)findViewById(R.id.cplist);
		cpList.setAdapter(cpAdapter);
		
		navLayoutOne = (LinearLayout)findViewById(R.id.sqdh1);
		navLayoutTwo = (LinearLayout)findViewById(R.id.sqdh2);
		navLayoutThree = (LinearLayout)findViewById(R.id.sqdh3);
		
		menuList = (ListView)findViewById(R.id.find_menu);
		
		menuAdapter = new MenuAdapter(context,AppUtil.PAGE_SHEQU,app);
		ArrayList dataList = new ArrayList();
		
		dataList.add("社区活动");
		dataList.add("社区新闻");
		menuAdapter.setItems(dataList);
		menuList.setAdapter(menuAdapter);
		
		activityButton = (Button)findViewById(R.id.mycd1);
		activityButton.setOnClickListener(clickListener);
		
		newsButton = (Button)findViewById(R.id.mycd2);
		// Hidden at start but still given the listener, so it responds as soon as it is made
		// visible.
		newsButton.setVisibility(View.INVISIBLE);
		newsButton.setOnClickListener(clickListener);
		
		webView = (WebView)findViewById(R.id.mybro);
		webView.getSettings().setJavaScriptEnabled(true);
		// SINGLE_COLUMN narrows page content to the view width.
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// The client gets this activity, so page events can reach its fields such as loadingBar.
		webView.setWebViewClient(new CommunityWebViewClient(this));      
	}
	
	@Override
	public boolean onKeyDown(int keyCode,  KeyEvent event)
	{ 
		// Back navigates inside the web view while it has history; otherwise the key takes its
		// default course, so back leaves the screen
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack())
		{  
			webView.goBack();
			return true;     
		}  
		
		return super.onKeyDown(keyCode, event); 
	} 
}
