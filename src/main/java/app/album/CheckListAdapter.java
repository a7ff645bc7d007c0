package app.album;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Each item is a HashMap. The row text is read under textKey, and "check" holds "yes" or "no".
 */
public final class CheckListAdapter extends BaseAdapter {
	private Context context;
	 private int mode = 0;
    private sjwapp app;
    public String textKey="";
    public String[] options=null;
	 public ArrayList items;
	public CheckListAdapter(Context context, int mode, sjwapp app)
	  {
	    this.context = context;
	    this.mode = mode;
	    this.app = app;
	    this.items = new java.util.ArrayList();
	  }
	 public final void setItems(ArrayList items){
	     this.items=items;
	      if(this.items==null) this.items=new java.util.ArrayList();
	     
	  }
	  /**
	   * Each entry is wrapped under key "txt", so textKey must be "txt" to show them. The list is
	   * cleared in place, so a list given earlier to setItems is emptied too.
	   */
	  public final void setTexts(ArrayList list){
	  	  if(items!=null) items.clear(); else items=new java.util.ArrayList();
	     for(int i=0;i<list.size();i++){
	      	 HashMap item=new HashMap();
			 item.put("txt",list.get(i));
			 items.add(item);
	  	}	
	 }
	 
	 @Override
	  public final int getCount(){
	    return this.items.size();
	  }

	  @Override
	  public final Object getItem(int position){
	    // Returns the position itself, not the row map.
	    return Integer.valueOf(position);
	  }
	  
	  @Override
	  public final long getItemId(int id){
	    return id;
	  }

	 
	 @Override
	  public final View getView(int position, View convertView, ViewGroup parent){
	    if (convertView == null){
	      convertView = LayoutInflater.from(this.context).inflate(R.layout.fx_item1,null);
	      convertView.setBackgroundResource(R.drawable.dialog_ui_item);
	    }
	      TextView tv = (TextView)convertView.findViewById(R.id.fx_name);
	      tv.setTextColor(Color.BLACK);
	      tv.setText((String)((HashMap)this.items.get(position)).get(this.textKey));
	      CheckBox cb = (CheckBox)convertView.findViewById(R.id.fx_check);
	      // A recycled row's listener still points at its old item: cleared before the check is set.
	      cb.setOnCheckedChangeListener(null);
	     
	      // A row without "check" gets "no" written into its map on first display, so
	      // CheckChangeListener always finds a value.
	      if (((HashMap)this.items.get(position)).containsKey("check"))
	      {
	        if (((String)((HashMap)this.items.get(position)).get("check")).equals("yes"))
	          cb.setChecked(true);
	        else
	          cb.setChecked(false);
	      }
	      else
	      {
	        ((HashMap)this.items.get(position)).put("check", "no");
	        cb.setChecked(false);
	      }
	     
	     // Ties the checkbox to this position, so toggling writes straight into items.
	     cb.setOnCheckedChangeListener(new CheckChangeListener(this,position));
	   
	    return convertView;
	  }
}
