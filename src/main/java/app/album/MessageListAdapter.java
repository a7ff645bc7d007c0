/*
 * Backs a list that shows either one map per row (type "lb") or three maps per row as a grid.
 * getCount and getView share the items list and the public type and width fields, and each row
 * reuses a MenuViews holder stored in its view tag. Clicks on a row or cell become MSG_ITEM_CLICK
 * messages carrying the item index, which the listeners hand to sendMessage; sendMessage forwards
 * them to AppUtil.dispatchMessage with this adapter's mode.
 */
package app.album;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public final class MessageListAdapter extends BaseAdapter{

	/**
	 * Passed unchanged to AppUtil.dispatchMessage with every click message.
	 */
	private int mode=0;
	private Context context;
	/**
	 * getView reads each element as a HashMap of strings keyed p1, p2, p3, p4, p10 and wordnum.
	 */
	public ArrayList items;
	private sjwapp app;
	/**
	 * Cell width in pixels for grid mode; image frames get 0.6 of it as their height.
	 */
	public int width=0;

	public MessageListAdapter(Context context, int mode,sjwapp app){
		super();
		this.context=context;
		this.mode=mode;
		this.app=app;
		this.items=new ArrayList();
	}

	public final void sendMessage(Message message) {
			AppUtil.dispatchMessage(message, context, mode);
		}

	/**
	 * This is read on every getCount and getView call. "lb" shows one map per row; getCount and
	 * getView group by three for any other value.
	 */
	public String type="";
	
	@Override
	public final int getCount() {
		int count=items.size();
		// In grid mode, 7 items give 7/3 = 2 full rows plus 1 for the remainder, so 3 rows, while
		// 6 items give exactly 2.
		if(!type.equals("lb"))
		{
			//每行三项，不足一行的余数也占一行
			count=count/3+((count%3>0)?1:0);
		}
		return count;
	}
	  
	@Override
	public final Object getItem(int position) {
		return position;
	}
	
	@Override
    public final long getItemId(int position) {
		return position;
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent)  {
		MenuViews holder;
		
		
		// Inflates the layout only for a new view and caches the looked-up children in its tag.
		// Both modes share this one layout and switch between its yd_mylb and yd_mytd sections.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adp_item1, null);
			
			holder = new MenuViews();
			
			holder.label = (TextView) convertView.findViewById(R.id.msgbt);
			holder.title = (TextView) convertView.findViewById(R.id.msgaddr);
			holder.subtitle = (TextView) convertView.findViewById(R.id.msglb);
			holder.mylb = (TextView) convertView.findViewById(R.id.msgjl);
			holder.mylb1 = (TextView) convertView.findViewById(R.id.imsgnew);
			holder.mylb2 = (TextView) convertView.findViewById(R.id.imsgnew1);
			holder.mylb3 = (TextView) convertView.findViewById(R.id.imsgnew2);
			holder.mylb4 = (TextView) convertView.findViewById(R.id.imsgnew3);
			holder.td1 = (TextView) convertView.findViewById(R.id.ydwz1);
			holder.td2 = (TextView) convertView.findViewById(R.id.ydwz2);
			holder.td3 = (TextView) convertView.findViewById(R.id.ydwz3);
			holder.btd1=(ImageView) convertView.findViewById(R.id.ydbm1);
			holder.btd2=(ImageView) convertView.findViewById(R.id.ydbm2);
			holder.btd3=(ImageView) convertView.findViewById(R.id.ydbm3);
			holder.imgview1=(FrameLayout) convertView.findViewById(R.id.fff1);
			holder.imgview2=(FrameLayout) convertView.findViewById(R.id.fff2);
			holder.imgview3=(FrameLayout) convertView.findViewById(R.id.fff3);
			holder.lx2=(LinearLayout) convertView.findViewById(R.id.lx2);
			holder.lx3=(LinearLayout) convertView.findViewById(R.id.lx3);
			holder.mylb5=(LinearLayout) convertView.findViewById(R.id.yd_mylb);
			holder.td5=(LinearLayout) convertView.findViewById(R.id.yd_mytd);
			holder.iv=(ImageView) convertView.findViewById(R.id.msg_ph);
			
			convertView.setTag(holder);
		}else {
			holder = (MenuViews) convertView.getTag();
		}
		// List mode shows the yd_mylb section and hides yd_mytd, and grid mode does the reverse,
		// so a recycled view switches cleanly between modes.
		if(type.equals("lb")){
			holder.mylb5.setVisibility(View.VISIBLE);
			holder.td5.setVisibility(View.GONE);
			String ct=(String) ((HashMap) items.get(position)).get("wordnum");
			if(!ct.equals("0"))
			{
				holder.mylb1.setVisibility(View.GONE);
				holder.mylb1.setText(ct);
			}else{
				holder.mylb1.setVisibility(View.GONE);
			}
			
			// Falls back to the app's shared photo. If both are null, the row keeps whatever
			// image it showed before.
			Bitmap bitmap=AppUtil.loadBitmap((String) ((HashMap) items.get(position)).get("p1"),context);
			if(bitmap==null)
			{
				bitmap=app.photoBitmap;
			}
			if(bitmap!=null){
				holder.iv.setImageBitmap(bitmap);
			}
			holder.label.setText((String) ((HashMap) items.get(position)).get("p2"));
			holder.title.setText((String) ((HashMap) items.get(position)).get("p3"));
			holder.subtitle.setText((String) ((HashMap) items.get(position)).get("p4"));
			holder.mylb.setVisibility(View.GONE);
			
			// A new listener is attached on each bind, so a recycled row reports its current
			// position.
			convertView.setOnClickListener(new SingleItemClickListener(this,position));
		}else{
			// p1 is the index of the row's first item; row 2 covers items 6, 7 and 8.
			int p1=position*3;
			
			holder.mylb5.setVisibility(View.GONE);
			holder.td5.setVisibility(View.VISIBLE);
			
			// The first item's p10 sets the layout for the whole row. The value "3" makes the text
			// cells square and hides all three images.
			String img_type=(String) ((HashMap) items.get(p1)).get("p10");
			
			
			// One params object sizes all three frames at width by 0.6 times width; for example,
			// width 200 gives 200 by 120.
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(width, (int)(width*0.6));
			param.setMargins(0, 0, 0, 0);
			holder.imgview1.setLayoutParams(param);	
			holder.imgview2.setLayoutParams(param);	
			holder.imgview3.setLayoutParams(param);	
			
				holder.td1.setWidth(width);
				holder.td2.setWidth(width);
				holder.td3.setWidth(width);
			
			if(img_type.equals("3"))
			{
				holder.td1.setHeight(width);
				holder.td2.setHeight(width);
				holder.td3.setHeight(width);
				holder.btd1.setVisibility(View.GONE);
				holder.btd2.setVisibility(View.GONE);
				holder.btd3.setVisibility(View.GONE);
			}else{
				
				
				
				// Otherwise the text strips are 0.3 times the width, and each image is width minus
				// 15 by 0.6 times width. For width 200 that is a 60-pixel strip and a 185 by 120
				// image.
				holder.td1.setHeight((int)(width*0.3));
				holder.td2.setHeight((int)(width*0.3));
				holder.td3.setHeight((int)(width*0.3));
				ViewGroup.LayoutParams param1 = holder.btd1.getLayoutParams();
				//获取按钮关于父布局的参数的对象
				//2,通过此对性 改变宽和高
				param1.width= width-15;
				param1.height=(int) (width*0.6);
				//3,将改变过得 参数 重新设置给当前按钮
				holder.btd1.setLayoutParams(param1);
				
				ViewGroup.LayoutParams param2 = holder.btd2.getLayoutParams();
				//获取按钮关于父布局的参数的对象
				//2,通过此对性 改变宽和高
				param2.width= width-15;
				param2.height=(int) (width*0.6);
				//3,将改变过得 参数 重新设置给当前按钮
				holder.btd2.setLayoutParams(param2);
				
				ViewGroup.LayoutParams param3 = holder.btd3.getLayoutParams();
				//获取按钮关于父布局的参数的对象
				//2,通过此对性 改变宽和高
				param3.width= width-15;
				param3.height=(int) (width*0.6);
				//3,将改变过得 参数 重新设置给当前按钮
				holder.btd3.setLayoutParams(param3);
			}
			
			
			// All three listeners get the base index, and each adds its own column offset of 0, 1
			// or 2.
			ColumnOneClickListener listener1 = new ColumnOneClickListener(this,p1);
			ColumnTwoClickListener listener2 = new ColumnTwoClickListener(this,p1);
			ColumnThreeClickListener listener3 = new ColumnThreeClickListener(this,p1);
			
			holder.td1.setOnClickListener(listener1);
			holder.td2.setOnClickListener(listener2);
			holder.td3.setOnClickListener(listener3);
			holder.btd1.setOnClickListener(listener1);
			holder.btd2.setOnClickListener(listener2);
			holder.btd3.setOnClickListener(listener3);
			holder.td1.setText((String) ((HashMap) items.get(p1)).get("p2"));
			
			
			
					try{				
						// Decodes the first item's p1 image and falls back to a scaled copy of the
						// app photo. Any exception skips both the image and the word count for
						// this cell.
						Bitmap bitmap=AppUtil.decodeScaled((String) ((HashMap) items.get(p1)).get("p1"), context,9,true,true);
						if(bitmap==null)
						{
							bitmap=AppUtil.scaleBitmap(app.photoBitmap, 9, true, true);
						}
						if(bitmap!=null){
							Drawable bitmapDrawable = new BitmapDrawable(bitmap);
							holder.btd1.setBackgroundDrawable(bitmapDrawable); 
						}
						
						
						String ct=(String) ((HashMap) items.get(p1)).get("wordnum");
						if(!ct.equals("0"))
						{
							holder.mylb2.setVisibility(View.GONE);
							holder.mylb2.setText(ct);
						}else{
							holder.mylb2.setVisibility(View.GONE);
						}
					}catch (Exception e) {
					}
		
			
			
					// The second and third cells are shown and filled only when the list reaches
					// them. A last row with one item hides lx2 and lx3.
					if((p1+1)<items.size())
					{
						// Visibility is reset to VISIBLE on each bind because a recycled row may
						// have been hidden as a short final row.
						holder.lx2.setVisibility(View.VISIBLE);
						holder.td2.setText((String) ((HashMap) items.get(p1+1)).get("p2"));	
					
					
						try{				
							Bitmap bitmap=AppUtil.decodeScaled((String) ((HashMap) items.get(p1+1)).get("p1"), context,9,true,true);
							if(bitmap==null)
							{
								bitmap=AppUtil.scaleBitmap(app.photoBitmap, 9, true, true);
							}
							if(bitmap!=null){
								Drawable bitmapDrawable = new BitmapDrawable(bitmap);
								holder.btd2.setBackgroundDrawable(bitmapDrawable); 
							}
							
							String ct=(String) ((HashMap) items.get(p1+1)).get("wordnum");
							if(!ct.equals("0"))
							{
								holder.mylb3.setVisibility(View.GONE);
								holder.mylb3.setText(ct);
							}else{
								holder.mylb3.setVisibility(View.GONE);
							}
						}catch (Exception e) {
						}
					}else{
						holder.lx2.setVisibility(View.GONE);
					}
				
				
			
					// The third cell follows the same rule. With 7 items, row 2 has p1 = 6, so
					// indexes 7 and 8 both fail the size check and only the first cell shows.
					if((p1+2)<items.size())
					{
						holder.lx3.setVisibility(View.VISIBLE);
						holder.td3.setText((String) ((HashMap) items.get(p1+2)).get("p2"));
						
						
						try{				
							Bitmap bitmap=AppUtil.decodeScaled((String) ((HashMap) items.get(p1+2)).get("p1"), context,9,true,true);
							if(bitmap==null)
							{
								bitmap=AppUtil.scaleBitmap(app.photoBitmap, 9, true, true);
							}
							if(bitmap!=null){
								Drawable bitmapDrawable = new BitmapDrawable(bitmap);
								holder.btd3.setBackgroundDrawable(bitmapDrawable); 
							}
							
							String ct=(String) ((HashMap) items.get(p1+2)).get("wordnum");
							if(!ct.equals("0"))
							{
								holder.mylb4.setVisibility(View.GONE);
								holder.mylb4.setText(ct);
							}else{
								holder.mylb4.setVisibility(View.GONE);
							}
							
						}catch (Exception e) {
						}
					}else{
						holder.lx3.setVisibility(View.GONE);
					}
				
			
		}
		return convertView;
	}
}
