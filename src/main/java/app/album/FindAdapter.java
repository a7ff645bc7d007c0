/*
 * Renders user rows from HashMap items: a first-character label coloured by its value, a name, a
 * distance in kilometres, a formatted date, a signature line and an avatar with a shared fallback
 * bitmap. appendItems adds rows, and only the last row shows the action button. Row, avatar and
 * button clicks go to listener objects that hold this adapter and the position. handleMessage
 * forwards their Messages to AppUtil.dispatchAdapterMessage with the context and mode.
 */
package app.album;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public final class FindAdapter extends BaseAdapter {

	public  FindAdapter(Context context, int mode, sjwapp app){
		
	    this.context = context;
	    this.mode = mode;
	    this.app = app;

	    items = new ArrayList();

	}
	
	
	 public final void handleMessage ( Message msg ){
		  AppUtil.dispatchAdapterMessage(msg, context, mode);
	   }

  
    
    
	public ArrayList items;
    private Context context;
    private int mode=0;
    private sjwapp app;


    /**
     * Copies each element of items1 onto the end and keeps duplicates. A null argument adds
     * nothing, and a list set to null is recreated first.
     */
    public final void appendItems(ArrayList items1) {
    	
    	if(items==null){
    		items =  new ArrayList();
    	}
    	if(items1!=null){
	    	for(int i=0;i<items1.size();i++){
	    		items.add(items1.get(i));
	    	}
    	}
    }
    public final int getCount (){
       
        return items.size();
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
        ViewHolder holder = null;
        
        if( convertView == null )
        {  LayoutInflater  inflater=LayoutInflater.from(context);
            convertView = inflater.inflate( R.layout.adp_item4 , null);
	        holder = new ViewHolder();
	        holder.title = (TextView) convertView.findViewById( R.id.find_sex );
	        holder.subtitle = (TextView) convertView.findViewById( R.id.find_age );
	        holder.dateView = (TextView) convertView.findViewById( R.id.find_nc );
	        holder.contentView = (TextView) convertView.findViewById( R.id.msgnew );
	        holder.timeView = (TextView) convertView.findViewById( R.id.find_dis );
	        holder.yearView = (TextView) convertView.findViewById( R.id.find_cxsj );
	        holder.titleView = (TextView) convertView.findViewById( R.id.find_qm );
	        holder.avatarView = (ImageView) convertView.findViewById( R.id.find_tx );
	        holder.actionButton = (Button) convertView.findViewById( R.id.adp_moremsg );
	        convertView.setTag( holder );
        }
        else{
            holder = (ViewHolder) convertView.getTag();
        }
        // Set on both branches because recycled views move between positions. With 5 items, only
        // position 4 shows the button.
        if(position==this.getCount()-1){
        	holder.actionButton.setVisibility(View.VISIBLE);
        }else{
        	holder.actionButton.setVisibility(View.GONE);
        }
        // The count text is stored only when "msgnew" is present and not "0"; the view is set GONE
        // on each path.
        if (((HashMap) items.get( position )).containsKey("msgnew")) {
        	String tempint=(String)(( HashMap) items.get( position)).get("msgnew");
        	if (!tempint.equals("0")) {
        		holder.contentView.setVisibility(View.GONE);
        		holder.contentView.setText(tempint);
			}else{
				holder.contentView.setVisibility(View.GONE);
			}
			
		}else{
			holder.contentView.setVisibility(View.GONE);
		}

        Bitmap b = AppUtil.loadAvatar((String)((HashMap) items.get( position )).get("p6"),context);
        if(b==null){
        	b = this.app.photoBitmap;
        }
        if(b!=null){
        	holder.avatarView.setImageBitmap(b);
        }
		 // When "p3" is absent, a fixed one-character default is used. A present but empty value
		 // would make substring throw.
		 String tempSex = (String)(((HashMap) items.get( position )).get("p3"));
		 if(tempSex==null){
			 tempSex="\u5973";
		 }
		 tempSex=tempSex.substring(0,1);
		 // Rows whose first character equals that default get red label and name text; all others
		 // get blue.
		 if(tempSex.equals("\u5973")){
			 holder.title.setTextColor(Color.RED);
			 holder.subtitle.setTextColor(Color.RED);
		 }else{
			 holder.title.setTextColor(Color.BLUE);
			 holder.subtitle.setTextColor(Color.BLUE);
		 }
		 
		 holder.title.setText( tempSex );
	    holder.subtitle.setText( (String)(( HashMap) items.get( position)).get("p7") );
        holder.dateView.setText( (String)(( HashMap) items.get( position)).get("p2") );

        
		try{
			// Example: "1234.5" metres becomes 1.2345, then 123 after scaling by 100 and
			// truncating toward zero, so the view shows "1.23km|". A missing or unparsable value
			// lands in the catch and shows "0.0km|".
			Double juli_str =  Double.valueOf((String)(( HashMap) items.get( position)).get("p5"));
			double dis = juli_str /1000;
		    int m = (int) (dis*(100));
		    double out = m/ 100.0;
		    holder.timeView.setText(String.valueOf(out)+"km|");
		}
		catch (Exception e) {
			double out = 0.0;
		    holder.timeView.setText(String.valueOf(out)+"km|");
		}
		String temp;
		try{
			// Any failure while formatting "p8" leaves the date view empty rather than aborting
			// the row.
			temp = AppUtil.formatDate("yy/MM/dd", (String)(( HashMap) items.get( position)).get("p8"));
			
		}catch (Exception e) {
			temp = "";
		}
		holder.yearView.setText(temp);
        String qm=(String)(( HashMap) items.get( position)).get("p4");
        // Both null and "0" are shown as a single space.
        if(qm==null||qm.equals("0")){
        	qm=" ";
        }
        
        holder.titleView.setText(qm);
        
        
        // All three listeners are rebuilt on each bind so a recycled view reports its current
        // position.
        convertView.setOnClickListener( new ChatClickListener4( this, position ) );
        
        holder.avatarView.setOnClickListener(new MsgClickListener3(this,position));
        holder.actionButton.setOnClickListener(new GetMoreClickListener(this,position));
       
        return convertView;
    }
    
    
}
