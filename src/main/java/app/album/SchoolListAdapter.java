package app.album;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows are HashMaps: "p1" is the title, and an optional "msgnum" gives the badge count. A
 * schoolLabel of "0" shows a blank label.
 */
public final class SchoolListAdapter extends BaseAdapter {
    private Context context;
    public ArrayList items;
    public String schoolLabel;
    public String typeCode;
    
	private int viewType=0;

	 /**
	  * Clicks go through AppUtil.dispatchMessage, together with the viewType given at
	  * construction.
	  */
	 public final void sendMessage(Message msg){
	        AppUtil.dispatchMessage(msg,context,viewType);
	 }
	 
    public SchoolListAdapter(Context context,int viewType) 
    {   
        this.context = context;
        this.viewType=viewType;
        this.items=new java.util.ArrayList();
        // "0" means no label; a typeCode of "0" matches neither icon branch.
        this.schoolLabel="0";
        this.typeCode="0";
    }

    @Override
    public final int getCount() 
    {   
        return items.size();
    }

    @Override
    public final Object getItem(int arg0) 
    {   
        return arg0;
    }
 
    @Override
    public final long getItemId(int arg0) 
    {
        return arg0;
    }
    
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) 
    {
        ItemHolder holder = null;
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.textitem, null);
            holder = new ItemHolder();
        
            holder.title = (TextView)convertView.findViewById(R.id.nr);
            holder.subtitle = (TextView)convertView.findViewById(R.id.py_new);
            holder.label= (TextView)convertView.findViewById(R.id.schname);
            holder.image=(ImageView)convertView.findViewById(R.id.bj_qltb);
            convertView.setTag(holder);
        }
        else
        {   
            holder = (ItemHolder)convertView.getTag();
    
        }
         String name=(String)((HashMap)items.get(position)).get("p1");
         String schoolname=schoolLabel;
         // Only codes "6" and "8" set an icon. Code "8" also prefixes both the name and the school
         // text.
         if(typeCode.equals("6")) holder.image.setImageResource(R.drawable.schh);
         if(typeCode.equals("8")) {holder.image.setImageResource(R.drawable.xqq);
         name="名称：" +name;
         schoolname="学校："+schoolname;
        
          }
       
          // The badge shows only when "msgnum" is present and not "0". Otherwise it is hidden
          // explicitly, because views are reused.
          if(((HashMap)items.get(position)).containsKey("msgnum")){
        	  String msgnum=(String)((HashMap)items.get(position)).get("msgnum");
        	  if (!msgnum.equals("0")){
        	  holder.subtitle.setVisibility(View.VISIBLE);
    	      holder.subtitle.setText(msgnum);
        	}else{
        		holder.subtitle.setVisibility(View.GONE);
        	}
        	}else holder.subtitle.setVisibility(View.GONE);
         
          holder.title .setText(name); 
         
         // This tests schoolLabel, not schoolname, so the code-"8" prefix does not affect the
         // choice.
         if(schoolLabel.equals("0"))
          holder.label.setText(" ");
          else
          holder.label.setText(schoolname);
        
         // The listener is replaced on every bind, so a reused view reports its current position.
         convertView.setOnClickListener(new SchoolClickListener(this,position)   );
        
        
        return convertView;
    }
    
}
