/*
 * Renders chat messages, each a HashMap of String values, into rows inflated from one layout that
 * holds two view groups. A row whose "p5" equals myId fills the first group and hides the second;
 * any other row does the reverse. Message text is rebuilt with emoticon images from
 * AppUtil.getEmotion spliced into it. Clicks on either avatar or on the whole row become Messages
 * that come back through handleMessage, which passes them with this adapter's context and mode to
 * AppUtil.dispatchAdapterMessage.
 */
package app.album;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public final class ChatAdapter extends BaseAdapter {

	/**
	 * The list starts empty, and callers fill the public messages and myId fields directly. The
	 * inflater is taken once from the context here and reused by every getView call.
	 */
	public  ChatAdapter(Context context, int mode, sjwapp app){
	    this.context = context;
	    this.mode = mode;
	    this.app = app;
	    
	    messages = new ArrayList();

	    inflater = LayoutInflater.from( this.context );         
	}
	
	
	/**
	 * Entry point for the click listeners below. The mode given at construction is passed along
	 * unchanged with the context, so the dispatcher receives it with every click.
	 */
	public final void handleMessage ( Message msg ){
		AppUtil.dispatchAdapterMessage(msg, context, mode);
	}
	
	
  
    
    
    /**
     * Holds HashMap rows. In each row "p5" and "p4" must be present as Strings, or the equals call
     * and indexOf call in getView throw on null.
     */
    public ArrayList messages;
    private LayoutInflater inflater;
    private Context context;
    private int mode=0;
    private sjwapp app;
    /**
     * Compared with each row's "p5". While it stays empty, only rows whose "p5" is the empty
     * string take the first layout group.
     */
    public String myId="";


    public final int getCount (){
        return messages.size();
    }

    public final Object getItem ( int position ){
        return position;
    }

    public final long getItemId (int position )
    {
        return position;
    }

    public final android.view.View getView ( int position, android.view.View convertView, android.view.ViewGroup parent )
    {
        MsgCenterViewHolder holder = null;
        
        // Views are looked up once per inflated row and kept in the tag. Recycled rows reuse that
        // holder, so every view below must be reset on each call.
        if( convertView == null ){
            convertView = inflater.inflate( R.layout.adp_send , null);
            holder = new MsgCenterViewHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.msg_sj);
            holder.timeText = (TextView) convertView.findViewById(R.id.msg_status);
            holder.countText = (TextView) convertView.findViewById(R.id.msg_nr);
            holder.avatar = (ImageView) convertView.findViewById(R.id.chater_tx);
            
            holder.titleText = (TextView) convertView.findViewById(R.id.msg_sj1);
            holder.contentText = (TextView) convertView.findViewById(R.id.msg_status1);
            holder.tagText = (TextView) convertView.findViewById(R.id.msg_nr1);
            holder.thumb = (ImageView) convertView.findViewById(R.id.chater_tx1);
            
            holder.rowLayout = (LinearLayout) convertView.findViewById(R.id.msg_xxsend);
            holder.detailLayout = (LinearLayout) convertView.findViewById(R.id.msg_xxrecv);
          
            
            convertView.setTag(holder);
        }
        else{
            holder = (MsgCenterViewHolder) convertView.getTag();
        }
        if(((String)((HashMap) messages.get( position )).get("p5")).equals( myId )){
        	// Both visibilities are set every time because a recycled view may have been used for
        	// the other kind of row.
        	holder.rowLayout.setVisibility(View.VISIBLE);
        	holder.detailLayout.setVisibility(View.GONE);
        	
        	String thumbURL = (String)((HashMap) messages.get( position )).get("p10");
        	Bitmap thumb=null;
        	if(thumbURL==null){
        		thumb=null;
        	}else{
        		thumb =  AppUtil.loadAvatar(thumbURL,context);
        	}
        	// Falls back to the shared application bitmap when "p10" is absent or its image can't
        	// be loaded.
        	if(thumb==null){
  	      	   thumb=app.photoBitmap;
  	      	}
  	      	if(thumb != null){
  	      		holder.avatar.setImageBitmap(thumb);
  	      		
  	      	}
  	      	String nameText = (String)((HashMap) messages.get( position )).get("p7");
	 		holder.nameText.setText( nameText );
	 		String sjtime = (String)((HashMap) messages.get(position)).get("p11");
	 		holder.timeText.setText(sjtime);
	 		
   		 	String contentText=(String)((HashMap) messages.get( position )).get("p4");
   		 	// Cleared first because the text is then built with append, which would otherwise add
   		 	// to the previous row's content.
   		 	holder.countText.setText("");
			// p4 must be non-null. A "|ue" with fewer than three characters after it is plain text.
			int index1 = contentText.indexOf("|ue");
			String temp1;
	           
	           // "|ue" starts a 6-character emoticon code that is replaced by its image
	           if(index1>=0 && index1+6<=contentText.length()){
	        	   do{
	        		   temp1 = contentText.substring(0,index1);
			           holder.countText.append(temp1);
			           String temps1=contentText.substring(index1,index1+6);
			           holder.countText.append(AppUtil.getEmotion(app,temps1,context));
			           index1=index1+6;
			           contentText=contentText.substring(index1);
			           index1 = contentText.indexOf("|ue");
		           }while(index1!=-1 && index1+6<=contentText.length());
	           }
	           holder.countText.append(contentText);
	           
			// Listeners are replaced on every bind so a recycled view reports its current
			// position, not the one it was created for.
			holder.avatar.setOnClickListener(new MsgClickListener2(this,position));
        }else{
        	holder.rowLayout.setVisibility(View.GONE);
        	holder.detailLayout.setVisibility(View.VISIBLE);
        	
        	String thumbURL = (String)((HashMap) messages.get( position )).get("p10");
        	Bitmap thumb=null;
        	if(thumbURL==null){
        		thumb=null;
        	}else{
        		thumb =  AppUtil.loadAvatar(thumbURL,context);
        	}
        	if(thumb==null){
  	      	   thumb=app.photoBitmap;
  	      	}
  	      	if(thumb != null){
  	      		holder.thumb.setImageBitmap(thumb);
  	      		
  	      	}
  	      	String nameText = (String)((HashMap) messages.get( position )).get("p7");
	 		holder.titleText.setText( nameText );
	 		String sjtime = (String)((HashMap) messages.get(position)).get("p11");
	 		holder.contentText.setText(sjtime);
	 		
   		 	String contentText=(String)((HashMap) messages.get( position )).get("p4");
   		 	holder.tagText.setText("");
			int index1 = contentText.indexOf("|ue");
			String temp1;
	           
	           // "|ue" starts a 6-character emoticon code that is replaced by its image
	           if(index1>=0 && index1+6<=contentText.length()){
	        	   do{
	        		   temp1 = contentText.substring(0,index1);
			           holder.tagText.append(temp1);
			           String temps1=contentText.substring(index1,index1+6);
			           holder.tagText.append(AppUtil.getEmotion(app,temps1,context));
			           index1=index1+6;
			           contentText=contentText.substring(index1);
			           index1 = contentText.indexOf("|ue");
		           }while(index1!=-1 && index1+6<=contentText.length());
	           }
	           holder.tagText.append(contentText);
	           
			holder.thumb.setOnClickListener(new RecvMsgClickListener(this,position));
        	
        }
   
        
        // The whole row reports "play" with its position, while the avatar listeners above report
        // "msg".
        convertView.setOnClickListener( new PlayClickListener( this, position ) );
       
        return convertView;
    }
    
    
}
