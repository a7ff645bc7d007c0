/*
 * Runs a chat screen. onCreate wires the buttons to one shared click listener and the voice button
 * to a touch listener, reads the peer, group and chat type from the launching intent, registers a
 * receiver for AppUtil.CHAT_ACTION and starts ChatLoadThread. Outgoing text and voice messages are
 * built as HashMaps keyed p1 to p16, appended to chatAdapter.messages with a sending status, and
 * their row index is kept in lastIndex before a send thread starts. A recording runs from
 * startRecording to sendVoiceMessage, which needs the recorder that startRecording created. The
 * static helpers let the listener, handler and thread classes change this activity's fields, and
 * the lifecycle methods write the active-page config value.
 */
package app.album;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class sjw_chat_new extends Activity{
	 Context context;
	 sjwapp app;
	 HttpClient httpClient;
	 private LoadingDialog loadingDialog;
	 DialogHelper toaster;
	 AppDatabaseHelper requestHelper;
	 
	 LinearLayout chatTxLayout;
	 LinearLayout moreLayout;
	 boolean showingMore;
	 TextView chaterNameView;
	 ImageView selfAvatar;
	 ImageView peerAvatar;
	 Button selectDqButton;
	 Button selectMsButton;
	 Button voiceChatButton;
	 Button sendButton;
	 Button textInputButton;
	 Button voiceInputButton;
	 Button emojiInputButton;
	 Button addFriendButton;
	 ListView chatList;
	 ChatAdapter chatAdapter;
	 MediaRecorder recorder;
	 /**
	  * Set true only after the recorder has started, and cleared through clearRecording.
	  */
	 boolean recording;
     boolean voiceMode;
     private boolean fileMode;
     boolean imageMode;
     /**
      * Bare file name, stored in a voice message's p9; recordPath is the full path handed to
      * SendVoiceThread.
      */
     private String recordFileName;
     private String recordPath;
     /**
      * Holds at most one player: playVoice releases the previous one and onDestroy releases the
      * last.
      */
     MediaPlayer player;
     
     ArrayList items;
     /**
      * The message most recently put on screen; each send replaces this reference, while the
      * earlier map stays in chatAdapter.messages.
      */
     HashMap pendingMessage;//正在发送的消息
     /**
      * Its p1 value becomes senderKey when a message is sent; when this map is null or has no p1,
      * senderKey is "0".
      */
     HashMap userInfo;
     
     /**
      * Taken from the "qjpos" extra, "0" when the extra is absent.
      */
     String qjPos;
	 String groupFlag;
	 String groupSn;
	 String groupName;
	 String userKey;
	 String ownId;
	 String otherId;
	 /**
	  * The intent values "11", "12" and "13" are folded to "1" in onCreate, with voiceMode,
	  * imageMode or fileMode set to true.
	  */
	 String chatType;
	 String senderId;
	 String senderKey;
	 EditText inputEdit;
	 int avatarWidth;
 	 int avatarHeight;
	 boolean loading;
	 /**
	  * Reset to 0 at each recording start; sendVoiceMessage divides it by 1000 with integer
	  * division and sends only above 2.
	  */
	 int recordElapsed;
	 Button showAvatarButton;
 	 Button marketButton;
	 boolean initialized;
	 String tempKey;
     String tempValue;
     /**
      * Index in chatAdapter.messages of the message most recently appended by a send.
      */
     int lastIndex;
	 

   /**
    * One listener serves every button, both avatars and the input box.
    */
   private View.OnClickListener clickListener = new ChatClickListener3(sjw_chat_new.this);  
   
   /**
    * Public so the helper thread and listener classes can post messages to the UI thread.
    */
   public Handler handler = new ChatHandler(sjw_chat_new.this);
   
   static void setLoading(sjw_chat_new activity){
	   activity.loading = true;
   }
   
   static void clearImageMode(sjw_chat_new activity){
	   activity.imageMode = false;
   }
   
   /**
    * Voices are read from the same VOICE_DIR under app.hometown that startRecording writes to; any
    * failure only shows a toast. The player of the voice played before is released.
    */
   static void playVoice(sjw_chat_new activity, String fileName){
	   try{
		   if(activity.player!=null) activity.player.release();
		   activity.player = new MediaPlayer();
		   activity.player.setDataSource(activity.app.hometown+"/"+AppUtil.VOICE_DIR+"/"+fileName);
		   activity.player.prepare();
		   activity.player.start();
	   }catch(Exception ex){
		   activity.toaster.showToast("播放文件失败");
	   }
   }
   
   /**
    * Packs seven items ("1", first, "2", second, "1", "1", third) under ownId with code "572" and
    * sends them on a new SendThread instead of the calling thread.
    */
   static void sendChatRequest(sjw_chat_new activity, String first, String second, String third){
	   ArrayList list = new ArrayList();
	   list.add("1");
	   list.add(first);
	   list.add("2");
	   list.add(second);
	   list.add("1");
	   list.add("1");
	   list.add(third);
	   byte[] packet = AppUtil.buildPacket(activity.ownId, "572", AppUtil.buildHeader(null), list);
	   new SendThread(activity, packet).start();
   }
   
   /**
    * senderKey is refreshed from userInfo first; the message id and counter step then run before
    * the text is checked, so an empty input still advances the counter.
    */
   static void sendTextMessage(sjw_chat_new activity){
	   if(activity.userInfo!=null){
		   if(activity.userInfo.containsKey("p1")){
			   activity.senderKey = (String)activity.userInfo.get("p1");
		   }else{
			   activity.senderKey = "0";
		   }
	   }else{
		   activity.senderKey = "0";
	   }
	   String text = activity.inputEdit.getText().toString();
	   // message id: own id followed by a counter that wraps after 999
	   String mid = activity.ownId+String.valueOf(activity.app.unreadCount);
	   // Example: with the counter at 999 the id ends in "999" and the counter goes back to 0 for
	   // the next message.
	   if(activity.app.unreadCount<999){
		   activity.app.unreadCount++;
	   }else{
		   activity.app.unreadCount = 0;
	   }
	   // An empty input puts nothing on screen and starts no thread.
	   if(text!=null && text.length()>0){
		   // A fresh map per message keeps the earlier row in the adapter list from being
		   // overwritten.
		   activity.pendingMessage = new HashMap();
		   activity.pendingMessage.put("p1", activity.otherId);
		   activity.pendingMessage.put("p2", activity.chatType);
		   // p3 is "1" for text; sendVoiceMessage uses "3".
		   activity.pendingMessage.put("p3", "1");
		   activity.pendingMessage.put("p4", text);
		   activity.pendingMessage.put("p5", activity.ownId);
		   activity.pendingMessage.put("p6", activity.senderId);
		   activity.pendingMessage.put("p7", AppUtil.formatNow("MM-dd HH:mm"));
		   activity.pendingMessage.put("p8", mid);
		   activity.pendingMessage.put("p9", "");
		   activity.pendingMessage.put("p10", (String)activity.app.infoMap.get("p1"));
		   // Status text shown on the row while the send is in flight.
		   activity.pendingMessage.put("p11", "正在发送");
		   activity.pendingMessage.put("p12", activity.groupSn);
		   activity.pendingMessage.put("p13", activity.userKey);
		   activity.pendingMessage.put("p14", activity.qjPos);
		   String gname = activity.chaterNameView.getText().toString();
		   activity.pendingMessage.put("p15", gname);
		   activity.pendingMessage.put("p16", activity.senderKey);
		   activity.chatAdapter.messages.add(activity.pendingMessage);//还未发送,把信息放到界面上
		   // The row index is stored before SendTextThread starts, so it points at this message.
		   activity.lastIndex = activity.chatAdapter.messages.size()-1;
		   activity.chatAdapter.notifyDataSetChanged();
		   new SendTextThread(activity, text, mid).start();
	   }
   }
   
   static void clearRecording(sjw_chat_new activity){
	   activity.recording = false;
   }
   
   @Override    
   public void onCreate(Bundle savedInstanceState) {    
    super.onCreate(savedInstanceState);  
    // The layout must be set before any findViewById call below.
    setContentView(R.layout.orxy_new);  
    this.app = (sjwapp) this.getApplication();
	this.context = this;
	this.toaster = new DialogHelper(this.context,AppUtil.CHAT_TYPE,this.app);
	this.requestHelper = new AppDatabaseHelper(this.context,AppUtil.DB_NAME);
	this.httpClient = new HttpClient(this.context);
	this.loadingDialog = new LoadingDialog(this.context);
    this.userKey = AppUtil.toUserKey(this.app.loginName);
    this.voiceMode = false;
    this.imageMode = false;
    this.fileMode = false;
    this.selectDqButton = (Button)findViewById(R.id.selectdq);
    this.selectMsButton = (Button)findViewById(R.id.msxz);
    this.sendButton = (Button)findViewById(R.id.sendchat);
    this.voiceChatButton = (Button)findViewById(R.id.voicechat);
    this.textInputButton = (Button)findViewById(R.id.input_wz);
    this.voiceInputButton = (Button)findViewById(R.id.input_yy);
    this.emojiInputButton = (Button)findViewById(R.id.input_bq);
    this.addFriendButton = (Button)findViewById(R.id.addfrien);
    this.showAvatarButton = (Button)findViewById(R.id.msqh1);
    this.marketButton = (Button)findViewById(R.id.gomarket);
    this.selectDqButton.setOnClickListener(this.clickListener);
    this.selectMsButton.setOnClickListener(this.clickListener);
    this.sendButton.setOnClickListener(this.clickListener);
    // The voice button takes touches, not clicks, so press and release reach VoiceTouchListener.
    this.voiceChatButton.setOnTouchListener(this.touchListener);
    this.textInputButton.setOnClickListener(this.clickListener);
    this.voiceInputButton.setOnClickListener(this.clickListener);
    this.emojiInputButton.setOnClickListener(this.clickListener);
    this.addFriendButton.setOnClickListener(this.clickListener);
    this.showAvatarButton.setOnClickListener(this.clickListener);
    this.marketButton.setOnClickListener(this.clickListener);
    this.marketButton.setVisibility(View.GONE);
    this.items = new ArrayList();
    this.initialized = false;
    this.addFriendButton.setText("加为好友");
    this.selfAvatar = (ImageView)findViewById(R.id.zjxx);
    this.peerAvatar = (ImageView)findViewById(R.id.dfxx);
    ViewGroup.LayoutParams selfParams = this.selfAvatar.getLayoutParams();
    ViewGroup.LayoutParams peerParams = this.peerAvatar.getLayoutParams();
    // Half the screen width less 30, with a height 1.3 times the width: a 720 wide screen gives
    // (720-30)/2 = 345 and (int)(345*1.3) = 448.
    this.avatarWidth = (int)((AppUtil.getScreenSize(this.context)[0]-30)/2);
    this.avatarHeight = (int) (this.avatarWidth * 1.3);
    // Only the height is overridden; each avatar keeps its layout width.
    selfParams.height = this.avatarHeight;
    selfAvatar.setLayoutParams(selfParams);
    peerParams.height = this.avatarHeight;
    peerAvatar.setLayoutParams(peerParams);
    this.selfAvatar.setOnClickListener(this.clickListener);
    this.peerAvatar.setOnClickListener(this.clickListener);
    this.inputEdit = (EditText)findViewById(R.id.mychatnrb);
    this.inputEdit.setOnClickListener(this.clickListener);
    this.inputEdit.setOnFocusChangeListener(new ChatFocusListener(sjw_chat_new.this));
    this.chaterNameView = (TextView)findViewById(R.id.chatername);
    this.moreLayout = (LinearLayout)findViewById(R.id.moresele);
    this.chatTxLayout = (LinearLayout)findViewById(R.id.chattx);
    this.chatTxLayout.setVisibility(View.GONE);
    this.showingMore = false;
    this.showAvatarButton.setText("显示形象");
    this.chatList = (ListView)findViewById(R.id.chatlist);
    this.chatAdapter = new ChatAdapter(this.context, AppUtil.CHAT_TYPE, app);
	this.chatList.setAdapter(this.chatAdapter);
	this.chatList.setDividerHeight(0);
	// ownId comes from app.infoMap "p23" and is the start of every message id.
	this.ownId = (String)this.app.infoMap.get("p23");
	Intent intent = getIntent();
	this.otherId = intent.getStringExtra("shemem");
	this.groupFlag = intent.getStringExtra("group");
	this.qjPos = intent.getStringExtra("qjpos"); 
	this.groupName = intent.getStringExtra("qunna");
	if(this.qjPos==null){
		this.qjPos = "0";
	}
	this.senderId = "0";
	this.chatType = intent.getStringExtra("chattype");
	// The "chattype" extra must be present, since equals is called on it here.
	if(this.chatType.equals("11")){
		this.chatType = "1";this.voiceMode=true;
	}
	if(this.chatType.equals("12")){
		this.chatType = "1";this.imageMode=true;
	}
	if(this.chatType.equals("13")){
		this.chatType = "1";this.fileMode=true;
	}
	this.groupSn = intent.getStringExtra("qunsn");
  	// The receiver registered here is unregistered in onDestroy; the two calls must stay paired.
  	IntentFilter filter = new IntentFilter();
  	filter.addAction(AppUtil.CHAT_ACTION);
  	this.registerReceiver(this.receiver, filter);
  	this.loading = false;
	if(!this.loading){
		new ChatLoadThread(this).start();
	}
   }
   
   /**
    * Needs the recorder from startRecording; it is stopped and released even for a short take,
    * which is then dropped without a message, and its file is not deleted.
    */
   public final void sendVoiceMessage(){
		this.recorder.stop();
		this.recorder.release();
		this.recorder = null;
		// Example: 2999 gives 2 and is not sent, 3000 gives 3 and is sent.
		if(this.recordElapsed/1000>2){
			if(this.userInfo!=null){
				if(this.userInfo.containsKey("p1")){
					this.senderKey = (String)this.userInfo.get("p1");
				}else{
					this.senderKey = "0";
				}
			}else{
				this.senderKey = "0";
			}
			String mid = this.ownId+String.valueOf(this.app.unreadCount);
			if(this.app.unreadCount<999){
				this.app.unreadCount++;
			}else{
				this.app.unreadCount = 0;
			}
			this.pendingMessage = new HashMap();
			this.pendingMessage.put("p1", this.otherId);
			this.pendingMessage.put("p2", this.chatType);
			// p3 "3" marks voice; p4 is fixed display text and p9 the file name that playVoice
			// resolves.
			this.pendingMessage.put("p3", "3");
			this.pendingMessage.put("p4", "我发送的语音,点击播放");
			this.pendingMessage.put("p5", this.ownId);
			this.pendingMessage.put("p6",this.senderId);
			this.pendingMessage.put("p7",AppUtil.formatNow("MM-dd HH:mm"));
			this.pendingMessage.put("p8", mid);
			this.pendingMessage.put("p9",this.recordFileName);
			this.pendingMessage.put("p10",(String)app.infoMap.get("p1"));
			this.pendingMessage.put("p11", "正在发送");
			this.pendingMessage.put("p12", this.groupSn);
			this.pendingMessage.put("p13", this.userKey);
			this.pendingMessage.put("p14", this.qjPos);
			String gname=this.chaterNameView.getText().toString();
			this.pendingMessage.put("p15", gname);
			this.pendingMessage.put("p16", this.senderKey);
			this.chatAdapter.messages.add(this.pendingMessage);//还未发送,把信息放到界面上
			this.lastIndex = this.chatAdapter.messages.size()-1;
			this.chatAdapter.notifyDataSetChanged();
			// The full path, not the bare name, goes to the send thread.
			new SendVoiceThread(this,mid,this.recordPath).start();
		}
  }

   /**
    * Created with the activity object, before onCreate attaches it to the voice button.
    */
   View.OnTouchListener touchListener = new VoiceTouchListener(sjw_chat_new.this);  
   
   /**
    * The file name is the current time as MMddHHmmss plus ".wav", e.g. "0312140509.wav"; two
    * recordings started in the same second get the same name.
    */
   public final void startRecording(){
       try{
    	   this.recorder = new MediaRecorder();
           this.recorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
           this.recorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
           this.recorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
           String sFilename = AppUtil.formatNow("MMddHHmmss");
           sFilename = sFilename+".wav";
           this.recordFileName = sFilename;
           this.recordPath = this.app.hometown+"/"+AppUtil.VOICE_DIR+"/"+sFilename;
           File file = new File(this.recordPath);
           // An empty file is created when absent; this needs the VOICE_DIR folder under
           // app.hometown to exist, else the exception path runs.
           if(!file.exists()){
        	   file.createNewFile();
           }
           this.recorder.setOutputFile(this.recordPath);
           this.recorder.prepare();
           this.recorder.start();
           // recording and the elapsed counter are set only after start succeeds. On any exception
           // above the recorder is released and a toast says so; recording stays unchanged.
           this.recording = true;
           this.recordElapsed = 0;
           // RecordLevelThread starts only after recording began.
           new RecordLevelThread(sjw_chat_new.this).start();
       }catch(Exception ex){
    	   if(this.recorder!=null) this.recorder.release();
    	   this.recorder = null;
    	   this.toaster.showToast("录音失败");
       }
    }
   
   @Override
   public void onDestroy() {   
	// The active-page value is "100" after destroy, "0" while paused and CHAT_ACTION while
	// resumed.
	this.requestHelper.setConfigValue(AppUtil.ACTIVE_PAGE_KEY, "100");
	this.unregisterReceiver(this.receiver);
	// Releases the player left by the last playVoice call.
	if(this.player!=null) this.player.release();
    super.onDestroy();   	
   }   
   
   @Override
   public void onPause() {   
	 super.onPause(); 
	 this.requestHelper.setConfigValue(AppUtil.ACTIVE_PAGE_KEY, "0");
   }  
   
   @Override
   public void onResume() {   
     this.requestHelper.setConfigValue(AppUtil.ACTIVE_PAGE_KEY, AppUtil.CHAT_ACTION);
     super.onResume();   
   }  
   
   /**
    * Built with the activity object so it exists when onCreate registers it.
    */
   private  BroadcastReceiver receiver=new ChatReceiver(sjw_chat_new.this);   

}
