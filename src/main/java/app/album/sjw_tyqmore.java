/*
 * Composes a post with a title, body text and up to eight photos, and sends it to the server in
 * one packet. Picked images return through onActivityResult, are saved under a generated name and
 * are shown by refreshPhotos as square tiles, followed by an add tile. postShare builds the packet
 * and sends it on a ShareSendThread. postShareNow builds the same packet, sends it on the calling
 * thread and stores the sent post locally at most once per canSubmit, which allowSubmit sets
 * again.
 */
package app.album;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class sjw_tyqmore extends Activity
{       
    Context context;
    sjwapp app;
    String userId;
    String position;
    HttpClient netClient; 	
    AppDatabaseHelper weiboApi; 	     
    CheckListAdapter feedAdapter;
    DialogHelper alertHelper;      
    LoadingDialog progressDialog;
	Button cameraButton;
	Button sendButton;  
	EditText titleEdit;
	EditText contentEdit;
	/**
	 * Holds file names, not full paths; postShare joins each one with app.hometown and
	 * AppUtil.imageDir.
	 */
	ArrayList photoPaths;    
	private LinearLayout photoContainer;   
	/**
	 * Set in onCreate and by allowSubmit, and cleared after postShareNow stores a post, so
	 * repeated sends store at most one local copy until it is set again.
	 */
	boolean canSubmit;
    public Handler handler = new ShareResultHandler(this);
	private View.OnClickListener clickListener = new ShareButtonClickListener(this);
	private void refreshPhotos()
    {
    	// The row is rebuilt from scratch on each call so it matches photoPaths. Photos for which
    	// loadBitmap returns null get no tile, and the add tile always comes last.
    	photoContainer.removeAllViews();
    	// Tiles are squares a quarter of the screen wide, e.g. 720 pixels gives 180.
    	int candidateWidth = AppUtil.screenWidth(context)/4;    		
    	for (int m=0;m<photoPaths.size();m++)
    	{
	    	Bitmap photoBitmap = AppUtil.loadBitmap((String)photoPaths.get(m),context);
	    	if (photoBitmap!=null)
	    	{
	    		ImageView imageView = new ImageView(context);
	    		imageView.setImageBitmap(photoBitmap);
	    		photoContainer.addView(imageView);
	    		try
	    		{
	    			// The size is set after addView because the container supplies the layout
	    			// params when the view is added.
	    			ViewGroup.LayoutParams lParams = imageView.getLayoutParams();
	    			lParams.width = candidateWidth;
	    			lParams.height = candidateWidth;
	    			imageView.setLayoutParams(lParams);
	    		}catch(Exception e1){}
	    		imageView.setBackgroundResource(R.drawable.nbg_image);					    		
	    	}
    	}  
	    ImageView imageView = new ImageView(context);
	    imageView.setImageResource(R.drawable.defadd);            
	    photoContainer.addView(imageView);
		try
		{
			ViewGroup.LayoutParams lParams = imageView.getLayoutParams();
			lParams.width = candidateWidth;
			lParams.height = candidateWidth;
			imageView.setLayoutParams(lParams);
		}catch(Exception e1){}            	    
	    imageView.setBackgroundResource(R.drawable.nbg_image);					    		    
	    imageView.setOnClickListener(new ImagePickClickListener(this));
    }    

	// Builds the share packet and sends it on a background thread
	static void postShare(sjw_tyqmore activity, String groupId, String type)
	{
		int pad = 0;
		// Group members are looked up for every type, but are only used when the type is not "7".
		ArrayList members = activity.weiboApi.getGroupList(groupId, activity.userId);
		ArrayList fields = new ArrayList();
		ArrayList targets = new ArrayList();
		fields.add(activity.titleEdit.getText().toString());
		fields.add(activity.contentEdit.getText().toString());
		fields.add(AppUtil.formatNow("yyyy-MM-dd HH:mm:ss"));
		// record mirrors the post for local storage: p1 to p3 hold the title, body and time, p4 to
		// p11 hold the names of photos that were read, and p12 holds the user id.
		HashMap record = new HashMap();
		record.put("p1", fields.get(0));
		record.put("p2", fields.get(1));
		record.put("p3", fields.get(2));
		ByteArrayOutputStream photoData = new ByteArrayOutputStream();
		// At most eight photos are sent. A photo that fails to read adds neither bytes nor a size,
		// so the sizes and the bytes stay in the same order.
		for (int m=0;m<activity.photoPaths.size()&&m<8;m++)
		{
			try
			{
				byte[] photoBytes = AppUtil.readFile(activity.app.hometown+"/"+AppUtil.imageDir+"/"+(String)activity.photoPaths.get(m)).toByteArray();
				photoData.write(photoBytes);
				fields.add(String.valueOf(photoBytes.length));
				record.put("p"+String.valueOf(m+4), activity.photoPaths.get(m));
			}catch(Exception e1){}
		}
		record.put("p12", activity.userId);
		// photo size slots are padded so the type always follows them
		while (fields.size()<11)
		{
			fields.add("0");
		}
		fields.add(type);
		// Type "7" addresses the single target from infoMap p5. Any other type addresses each of
		// my groups of that kind (their ids, p2), preceded by the group count.
		if (type.equals("7"))
		{
			targets.add("1");
			targets.add("1");
			targets.add((String)activity.app.infoMap.get("p5"));
		}
		else
		{
			targets.add("1");
			targets.add(String.valueOf(members.size()));
			for (int m=0;m<members.size();m++)
			{
				targets.add((String)((HashMap)members.get(m)).get("p2"));
			}
		}
		// Photo names follow the type, then one "0" for each empty slot. With two photos that is 2
		// names and 6 "0", for 20 fields in all. A photo that could not be read sent no size, so
		// its name is left out too.
		for (int m=0;m<activity.photoPaths.size()&&m<8;m++)
		{
			try
			{
				if (record.containsKey("p"+String.valueOf(m+4))) fields.add((String)activity.photoPaths.get(m));
			}catch(Exception e1){}
		}
		// With eight names no padding is added.
		int missing = 20-fields.size();
		for (;pad<missing;pad++)
		{
			fields.add("0");
		}
		// The encoded request for code "304" is followed directly by the photo bytes, in the same
		// order as their size fields.
		byte[] packet = AppUtil.concatBytes(AppUtil.buildRequest(activity.userId,"304",AppUtil.buildTargets(targets),fields),photoData.toByteArray());
		activity.progressDialog.show();
		// The dialog is shown here, and the send continues on ShareSendThread with the record and
		// the type.
		new ShareSendThread(activity,packet,record,type).start();
	}

	static void startListSend(sjw_tyqmore activity, ArrayList list)
	{
		activity.progressDialog.show();
		new ShareTagThread(activity,list).start();
	}

	// Builds the share packet, sends it on the calling thread and stores the sent post locally
	static void postShareNow(sjw_tyqmore activity, String groupId, String type)
	{
		// Fields, targets and record are built exactly as in postShare, but the network call below
		// blocks the calling thread until the reply arrives.
		ArrayList members = activity.weiboApi.getGroupList(groupId, activity.userId);
		ArrayList fields = new ArrayList();
		ArrayList targets = new ArrayList();
		fields.add(activity.titleEdit.getText().toString());
		fields.add(activity.contentEdit.getText().toString());
		fields.add(AppUtil.formatNow("yyyy-MM-dd HH:mm:ss"));
		HashMap record = new HashMap();
		record.put("p1", fields.get(0));
		record.put("p2", fields.get(1));
		record.put("p3", fields.get(2));
		ByteArrayOutputStream photoData = new ByteArrayOutputStream();
		for (int m=0;m<activity.photoPaths.size()&&m<8;m++)
		{
			try
			{
				byte[] photoBytes = AppUtil.readFile(activity.app.hometown+"/"+AppUtil.imageDir+"/"+(String)activity.photoPaths.get(m)).toByteArray();
				photoData.write(photoBytes);
				fields.add(String.valueOf(photoBytes.length));
				record.put("p"+String.valueOf(m+4), activity.photoPaths.get(m));
			}catch(Exception e1){}
		}
		record.put("p12", activity.userId);
		// photo size slots are padded so the type always follows them
		while (fields.size()<11)
		{
			fields.add("0");
		}
		fields.add(type);
		targets.add("1");
		if (type.equals("7"))
		{
			targets.add("1");
			targets.add((String)activity.app.infoMap.get("p5"));
		}
		else
		{
			targets.add(String.valueOf(members.size()));
			for (int m=0;m<members.size();m++)
			{
				targets.add((String)((HashMap)members.get(m)).get("p2"));
			}
		}
		for (int m=0;m<activity.photoPaths.size()&&m<8;m++)
		{
			try
			{
				if (record.containsKey("p"+String.valueOf(m+4))) fields.add((String)activity.photoPaths.get(m));
			}catch(Exception e1){}
		}
		int missing = 20-fields.size();
		for (int pad=0;pad<missing;pad++)
		{
			fields.add("0");
		}
		byte[] packet = AppUtil.concatBytes(AppUtil.buildRequest(activity.userId,"304",AppUtil.buildTargets(targets),fields),photoData.toByteArray());
		// The post is stored only if the reply has a p2 id other than "0" and canSubmit is still
		// true; a null reply stores nothing.
		HashMap result = activity.netClient.postForMap(packet,AppUtil.postTarget,AppUtil.connectOption);
		if (result!=null)
		{
			String postId = (String)result.get("p2");
			if (postId!=null&&!postId.equals("0")&&activity.canSubmit)
			{
				// p13 to p17 add the server id, the type, infoMap p9 (empty if absent), infoMap p1
				// ("0" if absent) and the app's phone value.
				record.put("p13", postId);
				record.put("p14", type);
				String p9 = (String)activity.app.infoMap.get("p9");
				record.put("p15", p9==null?"":p9);
				String p1 = (String)activity.app.infoMap.get("p1");
				record.put("p16", p1==null?"0":p1);
				record.put("p17", activity.app.phone);
				activity.weiboApi.addDeletedWeibo(record);
				// Cleared so that a later successful send does not store a second copy until
				// allowSubmit runs.
				activity.canSubmit = false;
			}
		}
	}

	static void allowSubmit(sjw_tyqmore activity)
	{
		activity.canSubmit = true;
	}
    
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
		// A size-mismatch result only shows the alert; no photo is added.
		if (resultCode==AppUtil.sizeMismatch) alertHelper.showAlertDialog("图片尺寸不符合要求","为了有更好的显示效果，您可以使用旋转，裁剪等功能，对添加的图片进行编辑,生成符合标准的图片");
		if (resultCode==AppUtil.pickResult&&requestCode==AppUtil.pickRequest)
		{
        	// The picked image is taken from app.selectedBitmap and saved under "wb" plus the user
        	// id plus a yyMMddHHmmss stamp. Only that name is kept in photoPaths.
        	Bitmap resultBitmap = app.selectedBitmap;
        	String targetName= "wb"+userId+AppUtil.formatNow("yyMMddHHmmss")+".jpg";
        	AppUtil.saveBitmap(resultBitmap,targetName,app.hometown);
        	photoPaths.add(targetName);
        	refreshPhotos();	            	
		}     
    }
  	
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);    
        setContentView(R.layout.act_weibo);      
        // Starts true so that the first successful postShareNow stores its post.
        canSubmit = true;
        context = this;
        app=(sjwapp)this.getApplication();    
        alertHelper = new DialogHelper(context,AppUtil.dialogMode,app); 
        netClient = new HttpClient(context);
        weiboApi = new AppDatabaseHelper(context,AppUtil.dbName);  
        feedAdapter = new CheckListAdapter(context,AppUtil.dialogMode,app);         
        progressDialog = new LoadingDialog(context);  
        // userId comes from infoMap p23 and is used in saved photo names and in both share
        // requests.
        userId = (String)app.infoMap.get("p23");   
        Intent myIntent = getIntent();
		position = myIntent.getStringExtra("pos");
		// pz defaults to 1. Only 33 opens the picker at once, asking dealph for a 480 by 480 image
		// whose result comes back through onActivityResult with pickRequest.
		int pz = myIntent.getIntExtra("pz", 1);
		if (position==null) position = "0";		        
        cameraButton = (Button)findViewById(R.id.mycd1);        
        sendButton = (Button)findViewById(R.id.wb_send);            
        titleEdit = (EditText)findViewById(R.id.wb_bt);
        contentEdit = (EditText)findViewById(R.id.wb_nr);            
        cameraButton.setOnClickListener(clickListener);        
        sendButton.setOnClickListener(clickListener); 
        titleEdit.setOnClickListener(clickListener);
        contentEdit.setOnClickListener(clickListener);                
        photoPaths = new ArrayList();                      
        photoContainer = (LinearLayout)findViewById(R.id.wb_tp);
        // Called once with no photos so that the add tile shows from the start.
        refreshPhotos();        
        if (pz==33)
        {
    		Intent intent = new Intent();  
    		intent.setType("image/*");      
    		intent.setClass(context,dealph.class);   
    		//设置裁剪图片的宽高      
    		intent.putExtra("w", 480);      
    		intent.putExtra("h", 480);  
    		intent.putExtra("pz", 33);  
    		intent.setAction(Intent.ACTION_GET_CONTENT);			
    		startActivityForResult(intent,AppUtil.pickRequest);      
        }	    
       
    }
 
}
