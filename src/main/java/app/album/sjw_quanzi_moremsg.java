/*
 * A detail screen for the entry held in app.mapA. It shows its photos in one horizontal grid row,
 * plus its remark, address and phone, with back and call buttons. When mapA is null or holds five
 * or fewer entries, the activity finishes at once and no views are bound.
 */
package app.album;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class sjw_quanzi_moremsg extends Activity{
	
	Context context;
	private sjwapp app;
	
	Button callButton;
	
	Button backButton;	

	ImageListAdapter galleryAdapter;
	private GridView pubGallery;
	ArrayList photoList;
	/**
	 * Read from app.mapA. The keys "p2", "p4", "p6" and "p11" feed remark, address, photos and
	 * phone.
	 */
	private HashMap userInfo;
	
	private TextView addressView;
	TextView phoneView;
	private TextView remarkView;
	
	public Handler handler = new MoreMsgPhotoHandler(this);
	View.OnClickListener clickListener = new MoreMsgClickListener(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState); 
		
		setContentView(R.layout.act_yd_moremsg);
		
		this.context = this;
		this.app = (sjwapp)this.getApplication();
		
		userInfo = app.mapA;
		
		if(userInfo!=null && userInfo.size() > 5){
			galleryAdapter = new ImageListAdapter(context,AppUtil.PAGE_MOREMSG,app);
			pubGallery = (GridView)findViewById(R.id.pub_gall);
			pubGallery.setAdapter(galleryAdapter);
			galleryAdapter.layoutMode = 50;
			
			// Each photo takes half the screen less a 20px margin; a 720px screen gives (720-20)/2
			// = 350px.
			int photosize = (AppUtil.getScreenWidth(this.context)-20)/2;
			galleryAdapter.imageSize = photosize;
			galleryAdapter.items.clear();
			
			photoList = new ArrayList();
			  
			 String pic = (String)userInfo.get("p6");
			 if(pic!=null){
			  // Treats "|" and "/" both as separators. Pieces of two characters or fewer, such as
			  // empties from doubled separators, are dropped.
			  pic = pic.replace("|", "/");
			  
			  String[] pics = pic.split("/");
			  
			  if (pics != null)
				{
					for (int i=0;i<pics.length;i++)
					{
						if (pics[i].length() > 2) photoList.add(pics[i]);
					}
				}
			 }
		  
			 
			 for (int p=0;p<photoList.size();p++)
			 {
				// A name is kept only when loadImage returns a bitmap; the bitmap itself is not
				// kept.
				Bitmap bitmap = AppUtil.loadImage((String)photoList.get(p),this.context);
				if(bitmap!=null)
				{
					galleryAdapter.items.add((String)photoList.get(p));
				}
			 }
			 // One column per photo, each 10px wider than the image. Three photos at 350px give a
			 // row of 3*360 = 1080px.
			 pubGallery.setNumColumns(galleryAdapter.items.size());
			 pubGallery.setColumnWidth(photosize + 10);
			 LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(galleryAdapter.items.size() * (photosize + 10),LinearLayout.LayoutParams.WRAP_CONTENT);
			 pubGallery.setLayoutParams(params);
			 
			 
			 galleryAdapter.notifyDataSetChanged();
		  
			remarkView = (TextView)findViewById(R.id.top_bz);
			
			addressView = (TextView)findViewById(R.id.yd_dz);
			phoneView = (TextView)findViewById(R.id.yd_dh);
			
		  
			remarkView.setText((String)userInfo.get("p2"));
			addressView.setText((String)userInfo.get("p4"));
			phoneView.setText((String)userInfo.get("p11"));
		  
		  
		
			backButton = (Button)findViewById(R.id.top_back);
			callButton = (Button)findViewById(R.id.yd_call);
		  
			backButton.setOnClickListener(clickListener);
			callButton.setOnClickListener(clickListener);
		}
	  
		else{
			// Entries with too few fields leave the screen without showing anything.
			finish();
		}
	}
}
