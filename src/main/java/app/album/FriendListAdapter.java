package app.album;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows are HashMaps of three kinds: "flagql" rows, "listlx" rows, and other rows. Other rows show
 * optional buttons toggled by "xdel", "addop" and "delop".
 */
public final class FriendListAdapter extends BaseAdapter {
	private Context context;
   
	 private int mode = 0;
	 private AppDatabaseHelper store;
     private sjwapp app;
	 public int listMode;
     
	 public ArrayList items;
	 public final void sendMessage(Message msg){
	      AppUtil.dispatchMessage(msg,context,mode);
	 }
	 
 public FriendListAdapter(Context context, int mode, sjwapp app,AppDatabaseHelper store)
  {
    this.context = context;
    this.mode = mode;
    this.app = app;
    this.items = new java.util.ArrayList();
    // 11 shows "p19" as the last line. Any other value shows the config entry keyed by
    // CONFIG_KEY_PREFIX + "p23".
    this.listMode = 11;
    this.store=store;
  }

  /**
   * Reorders items as a side effect each time the list asks for its count, and saves the new
   * order.
   */
  @Override
  public final int getCount()
  {
    if (this.items != null)
    {
    boolean havebj=false;
     boolean  moveup = false;
     // The first row stays pinned only when it has "flagql" and there is more than one row. Rows
     // with messages then go to index 1 instead of 0, and the pinned row is not moved.
     if (this.items .size() > 1)
      {
        if (!((HashMap)this.items .get(0)).containsKey("flagql"))
           havebj=false;
        else
          havebj=true;
       
      }

      int i = 0;
      int top = havebj ? 1 : 0;
      for (i = top; i < this.items .size(); i++)
      {   
    	  if (((HashMap)this.items .get(i)).containsKey("msgnum"))
      {
        if (!((String)((HashMap)this.items .get(i)).get("msgnum")).equals("0"))
        {
          HashMap tj = (HashMap)this.items .get(i);
          // The row leaves index i and lands at top, below the rows with messages before it,
          // and the rows between shift down one. The row after it stays at i+1, so none is
          // skipped. The order is kept: [A, B*, C*] becomes [B, C, A], and stays so on the
          // next call.
          if (i != top) {
            this.items.remove(i);
            this.items.add(top, tj);
            moveup = true;
          }
          top++;
        }
      	}	
       
      }
      if (moveup)
      {
        ArrayList listsn = new ArrayList();
        for (i = 0; i < this.items.size(); i++)
        {
          listsn.add(((HashMap)this.items .get(i)).get("p23"));
        }
        // The full "p23" order is saved only when at least one row moved.
        this.store.updateUserSn(listsn);
      }
    }

    return this.items.size();
  }

  @Override
  public final Object getItem(int position)
  {
    return Integer.valueOf(position);
  }

  @Override
  public final long getItemId(int position) {
    return position;
  }


  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    ChatViewHolder holder = null;
   
    if (convertView == null)
    {
      convertView = LayoutInflater.from(this.context).inflate(R.layout.adp_item3, null);
      holder = new ChatViewHolder();

      holder.titleView = ((TextView)convertView.findViewById(R.id.ly_sex));
      holder.subtitleView = ((TextView)convertView.findViewById(R.id.ly_age));
      holder.countView = ((TextView)convertView.findViewById(R.id.ly_na));
      holder.dateView = ((TextView)convertView.findViewById(R.id.ly_jl));
      holder.statusView = ((TextView)convertView.findViewById(R.id.ly_sj));
      holder.lastView = ((TextView)convertView.findViewById(R.id.ly_nr));
      holder.avatar = ((ImageView)convertView.findViewById(R.id.ly_tx));
      holder.actionButton = ((Button)convertView.findViewById(R.id.del_qunmem));
      holder.infoView = ((TextView)convertView.findViewById(R.id.imsgnew1));
      holder.leftButton = ((Button)convertView.findViewById(R.id.op_add));
      holder.rightButton = ((Button)convertView.findViewById(R.id.op_del));
       
      

      convertView.setTag(holder);
    }
    else
    {
      holder = (ChatViewHolder)convertView.getTag();
    }
    
    // A reused view may have shown a member row: its buttons, badge and avatar click go here, and
    // the member branch below sets them again.
    holder.actionButton.setVisibility(View.GONE);
    holder.leftButton.setVisibility(View.GONE);
    holder.rightButton.setVisibility(View.GONE);
    holder.infoView.setVisibility(View.GONE);
    holder.avatar.setOnClickListener(null);
    holder.avatar.setClickable(false);
    // For "flagql" rows, an "img" of "xqq" picks one icon and anything else the other. Subtitle
    // and date are hidden here and shown again in the other branch, because views are reused.
    if (((HashMap)this.items.get(position)).containsKey("flagql"))
    {
	   if (((String)((HashMap)this.items.get(position)).get("img")).equals("xqq"))
	      holder.avatar.setImageResource(R.drawable.xqq);
	   else
	      holder.avatar.setImageResource(R.drawable.xql);
	   
      holder.countView.setText((String)((HashMap)this.items.get(position)).get("xxmc"));
	  holder.lastView.setText((String)((HashMap)this.items.get(position)).get("nr"));
	  holder. titleView.setText((String)((HashMap)this.items.get(position)).get("bjmc"));
	  holder.statusView.setText((String)((HashMap)this.items.get(position)).get("moremsg"));
      holder.subtitleView.setVisibility(View.GONE);
	   holder.dateView.setVisibility(View.GONE);
      // The badge shows only for a present, non-"0" "msgnum". Otherwise it is hidden.
      if (((HashMap)this.items .get( position)).containsKey("msgnum"))
       {
              String xxtsnr =(String)((HashMap)this.items .get( position)).get( "msgnum");
              if (!xxtsnr.equals( "0"))
              {
                holder.infoView. setVisibility(View.VISIBLE);
                holder.infoView .setText(xxtsnr);
                
              }
              else
              {
                holder.infoView. setVisibility(View.GONE);
              }
      }
       else
       {
              holder.infoView. setVisibility(View.GONE);
       }
       convertView.setOnClickListener(new SelqlClickListener(this,position) );
    }
    else
    {
    holder.subtitleView.setVisibility(View.VISIBLE);
	  holder.dateView.setVisibility(View.VISIBLE);
      if (((HashMap)this.items.get(position)).containsKey("listlx"))
      {
        holder.avatar.setImageResource(R.drawable.pytj);
        // Suggestion rows append fixed text to "p4" and open PyqqClickListener on click.
        holder.countView.setText((String)((HashMap)this.items.get(position)).get("p4") + "  回复即加为好友");
	    holder.lastView.setText((String)((HashMap)this.items.get(position)).get( "p1"));
        holder. titleView.setText((String)((HashMap)this.items.get(position)).get("p6"));
	    holder.subtitleView.setText((String)((HashMap)this.items.get(position)).get("p5"));
	    holder.statusView.setText((String)((HashMap)this.items.get(position)).get("p3"));
	    holder.dateView.setText("|");
	    convertView.setOnClickListener(new PyqqClickListener(this,position) );   
	 
	  }
      else
      {
        // The avatar comes from "p1", falling back to app.photoBitmap. If both give null, the
        // image is cleared, as the layout has none.
        Bitmap bl = AppUtil.loadBitmap((String)((HashMap)this.items.get(position)).get("p1"),this.context,6,false,false);
        if (bl == null)
          bl = AppUtil.loadBitmap(this.app.photoBitmap,6,false,false);
        if (bl != null)
          holder.avatar.setImageBitmap(bl);
        else
          holder.avatar.setImageDrawable(null);
      
	    holder.countView.setText((String)((HashMap)this.items.get(position)).get("p9"));
	    String pwd_lt =(String)((HashMap)this.items.get(position)).get("p19");
        // A missing or "0" value displays as a single space.
        if ((pwd_lt == null) || (pwd_lt.equals("0")))
          pwd_lt = " ";
        if (this.listMode == 11)
        	holder. lastView.setText(pwd_lt);
              else
              {
                String temp_mems = this.store.getConfigValue(AppUtil.CONFIG_KEY_PREFIX + ((HashMap)this.items.get(position)).get("p23"));
                // The store's "0" is treated as no entry and shown blank.
                if (!temp_mems.equals("0"))
                	holder. lastView.setText(temp_mems);
                 else
                	holder. lastView.setText(" ");
              }
	   	holder.titleView.setText((String)((HashMap)this.items.get(position)).get("p11"));
	   	holder.subtitleView.setText((String)((HashMap)this.items.get(position)).get( "p18"));
	  	holder.statusView.setText((String)((HashMap)this.items.get(position)).get("p23"));
	  	holder.dateView.setText("|");
         
        if (((HashMap)this.items .get( position)).containsKey("msgnum"))
        {
              String xxtsnr =(String)((HashMap)this.items .get( position)).get( "msgnum");
              if (!xxtsnr.equals( "0"))
              {
                holder.infoView. setVisibility(View.VISIBLE);
                holder.infoView .setText(xxtsnr);
              
              }
              else
              {
                holder.infoView. setVisibility(View.GONE);
              }
      }
       else
       {
              holder.infoView. setVisibility(View.GONE);
       }
        
        
        // Listeners are rebound on every bind, so reused views act on the current position.
        holder.avatar.setOnClickListener(new  MsgClickListener(this,position));	
        holder.actionButton.setOnClickListener(new DelClickListener(this,position));	
	    holder.leftButton.setOnClickListener(new AddOpClickListener(this,position));
	    holder.rightButton.setOnClickListener(new DelOpClickListener(this,position));
	    
	    // Each button shows only when its key is present and equals "yes". An absent key or any
	    // other value hides it.
	    if (((HashMap)this.items.get(position)).containsKey("xdel"))
	    {
	      if (((String)((HashMap)this.items.get(position)).get("xdel")).equals("yes"))
	    	  holder.actionButton.setVisibility(View.VISIBLE);
	      else
	    	  holder.actionButton.setVisibility(View.GONE);
	    }
	    else
	    	holder.actionButton.setVisibility(View.GONE);
        
	    if (((HashMap)this.items.get(position)).containsKey("addop"))
	    {
	      if (((String)((HashMap)this.items.get(position)).get("addop")).equals("yes"))
	    	  holder.leftButton.setVisibility(View.VISIBLE);
	      else
	    	  holder.leftButton.setVisibility(View.GONE);
	    }
	    else
	    	holder.leftButton.setVisibility(View.GONE);
	   
	    if (((HashMap)this.items.get(position)).containsKey("delop"))
	    {
	      if (((String)((HashMap)this.items.get(position)).get("delop")).equals("yes"))
	    	  holder.rightButton.setVisibility(View.VISIBLE);
	      else
	    	  holder.rightButton.setVisibility(View.GONE);
	    }
	    else
	    	holder.rightButton.setVisibility(View.GONE);
	   
	   convertView.setOnClickListener(new SelClickListener(this,position) );       
	   
      }

    }
    return convertView;
  }

}
