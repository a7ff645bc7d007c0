package app.album;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import wen.pub.sheng.ShareConfig;

public class sjwmain extends Activity implements LocationListener {
	
	String userId;
	String account;
	DialogHelper dialogs;
	LoadingDialog loadingDialog;
	SchoolDialog poller;
	sjwapp app;
	Context context;
	AppDatabaseHelper prefs;
	HttpClient uploader;
	LinearLayout ddLayout;
	int configResult;
	private com.amap.mapapi.b.a locationManager = null;
	private com.amap.mapapi.a.a geocoder;
	private ServiceConnectionListener conn;
	public Handler handler = new MainHandler(this);
	final void startLogin(){
		String state = prefs.getConfigValue(AppUtil.PREF_AUTO_LOGIN);
		if (state.equals("yes")){
		    	showLoginDialog(1);	
		    	
		}else{
			Thread t = new LoginThread(this);
			t.start();
		}
	    }
	int mode;
	// 登录应答中的 h1
	String heartbeatHost;
	private int themeIndex;

	// 登录完成后初始化主界面；用户号无效时清除数据并退出
	static void initAfterLogin(sjwmain activity) {
		if (activity.userId == null) {
			activity.userId = "0";
		}
		if (activity.userId.length() < 4) {
			activity.prefs.dropAllTables();
			activity.finish();
		} else {
			activity.backgroundView.setVisibility(View.GONE);
			activity.mainLayout = (LinearLayout) activity.findViewById(R.id.la_main);
			activity.refreshMenu();
			activity.app.userNo = (String) activity.app.infoMap.get("p5");
			activity.app.nickname = activity.prefs.getConfigValue(AppUtil.PREF_NICKNAME);
			activity.app.signature = activity.prefs.getConfigValue(AppUtil.PREF_SIGNATURE);
			activity.app.stateFlag = true;
			activity.prefs.setConfigValue(AppUtil.PREF_AUTO_LOGIN, "no");
			new Thread() {
				public void run() {
					activity.uploader.sendUdp(AppUtil.spreadId(Integer.valueOf(activity.userId).intValue(), 2000),
							AppUtil.SERVER_IP, AppUtil.UDP_PORT);
				}
			}.start();
			String password = (String) activity.app.infoMap.get("p17");
			if (password != null) {
				activity.app.password = password;
			} else {
				activity.app.password = "123456";
			}
			if (activity.app.stateFlag) {
				AppUtil.registerObserver(AppUtil.OBSERVER_CHANNEL, activity);
				activity.processPendingMessages(AppUtil.MSG_TYPE_PUSH);
				activity.showMessageCounts();
				activity.updateBadges();
			}
			String firstDate = activity.prefs.getConfigValue(AppUtil.PREF_FIRST_DATE);
			if (firstDate.equals("0")) {
				firstDate = AppUtil.formatNow("yyyy-MM-dd");
				activity.prefs.setConfigValue(AppUtil.PREF_FIRST_DATE, firstDate);
			}
			// 首次使用超过30天后显示该菜单项
			int index = activity.keys.indexOf(AppUtil.MENU_KEY_9);
			if (index >= 0) {
				if (AppUtil.daysBetween(firstDate, AppUtil.formatNow("yyyy-MM-dd")) > 30) {
					((FrameLayout) activity.frames.get(index)).setVisibility(View.VISIBLE);
				} else {
					((FrameLayout) activity.frames.get(index)).setVisibility(View.INVISIBLE);
				}
			}
			if (!activity.prefs.getConfigValue(AppUtil.PREF_NEW_USER).equals("no")) {
				String defaultPassword = (String) activity.app.infoMap.get("p17");
				if ("123456".equals(defaultPassword)) {
					if (AppUtil.skinType.equals("1")) {
						activity.dialogs.showChangePasswordDialog(activity.userId, defaultPassword, "欢迎加入DD社交网", AppUtil.NOTICE_STYLE);
					}
					if (AppUtil.skinType.equals("2")) {
						activity.dialogs.showChangePasswordDialog(activity.userId, defaultPassword, "欢迎加入HI-夜店", AppUtil.NOTICE_STYLE);
					}
					if (AppUtil.skinType.equals("3")) {
						activity.dialogs.showChangePasswordDialog(activity.userId, defaultPassword, "欢迎加入校园生活", AppUtil.NOTICE_STYLE);
					}
				}
			}
			new StatusBroadcastThread(activity).start();
		}
	}

	static void startPairRequest(sjwmain activity, String first, String second) {
		new CredentialLoginThread(activity, first, second).start();
	}

	static void startArrayRequest(sjwmain activity, String[] values) {
		activity.loadingDialog.show();
		new AccountSyncThread(activity, values).start();
	}

	static void startBackgroundTask(sjwmain activity) {
		new ServerIpThread(activity).start();
	}

	// 同步完成：恢复为已登录状态，然后初始化主界面
	static void resetState(sjwmain activity) {
		activity.app.loggedIn = true;
		initAfterLogin(activity);
	}

	// 重新登录：先重新取得服务器地址，取得后再登录
	static void relogin(sjwmain activity) {
		startBackgroundTask(activity);
	}

	// 取得服务器地址后（ServerIpThread），在界面线程上重新登录
	final void onServerIpReady() {
		Message msg = new Message();
		msg.what = AppUtil.MSG_RESTART;
		msg.arg1 = 1;
		handler.sendMessage(msg);
	}

	static void showNotice(sjwmain activity, String[] notice) {
		activity.dialogs.showAlertDialog(notice[0], notice[1]);
	}

	// 资料中p4缺失或过短时返回1，否则返回0
	static int checkProfileMissing(sjwmain activity) {
		String s = (String) activity.app.infoMap.get("p4");
		return s != null && s.length() >= 4 ? 0 : 1;
	}

       final boolean processPendingMessages(String state){
       	boolean result = true;
       	String sql1 = String.format("select msgnr from wen_msg where msgtype='%s' and msgstatus='%s'",
    			state, AppUtil.MSG_STATUS_UNREAD);
    	String sql2 = String.format("update wen_msg set msgstatus='%s' where msgtype='%s' and msgstatus='%s'",
    			AppUtil.MSG_STATUS_READ, state, AppUtil.MSG_STATUS_UNREAD);
    	ArrayList list = prefs.queryMessages(sql1,sql2);
    	if (state.equals(AppUtil.MSG_TYPE_PUSH)){
    		for (int i=0;i<list.size();i++){
        		String fromNo = (String)((HashMap)list.get(i)).get("p5");
        		String toNo = (String)((HashMap)list.get(i)).get("p12");
        		String msgKind = (String)((HashMap)list.get(i)).get("p2");
        		String typeNo = (String)((HashMap)list.get(i)).get("p13");
        		if (app.mapB.containsKey(toNo+"msg"+typeNo)){
        			int counter = Integer.valueOf((String)app.mapB.get(toNo+"msg"+typeNo)).intValue();
        			counter = counter + 1;
        			app.mapB.put(toNo+"msg"+typeNo,String.valueOf(counter));
        		}else{
        			app.mapB.put(toNo+"msg"+typeNo,"1");
        		}
        		if (msgKind.equals("1")){
        			if (app.mapB.containsKey(fromNo+"msg"+typeNo)){
            			int counter = Integer.valueOf((String)app.mapB.get(fromNo+"msg"+typeNo)).intValue();
            			counter = counter + 1;
            			app.mapB.put(fromNo+"msg"+typeNo,String.valueOf(counter));
            		}else{
            			app.mapB.put(fromNo+"msg"+typeNo,"1");
            		}
        		}else{
        			if (app.mapB.containsKey(toNo+"chat"+typeNo)){
            			int counter = Integer.valueOf((String)app.mapB.get(toNo+"chat"+typeNo)).intValue();
            			counter = counter + 1;
            			app.mapB.put(toNo+"chat"+typeNo,String.valueOf(counter));
            		}else{
            			app.mapB.put(toNo+"chat"+typeNo,"1");
           			}
           		}
        		int d = 0;
        		try {
        			d = Integer.valueOf(typeNo).intValue();
        		} catch (Exception e) {
        			d = 0;
        		}
        			if (d > 0 && d < app.sizes.length)
        			    app.sizes[d] = app.sizes[d] + 1;
        	}
    	}
    	return result;
        }
	final void showMessageCounts(){
            for (int i=0;i<app.sizes.length;i++){
       	    if (app.sizes[i] > 0){
       		int index = -1;
       		if (i == 1)
                   index = keys.indexOf(AppUtil.MENU_KEY_14);
       		if (i == 2)
                   index = keys.indexOf(AppUtil.MENU_KEY_15);
       		if (i == 3)
                   index = keys.indexOf(AppUtil.MENU_KEY_16);
       		if (i == 4)
                   index = keys.indexOf(AppUtil.MENU_KEY_17);
       		if (i == 5)
                   index = keys.indexOf(AppUtil.MENU_KEY_18);
       		if (i == 6)
                   index = keys.indexOf(AppUtil.MENU_KEY_10);
       		if (i == 7)
                   index = keys.indexOf(AppUtil.MENU_KEY_11);
       		if (i == 8)
                   index = keys.indexOf(AppUtil.MENU_KEY_13);
       		if (index >= 0){
                   ((TextView)countViews.get(index)).setVisibility(View.VISIBLE);
       		    ((TextView)countViews.get(index)).setText(String.valueOf(app.sizes[i]));
       		}
       	    }
            }

	}
	
	final void updateBadges(){
		prefs.countNewWeiboSenders(app);
		if (app.scoreP > 0){
			int index = keys.indexOf(AppUtil.MENU_KEY_16);
			if (index >= 0){
				((TextView)descViews.get(index)).setVisibility(View.VISIBLE);
				((TextView)descViews.get(index)).setText("N");
			}
		}else{
			int index = keys.indexOf(AppUtil.MENU_KEY_16);
			if (index >= 0)
				((TextView)descViews.get(index)).setVisibility(View.INVISIBLE);
		}
		if (app.scoreO > 0){
			int index = keys.indexOf(AppUtil.MENU_KEY_15);
			if (index >= 0){
				((TextView)descViews.get(index)).setVisibility(View.VISIBLE);
				((TextView)descViews.get(index)).setText("N");
			}
		}else{
			int index = keys.indexOf(AppUtil.MENU_KEY_15);
			if (index >= 0)
				((TextView)descViews.get(index)).setVisibility(View.INVISIBLE);
		}
		if (app.scoreQ > 0){
			int index = keys.indexOf(AppUtil.MENU_KEY_17);
			if (index >= 0){
				((TextView)descViews.get(index)).setVisibility(View.VISIBLE);
				((TextView)descViews.get(index)).setText("N");
			}
		}else{
			int index = keys.indexOf(AppUtil.MENU_KEY_17);
			if (index >= 0)
				((TextView)descViews.get(index)).setVisibility(View.INVISIBLE);
		}
		
		int index = keys.indexOf(AppUtil.MENU_KEY_7);
		if (index >= 0){
			if (app.scoreH == 0)
				((TextView)descViews.get(index)).setVisibility(View.GONE);
			else{
			    ((TextView)descViews.get(index)).setVisibility(View.VISIBLE);
			    ((TextView)descViews.get(index)).setText("N");
			}
		}
		int index1 = keys.indexOf(AppUtil.MENU_KEY_6);
		if (index1 >= 0){
			if ((app.scoreL+app.scoreK) == 0)
				((TextView)descViews.get(index1)).setVisibility(View.GONE);
			else{
			    ((TextView)descViews.get(index1)).setVisibility(View.VISIBLE);
			    ((TextView)descViews.get(index1)).setText("N");
			}
		}
		int index2 = keys.indexOf(AppUtil.MENU_KEY_5);
		if (index2 >= 0){
			if ((app.scoreJ+app.scoreN) == 0)
				((TextView)descViews.get(index2)).setVisibility(View.GONE);
			else{
			    ((TextView)descViews.get(index2)).setVisibility(View.VISIBLE);
			    ((TextView)descViews.get(index2)).setText("N");
			}
		}
	}
	private View.OnClickListener clickListener = new MenuClickListener2(this);
	
	ImageView backgroundView;
	ArrayList frames;
	ArrayList countViews;
	ArrayList descViews;
	ArrayList keys;
	private LinearLayout currentItem;
	private TextView hintView;
	private int slotCount;
	private void addMenuItem(String menuKey) {
		FrameLayout layout = null;
        TextView countText = null;
        TextView countText1 = null;

        LinearLayout v = null;
 
        float[] winSize = AppUtil.getScreenSize(context);
        int width = (int) (winSize[0] / 4);
        
        int height = width;
        
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
            width, height);
        layoutParams.setMargins(2, 15, 2, 15);

        if (slotCount == 3) {
            //创建新行并添加第一个图标
            View itemView = LayoutInflater.from(this).inflate(
                R.layout.act_main_item, null);
            currentItem = (LinearLayout) itemView;
            slotCount = 1;
            layout = (FrameLayout) itemView.findViewById(R.id.v1_main1);
            countText = (TextView) itemView.findViewById(R.id.v1_ts);
            countText1 = (TextView) itemView.findViewById(R.id.v1_ts1);
            layout.setLayoutParams(layoutParams);

            v = (LinearLayout) itemView.findViewById(R.id.v1);
            v.setVisibility(View.VISIBLE);
            mainLayout.addView(itemView);
        } else {
            slotCount++;
            if (slotCount == 2) {
                layout = (FrameLayout) currentItem.findViewById(R.id.v2_main1);
                countText = (TextView) currentItem.findViewById(R.id.v2_ts);
                countText1 = (TextView) currentItem.findViewById(R.id.v2_ts1);
                layout.setLayoutParams(layoutParams);
                v = (LinearLayout) currentItem.findViewById(R.id.v2);
            }

            if (slotCount == 3) {
                layout = (FrameLayout) currentItem.findViewById(R.id.v3_main1);
                countText = (TextView) currentItem.findViewById(R.id.v3_ts);
                countText1 = (TextView) currentItem.findViewById(R.id.v3_ts1);
                layout.setLayoutParams(layoutParams);
                v = (LinearLayout) currentItem.findViewById(R.id.v3);
            }
            v.setVisibility(View.VISIBLE);
        }

        layout.setOnClickListener(clickListener);
        frames.add(layout);
        countViews.add(countText);
        descViews.add(countText1);
        keys.add(menuKey);
        }
	private String lastSkin;
	LinearLayout mainLayout;
	Button quickButton;
	int loginType;
	private void loadNameList(){
	    	ArrayList list1 = new ArrayList();
    	    
    	    try {
                InputStreamReader isr = new InputStreamReader(getAssets().open("fname.txt"));
            	int ch = 0;
            	String text = "";
    	        while ((ch = isr.read()) != -1) {
	            if (ch == 13) {
	                ch = isr.read();
	                list1.add(text);
	                text = "";
	            } else {
	                text += (char) ch;
	            }
    	        }
        	isr.close();
            } catch (Exception e) {
    	    	
            }
            AppUtil.storeList(app, list1, context);
            ArrayList list2 = new ArrayList();
            for (int i=0;i<list1.size();i++){
               try {
    	    	  String s = ((String)list1.get(i)).toString();
                  String key = "|u"+s.substring(0,4);
                  HashMap map = new HashMap();
                  map.put("mk", key);
                  map.put("mtp", s);
                  list2.add(map);
               } catch (Exception e) {
                  break;
               }
            }
            app.setCachedList(list2);
            ArrayList imageList = new ArrayList();
            for (int i=0;i<40;i++){
            	imageList.add("msc"+String.valueOf(i)+".jpg");
            	imageList.add("dsc"+String.valueOf(i)+".jpg");
            }
            AppUtil.storeList(app, imageList, context);
	}
    	final void refreshMenu() {
            slotCount = 3;
            frames.clear();
            countViews.clear();
            descViews.clear();
            keys.clear();
            // 按皮肤类型添加菜单项
            if (AppUtil.skinType.equals("1")) {
            	addMenuItem(AppUtil.MENU_KEY_1);
            	addMenuItem(AppUtil.MENU_KEY_2);
            	addMenuItem(AppUtil.MENU_KEY_3);
            	addMenuItem(AppUtil.MENU_KEY_4);
            	addMenuItem(AppUtil.MENU_KEY_5);
            	addMenuItem(AppUtil.MENU_KEY_6);
            	addMenuItem(AppUtil.MENU_KEY_7);
            	addMenuItem(AppUtil.MENU_KEY_8);
            	addMenuItem(AppUtil.MENU_KEY_9);
            }	
            if (AppUtil.skinType.equals("2")) {
            	addMenuItem(AppUtil.MENU_KEY_10);
            	addMenuItem(AppUtil.MENU_KEY_11);
            	addMenuItem(AppUtil.MENU_KEY_12);
            	addMenuItem(AppUtil.MENU_KEY_13);
            }	
            String s = prefs.getConfigValue(AppUtil.PREF_SKIN);
            if (AppUtil.skinType.equals("3")) {
            	addMenuItem(AppUtil.MENU_KEY_14);
            	addMenuItem(AppUtil.MENU_KEY_15);
            	addMenuItem(AppUtil.MENU_KEY_16);
            	addMenuItem(AppUtil.MENU_KEY_17);
            	addMenuItem(AppUtil.MENU_KEY_18);
            	addMenuItem(AppUtil.MENU_KEY_19);
            }	
            if (s.equals("0")) {
                s = AppUtil.DEFAULT_SKIN;
                prefs.setConfigValue(AppUtil.PREF_SKIN, AppUtil.DEFAULT_SKIN);
            }
            if (!lastSkin.equals(s)) {
            	try {
            	   int t = 0;
            	   while (t < frames.size()){
                      String menuKey = (String) keys.get(t);
            	      String fileName = menuKey + s + ".png";
            	
                      InputStream in = getAssets().open(fileName);
                      Bitmap bmp = BitmapFactory.decodeStream(in);
                      in.close();
                      ((FrameLayout)frames.get(t)).setBackgroundDrawable(new BitmapDrawable(bmp));
                      t++;
            	   }
                   lastSkin = s;
            	} catch (Exception e) {
            	
            	}
            }
            if (app.password.startsWith(AppUtil.GUEST_PREFIX)) {
                hintView.setVisibility(View.GONE);
            } else {
                hintView.setVisibility(View.VISIBLE);
            }
    	}
	public final void showLoginError() {
	        dialogs.showListDialog("登录失败", "登录时发生了异常", new String[] { "重新登录",
	            "离线使用", "退出系统" }, AppUtil.DIALOG_STYLE, 13);
	}
	String[] tempList;
	public final void exitWithSync() {
		Thread t = new ExitThread(this);
		t.start();
	}
	public final void saveServerAddresses() {

        prefs.setConfigValue(AppUtil.PREF_SERVER_IP, AppUtil.SERVER_IP);
        prefs.setConfigValue(AppUtil.PREF_URL_1, AppUtil.SERVER_URL_1);
        prefs.setConfigValue(AppUtil.PREF_URL_2, AppUtil.SERVER_URL_2);
        prefs.setConfigValue(AppUtil.PREF_URL_3, AppUtil.SERVER_URL_3);
        Thread t = new SyncThread(this);
        t.start();
    }
	 public final void showLoginDialog(final int flag) {
         final Dialog dialog = new Dialog(context, R.style.mmm);
         View loginView = LayoutInflater.from(context).inflate(
            R.layout.wenlogin, null);
         final Spinner ddmem1 = (Spinner) loginView.findViewById(R.id.dl_ddmem);
         Spinner ddmem = (Spinner) loginView.findViewById(R.id.dl_ddage);
         final EditText edit = (EditText) loginView.findViewById(R.id.dl_ddmem1);
         if (app.infoMap != null) {
             String age = (String) app.infoMap.get("p23");
             if (age != null) {
              edit.setText(age);   
             }
         }
         final EditText edit1 = (EditText) loginView.findViewById(R.id.dl_mima1);
         final EditText edit2 = (EditText) loginView.findViewById(R.id.dl_mima2);
         if (app.infoMap != null) {
             String s = (String) app.infoMap.get("p17");
             if (s != null) {
              edit1.setText(s);   
             }
             edit2.setText(s);   
         }
         Button dl = (Button) loginView.findViewById(R.id.dl_dl);
         Button zc = (Button) loginView.findViewById(R.id.dl_zc);
         final RadioButton man = (RadioButton) loginView.findViewById(R.id.dl_man);
         final ArrayList spinnerList1 = new ArrayList();
         final ArrayList spinnerList2 = new ArrayList();
         for (int t = 20; t < 60; t++) {
            spinnerList2.add(String.valueOf(t));
         }
         ArrayAdapter adapter1 = new ArrayAdapter(context, android.R.layout.simple_spinner_item,spinnerList1);
         adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);//样式
         ArrayAdapter adapter2 = new ArrayAdapter(context, android.R.layout.simple_spinner_item,spinnerList2);
         adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);//样式
         Button dl_status = (Button) loginView.findViewById(R.id.dl_status);
         if (flag == 1) {
             dl_status.setVisibility(View.GONE);
             zc.setVisibility(View.GONE);
             final LinearLayout anno = (LinearLayout) loginView.findViewById(R.id.sexage);
             anno.setVisibility(View.GONE);
             final LinearLayout anno1 = (LinearLayout) loginView.findViewById(R.id.zcmmm);
             anno1.setVisibility(View.GONE);
             LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                 LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
             layoutParams.setMargins(10, 2, 0, 2);
             dl.setLayoutParams(layoutParams);		 
         }
         edit1.setText("");
         edit2.setText("");
         dl_status.setOnClickListener(new AltRegisterClickListener(this,ddmem1,edit,dl,zc,adapter1,spinnerList1));
         dl.setOnClickListener(new LoginDialogClickListener(this,edit,edit1,dialog));
         ddmem1.setAdapter(adapter1);
         ddmem.setAdapter(adapter2);
         zc.setOnClickListener(new RegisterClickListener(this,ddmem1,ddmem,man,edit1,edit2,edit,dialog));
         dialog.setContentView(loginView);
         WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
         layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
         layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
         dialog.getWindow().setAttributes(layoutParams);
         dialog.show();
	 }

	private int initConfig(){
        LinearLayout ll = (LinearLayout) findViewById(R.id.wcmain);	
		if (AppUtil.skinType.equals("1")){
            backgroundView.setBackgroundResource(R.drawable.y1);
            ll.setBackgroundResource(R.drawable.mainbgp1);
            quickButton.setVisibility(View.VISIBLE);
            app.photoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.mr_ddsjw);
		}
		if (AppUtil.skinType.equals("2")){
            backgroundView.setBackgroundResource(R.drawable.y2);
            ll.setBackgroundResource(R.drawable.mainbgp2);
            quickButton.setVisibility(View.GONE);
            app.photoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.mr_hiyd);
		}
		if (AppUtil.skinType.equals("3")){
            backgroundView.setBackgroundResource(R.drawable.y3);
            ll.setBackgroundResource(R.drawable.mainbgp3);
            quickButton.setVisibility(View.VISIBLE);
            app.photoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.mr_xysh);
		}
        app.unreadCount = 0;
        app.scoreB = 0;
        app.scoreC = 0;
        app.scoreD = 0;
        app.scoreA = 0;
        app.scoreE = 0;
		String state = prefs.getConfigValue(AppUtil.PREF_FIRST_RUN);
		if (state.equals("0")){
			prefs.dropAllTables();
		}
		app.itemList.clear();
		app.itemList.add(AppUtil.MENU_KEY_10);
		app.itemList.add(AppUtil.MENU_KEY_11);
		app.itemList.add(AppUtil.MENU_KEY_12);
		app.itemList.add(AppUtil.MENU_KEY_13);
		app.itemListB.clear();
		app.itemListB.add(AppUtil.MENU_KEY_14);
		app.itemListB.add(AppUtil.MENU_KEY_15);
		app.itemListB.add(AppUtil.MENU_KEY_16);
		app.itemListB.add(AppUtil.MENU_KEY_17);
		app.itemListB.add(AppUtil.MENU_KEY_18);
		app.itemListB.add(AppUtil.MENU_KEY_19);
		prefs.createMissingTables();
		prefs.setConfigValue(AppUtil.PREF_FIRST_RUN, "no");

		app.loggedIn = true;
		app.hometown = this.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath();
		ShareConfig.downloadPath = app.hometown;
		String dname = app.hometown+"/"+AppUtil.DOWNLOAD_SUBDIR;
        File destDir = new File(dname);
		if (!destDir.exists()) {
		    destDir.mkdir();
		}
		    	    
		Intent i = new Intent(context,sjwservice.class);
		conn = new ServiceConnectionListener(this);
		this.bindService(i, conn, Context.BIND_AUTO_CREATE);
		String[] params = new String[1];
		params[0] = "0";
        Intent intent = new Intent();
        intent.setAction(AppUtil.ACTION_SYNC_REQUEST);
        intent.putExtra(AppUtil.EXTRA_CMD, AppUtil.EXTRA_CMD_VALUE);
        intent.putExtra(AppUtil.EXTRA_PARAMS, params);
        sendBroadcast(intent);
		
		try {
	        InputStreamReader isr = new InputStreamReader(getAssets().open("mysn.txt"));
		    int ch = 0;
		    String text = "";
			while ((ch = isr.read()) != -1) {
			    if (ch == 13) {
		                app.userAge = text;
			        break;
			    } else {
			        text += (char) ch;
			    }
			   }
			isr.close();
		} catch (Exception e) {
			
		}
		loadNameList();

		String deviceKey = AppUtil.getFirstPart(context) + AppUtil.getSecondPart(context);
		String key = prefs.getConfigValue(AppUtil.PREF_USER_KEY);
		app.infoMap = prefs.getMyUserData(key, deviceKey);
		if (app.infoMap != null) {
		    String mem_server = (String) app.infoMap.get("mem_server");
		    if (mem_server != null) {
		        if (mem_server.length() < 10) {
		            app.infoMap.put("mem_server", AppUtil.SERVER_IP);
		            AppUtil.SERVER_URL_1 = "http://" + AppUtil.SERVER_IP + ":8025/";
		            AppUtil.SERVER_URL_2 = "http://" + AppUtil.SERVER_IP + ":8026/";
		            AppUtil.SERVER_URL_3 = "http://" + AppUtil.SERVER_IP + ":8027/";
		            return 1;
		        } else {
		            AppUtil.SERVER_IP = mem_server;
		            AppUtil.SERVER_URL_1 = "http://" + AppUtil.SERVER_IP + ":8025/";
		            AppUtil.SERVER_URL_2 = "http://" + AppUtil.SERVER_IP + ":8026/";
		            AppUtil.SERVER_URL_3 = "http://" + AppUtil.SERVER_IP + ":8027/";
		            return 1;
		        }
		    } else {
	            app.infoMap.put("mem_server", AppUtil.SERVER_IP);
	            AppUtil.SERVER_URL_1 = "http://" + AppUtil.SERVER_IP + ":8025/";
	            AppUtil.SERVER_URL_2 = "http://" + AppUtil.SERVER_IP + ":8026/";
	            AppUtil.SERVER_URL_3 = "http://" + AppUtil.SERVER_IP + ":8027/";
	            return 1;
		    }
		} else {
            AppUtil.SERVER_URL_1 = "http://" + AppUtil.SERVER_IP + ":8025/";
            AppUtil.SERVER_URL_2 = "http://" + AppUtil.SERVER_IP + ":8026/";
            AppUtil.SERVER_URL_3 = "http://" + AppUtil.SERVER_IP + ":8027/";
			return 10;
		}
		
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        //竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);	    
            
        //设置主页面布局
        setContentView(R.layout.lay_main);
        
        backgroundView = (ImageView) findViewById(R.id.stbj);
        quickButton = (Button) findViewById(R.id.kuaipai);
    	
        tempList = null;
        lastSkin = "0";
        firstFix = true;
        IntentFilter filter = new IntentFilter();
        filter.addAction(AppUtil.ACTION_STATUS);
        registerReceiver(statusReceiver, filter);
        frames = new ArrayList();
        countViews = new ArrayList();
        descViews = new ArrayList();
        keys = new ArrayList();
        app = (sjwapp) getApplication();
        app.debugMode = false;
        themeIndex = AppUtil.DEFAULT_MODE;
        context = this;
        dialogs = new DialogHelper(context, themeIndex, app);
        loadingDialog = new LoadingDialog(context);
        prefs = new AppDatabaseHelper(context, AppUtil.DB_NAME);
        uploader = new HttpClient(context);
        poller = new SchoolDialog(context, AppUtil.DEFAULT_MODE, app, prefs);
        ddLayout = (LinearLayout) findViewById(R.id.dd_b);
        ddLayout.setOnClickListener(clickListener);
        hintView = (TextView) findViewById(R.id.jfm1);

        startService(new Intent(context, sjwservice.class));
        configResult = initConfig();
		String state = prefs.getConfigValue(AppUtil.PREF_LOGIN_MODE);
		if (state.equals(AppUtil.LOGIN_MODE_AUTO)){
			if (AppUtil.isNetworkAvailable(context)){
				if (configResult == 10){
					mode = 3;
				}else{
					mode = 1;
				}
			    loginType = AppUtil.LOGIN_TYPE_DIRECT;
			    startLogin();
			}else{
				String[] items = new String[1];
				items[0] ="设置网络";
				dialogs.showCheckListDialog("当前网络不可用", items, "", AppUtil.DIALOG_STYLE);
			}
		}
		if (state.equals(AppUtil.LOGIN_MODE_SERVER)){
			handler.sendEmptyMessage(103);
		}
		if (state.equals(AppUtil.LOGIN_MODE_QUICK)){
			if (configResult == 1){
			        if (AppUtil.isNetworkAvailable(context)){
			        	if (configResult == 10){
			        		mode = 3;
			        	}else{
			        		mode = 1;
			        	}
					
			            loginType = AppUtil.LOGIN_TYPE_DIRECT;
			            startLogin();
			        }else{
				        String[] items = new String[1];
					    items[0] ="设置网络";
					    dialogs.showCheckListDialog("当前网络不可用", items, "", AppUtil.DIALOG_STYLE);
					}
			}else{
				mode = 3;
			    loginType = AppUtil.LOGIN_TYPE_CACHED;
			    startLogin();
			}
		}
		if (state.equals("0")){
			if (configResult == 10){
				if (AppUtil.isNetworkAvailable(context)){
					if (configResult == 10){
						mode = 3;
					}else{
						mode = 1;
					}
					
			        loginType = AppUtil.LOGIN_TYPE_CACHED;
			        startLogin();
				}else{
					String[] items = new String[1];
					items[0] ="设置网络";
					dialogs.showCheckListDialog("当前网络不可用", items, "", AppUtil.DIALOG_STYLE);
				}
			}else{
				prefs.setConfigValue(AppUtil.PREF_LOGIN_MODE, AppUtil.LOGIN_MODE_QUICK);
				mode = 3;
			    loginType = AppUtil.LOGIN_TYPE_CACHED;
			    startLogin();
			}
		}
		quickButton.setOnClickListener(clickListener);
	}
	@Override
	public void onDestroy() {
	    	prefs.setConfigValue(AppUtil.PREF_ONLINE_STATE, "0");
	    	this.unregisterReceiver(statusReceiver);
	    	this.unbindService(conn);
    		app.stateFlag = false;
        	requestLocation();
        	if (locationManager != null){
        		locationManager.a((LocationListener) this);
        		locationManager.c();
        	}
        	locationManager = null;
	    	if (app.debugMode){
	    		prefs.dropAllTables();
	    	}
	    	super.onDestroy();
	}
	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isProcessed = false;
	    switch (keyCode)
        { 
           case KeyEvent.KEYCODE_BACK:
        	    if (app.stateFlag){
        	    	if (app.stateFlag){
            		    String ds = AppUtil.getFirstPart(context) + AppUtil.getSecondPart(context);
            		    prefs.saveMyUserData(app.infoMap, ds);
        	    	}
        			exitWithSync();
       				isProcessed = true;
        	    }else{
        		    finish();
       				isProcessed = true;
        	    }
                break; 
           default:
                break;
        }
	    if (isProcessed) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
	}
	@Override 
	public void onPause() {
	        super.onPause();  
		prefs.setConfigValue(AppUtil.PREF_ONLINE_STATE, "0");
	}
	@Override 
	public void onResume() {
	        super.onResume();  
		prefs.setConfigValue(AppUtil.PREF_ONLINE_STATE, AppUtil.ACTION_STATUS);
	        if (app.stateFlag){
    			AppUtil.registerObserver(AppUtil.OBSERVER_CHANNEL, this);
		        processPendingMessages(AppUtil.MSG_TYPE_PUSH);
		        showMessageCounts();
		        updateBadges();
    		if (!app.networkStatus.equals("yes")){
    		   String s = prefs.getConfigValue(AppUtil.PREF_NOTIFY_FLAG);
    		   if (!s.equals("0")){
    		      app.networkStatus = "yes";
    		   }
    		}
    		if (app.networkStatus.equals("yes")){
	        	int index;
	        	index = keys.indexOf(AppUtil.MENU_KEY_7);
	        	if (index >= 0){
		                ((TextView)descViews.get(index)).setVisibility(View.VISIBLE);
		       	    ((TextView)descViews.get(index)).setText("new");
	        	}
	        	index = keys.indexOf(AppUtil.MENU_KEY_13);
	        	if (index >= 0){
		                ((TextView)descViews.get(index)).setVisibility(View.VISIBLE);
		       	    ((TextView)descViews.get(index)).setText("new");
	        	}
	        	index = keys.indexOf(AppUtil.MENU_KEY_18);
	        	if (index >= 0){
		                ((TextView)descViews.get(index)).setVisibility(View.VISIBLE);
		       	    ((TextView)descViews.get(index)).setText("new");
	        	}
    		}
    	    }
	        if (locationManager == null) {
            locationManager = com.amap.mapapi.b.a.a((Activity) this);
            geocoder = new com.amap.mapapi.a.a(this);
	        }
	        if (locationManager != null) {
	            Criteria criteria = new Criteria();
	            criteria.setAccuracy(Criteria.ACCURACY_COARSE);
	            criteria.setAltitudeRequired(false);
	            criteria.setBearingRequired(false);
	            criteria.setCostAllowed(false);
	            String provider = locationManager.a(criteria);
	            locationManager.a(provider, 2000L, 10.0F, this);
	        }
	    	if (!app.loggedIn){
    		String[] params = new String[1];
    		params[0] = "0";
            Intent intent = new Intent();
            intent.setAction(AppUtil.ACTION_SYNC_REQUEST);
            intent.putExtra(AppUtil.EXTRA_CMD, AppUtil.EXTRA_CMD_VALUE);
            intent.putExtra(AppUtil.EXTRA_PARAMS, params);
            sendBroadcast(intent);
    	    finish();
    	}


	}

	private BroadcastReceiver statusReceiver = new NotificationReceiver(this);  

	@Override
	public void onProviderDisabled(String provider) {
	}
	private boolean firstFix;
	@Override
	public void onProviderEnabled(String provider) {
	}
	public final void requestLocation() {
		if (locationManager != null)
			locationManager.a((LocationListener) this);
	}
	@Override
	public void onLocationChanged(Location location) {
        if (location != null) {
    	    Double geoLat = location.getLatitude();
    	    Double geoLng = location.getLongitude();
            app.setLocation(geoLat, geoLng);
            String cityName = null;
            List lstAddress = null;
            try {
               lstAddress = this.geocoder.a(geoLat, geoLng);
            } catch (com.amap.mapapi.core.a e) {
            }
            if (app.stateFlag){
            	if (firstFix) {
            		firstFix = false;
                    double[] temp = app.getLocation();
                	ArrayList gpsList = new ArrayList();
                	gpsList.add(String.valueOf(temp[0]));
                	gpsList.add(String.valueOf(temp[1]));
            	          

                    if (lstAddress != null && !lstAddress.isEmpty()) {
                        Address adsLocation = (Address) lstAddress.get(0);
                        cityName = adsLocation.getAdminArea() + "-"
                            + adsLocation.getSubLocality() + "-"
                            + adsLocation.getFeatureName() + "附近";
            	        String part = adsLocation.getAdminArea();
	                 	   if (part != null) {
	                 		gpsList.add(part);
	                 	   }else{
	                 		gpsList.add(" ");
	                 	   }
    	                 	part = adsLocation.getLocality();        		
    	                 	if (part != null) {
    	                 		gpsList.add(part);
    	                 	}else{
    	                 		gpsList.add(" ");
    	                 	}
    	                 	part = adsLocation.getSubLocality();        		
    	                 	if (part != null) {
    	                 		gpsList.add(part);
    	                 	}else{
    	                 		gpsList.add(" ");
    	                 	}
    	                 	part = adsLocation.getFeatureName();        		
    	                 	if (part != null) {
    	                 		gpsList.add(part);
    	                 	}else{
    	                 		gpsList.add(" ");
    	                 	}
                    	} else {
                	        gpsList.add(" ");
                	        gpsList.add(" ");
                	        gpsList.add(" ");
                	        gpsList.add(" ");
                    	}
		    byte[] packet = AppUtil.buildLocationPacket(userId,"329", AppUtil.buildHeader(null), gpsList);
		    new Thread() {
		        public void run() {
		            uploader.httpPost(packet,AppUtil.SERVER_URL_1,AppUtil.POST_FLAG);
		        }
		    }.start();
		    if (temp[0] > 0){
                       handler.sendEmptyMessage(108);
		    }
                }
	    }
        }
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
}
