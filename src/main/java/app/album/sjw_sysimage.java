/*
 * Lets the user browse fifteen numbered image names laid out as three lists of five, named by a
 * prefix that depends on a radio button. onCreate first marks the result as cancelled, then builds
 * one adapter per list, sizes the images, picks the prefix and fills all three lists through
 * loadImages. Listener objects for the radio button and the close button are attached only after
 * that first fill, and each is given this activity.
 */
package app.album;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;

public class sjw_sysimage extends Activity 
{ 
	Context context;
	private sjwapp app;	
	private RadioButton seeRadio;
	ImageListAdapter gridAdapter1;	
	ImageListAdapter gridAdapter2;
	ImageListAdapter gridAdapter3;
	private ListView sysList1;
	private ListView sysList2;
	private ListView sysList3;
	String imagePrefix;
	public Handler handler = new SysImageResultHandler(this);		

 	/**
 	 * Rebuilds all three adapters from imagePrefix alone, so the adapters must exist and the
 	 * prefix must be set first. Each list is cleared before refilling, so a second call swaps the
 	 * names rather than adding more; with prefix "msc" the lists get msc1.jpg to msc5.jpg,
 	 * msc6.jpg to msc10.jpg and msc11.jpg to msc15.jpg.
 	 */
 	final void loadImages()
	{
		gridAdapter1.items.clear();	
		gridAdapter2.items.clear();
		gridAdapter3.items.clear();
		for (int i=1;i<6;i++)
		{
			gridAdapter1.items.add(imagePrefix+String.valueOf(i)+".jpg"); 	
		}
		for (int i=6;i<11;i++)
		{
			gridAdapter2.items.add(imagePrefix+String.valueOf(i)+".jpg"); 	
		}
		for (int i=11;i<16;i++)
		{
			gridAdapter3.items.add(imagePrefix+String.valueOf(i)+".jpg"); 	
		}		
		gridAdapter1.notifyDataSetChanged();
		gridAdapter2.notifyDataSetChanged();
		gridAdapter3.notifyDataSetChanged();
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);  
    	// Leaving without another result reports a cancel.
    	this.setResult(RESULT_CANCELED,null);
        context = this;
        app=(sjwapp)this.getApplication();   
        setContentView(R.layout.modify_sys); 
        sysList1 = (ListView)findViewById(R.id.syslist1);  
        sysList2 = (ListView)findViewById(R.id.syslist2);          
        sysList3 = (ListView)findViewById(R.id.syslist3);                 
        gridAdapter1 = new ImageListAdapter(context,AppUtil.imageMode,app);  
        gridAdapter2 = new ImageListAdapter(context,AppUtil.imageMode,app);            	
        gridAdapter3 = new ImageListAdapter(context,AppUtil.imageMode,app);                        
        // Each image is a third of the screen width, e.g. 1080 pixels gives 360.
        int candidateWidth = AppUtil.screenWidth(context)/3;
        gridAdapter1.imageSize = candidateWidth;
        gridAdapter2.imageSize = candidateWidth;
        gridAdapter3.imageSize = candidateWidth;         
        gridAdapter1.selectedPath = "1";
        gridAdapter2.selectedPath = "2";
        gridAdapter3.selectedPath = "3";        
        sysList1.setAdapter(gridAdapter1);   
        sysList2.setAdapter(gridAdapter2);           
        sysList3.setAdapter(gridAdapter3);       
        seeRadio = (RadioButton)findViewById(R.id.see1);
        // The prefix must be chosen before loadImages below, which reads it.
        if (seeRadio.isChecked()) imagePrefix = "msc";else imagePrefix = "dsc";  
        loadImages();      
 		seeRadio.setOnCheckedChangeListener(new SysImageToggleListener(this));           
		((Button)findViewById(R.id.xg_fanhui)).setOnClickListener(new SysImageCloseListener(this));
    }   
        
}
