package app.album;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;

import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Long-lived service that owns the UDP socket, the database helper and the cached lists. The
 * KEY_SERVICE_STARTED config value picks the startup path in onCreate.
 */
public class sjwservice extends Service{

	boolean alive;  
	DatagramSocket socket; 
	String uid; 
	HttpClient parser;  
	AppDatabaseHelper store;
	Context appContext;
	MediaPlayer ringPlayer; 
	byte[] packetData=null;   
	DatagramPacket packet; 
	String listenerAction;  
	Handler uiHandler=new ServiceHandler2(this);
	String downloadDir; 
	ArrayList taskQueue,userQueue,recordQueue,imageQueue,bigImageQueue;  

	boolean syncing; 
	boolean ready; 

	// Only APK files are handed to the package installer
	static void openFile(sjwservice service,File file){
		Intent intent=new Intent();
		// Required because the activity is started from a Service context, which has no task of
		// its own.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		String name=file.getName();
		String type;
		// With no dot, lastIndexOf gives -1, so the whole name is compared. Case is ignored, so
		// "X.APK" matches.
		if(name.substring(name.lastIndexOf(".")+1,name.length()).toLowerCase().equals("apk"))
			type="application/vnd.android.package-archive";
		else
			type="/*";
		if(type.equals("application/vnd.android.package-archive")){
			intent.setDataAndType(Uri.fromFile(file),type);
			service.startActivity(intent);
		}
	}

	static void startTask(sjwservice service,String value){
		ApkDownloadThread t=new ApkDownloadThread(service,value);
		t.start();
	}

	static void startWorker(sjwservice service,String value){
		ApkChoiceDownloadThread t=new ApkChoiceDownloadThread(service,value);
		t.start();
	}

	// Skipped when the stored minute equals the current one
	static void syncUpdates(sjwservice service){
		if(!service.store.getConfigValue(AppUtil.KEY_SYNC_MINUTE).equals(AppUtil.formatNow("mm"))){
			String account=service.store.getConfigValue(AppUtil.KEY_ACCOUNT);
			String lastTime=service.store.getConfigValue(AppUtil.KEY_LAST_UPDATE_TIME);
			// "0" and any value shorter than 6 characters fall back to the fixed start time, so
			// the first sync asks for everything since then.
			if(lastTime.equals("0")) lastTime="2012-01-01 01:01:22";
			String since=lastTime.length()<6?"2012-01-01 01:01:22":lastTime;
			ArrayList params=new ArrayList();
			params.add(since);
			byte[] request=AppUtil.buildRequest(account,"575",AppUtil.buildHeader(null),params);
			ArrayList result=service.parser.postForList(request,AppUtil.SERVER_HOST,AppUtil.SERVER_PORT);
			if(result!=null&&result.size()>0){
				service.store.saveWeiboList(result);
				service.store.deleteDeletedWeibo();
				// the posts' photos (p4-p11) go to the download queue, so the lists can show them
				for(int i=0;i<result.size();i++) for(int j=4;j<12;j++){
					String photo=(String)((HashMap)result.get(i)).get("p"+j);
					if(photo!=null&&photo.length()>2&&!service.imageQueue.contains(photo)) service.imageQueue.add(photo);
				}
				// The new timestamp comes only from "p3" of the first row. If that is missing, the
				// device time is stored instead.
				String newTime=(String)((HashMap)result.get(0)).get("p3");
				String stored=newTime==null?AppUtil.formatNow("yyyy-MM-dd HH:mm:ss"):newTime;
				service.store.setConfigValue(AppUtil.KEY_LAST_UPDATE_TIME,stored);
			}
			// Stored even when the request returns null or nothing. Only the minute is compared,
			// so a call exactly 60 minutes later is also skipped.
			service.store.setConfigValue(AppUtil.KEY_SYNC_MINUTE,AppUtil.formatNow("mm"));
			// Records are fetched only while none of this type are stored for the account.
			if(service.store.getComplexValues(account,AppUtil.RECORD_TYPE,"0").size()==0){
				ArrayList records=service.parser.postForList(AppUtil.buildRequest(account,"580",AppUtil.buildHeader(null),null),AppUtil.SERVER_HOST,AppUtil.SERVER_PORT);
				if(records!=null&&records.size()>0)
					service.store.saveComplexList(records,account,AppUtil.RECORD_TYPE,"0",31);
			}
		}
	}

	/**
	 * If start throws, a fresh player is created but not started, so this ring is skipped.
	 */
	static void playRing(sjwservice service){
		try{
			service.ringPlayer.start();
		}
		catch(Exception e){
			service.ringPlayer=MediaPlayer.create(service,R.raw.nm);
		}
	}

	public final void startRegister(){
		TaskQueueThread t=new TaskQueueThread(this);
		t.start();	
	}
	
	
	public final void startInit(){
		UdpReceiveThread t=new UdpReceiveThread(this);
		t.start();		
	}

	final void stopTasks(){
		alive=false;
	}

	final void startTasks(){
		alive=true;
		startInit();
		startRegister();
	}

	// Server command (UDP "999", or cmdText): "0" stops receiving, so the service stops itself
	// after about 100 x 3 s; any other value names an APK to download and install.
	final void onReceivedServerCommand(String status){
		if(status.equals("0")) ready=false;
		else startTask(this,status);
	}
	
    @Override
      public IBinder onBind(Intent arg0){
      ServiceBinder binder=new ServiceBinder();
      binder.service=this;
      return binder;
    }
    
   @Override
     public void onCreate(){
		super.onCreate();
		downloadDir=getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath();
        appContext=this;
      	ready=false;
        IntentFilter filter = new IntentFilter(); 
        filter.addAction(AppUtil.ACTION_COMMAND); 
        filter.addAction(AppUtil.ACTION_LOGOUT);
        registerReceiver(actionReceiver,filter); 
        store=new AppDatabaseHelper(appContext,AppUtil.DB_NAME);
        parser=new HttpClient(appContext);
        taskQueue=new ArrayList();
        userQueue=new ArrayList();
        recordQueue=new ArrayList();
        imageQueue=new ArrayList();
        bigImageQueue=new ArrayList();
        try {
             socket=new DatagramSocket();
             // Receives on this socket give up after 4 s instead of blocking indefinitely. If
             // creation fails, socket stays null.
             socket.setSoTimeout(4000);
             }
        catch (SocketException e){}
        alive=true;
       
        
       // "0" means this is the first start since the last onDestroy. The flag is set to "1" before
       // the threads start, and onDestroy resets it.
       if(store.getConfigValue(AppUtil.KEY_SERVICE_STARTED).equals("0")){
       	    store.setConfigValue(AppUtil.KEY_SERVICE_STARTED,"1");
       	    startInit();
            startRegister();
       	}
       else{
       	   syncing=false; 
           
        	ShortDelayedPollThread spt=new ShortDelayedPollThread(this);
        	spt.start();
       	}
       	ringPlayer = MediaPlayer.create(this, R.raw.nm);
       
      
    }
    
   @Override
      public void onDestroy(){
    	  alive=false;
    	  unregisterReceiver(actionReceiver);
    	  store.setConfigValue(AppUtil.KEY_SERVICE_STARTED,"0");
    	  super.onDestroy();
    }
    
    
    private BroadcastReceiver actionReceiver = new CommandReceiver(this);
}
