/*
 * Binds a list of HashMap rows to inflated yhdp rows, each showing a bitmap from the "bmp" key and
 * text from "p2". Callers fill the list through setItems or the public items field. getView reads
 * the map at each position, so every index below getCount must hold a HashMap.
 */
package app.album;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public final class BitmapItemAdapter extends BaseAdapter {

    private Context context;
    public ArrayList items;
    private int mode = 0;
    private sjwapp app = null;

    public BitmapItemAdapter(Context context, int mode, sjwapp app) {
        this.context = context;
        this.mode = mode;
        this.app = app;
        this.items = new ArrayList();
    }

    /**
     * The given list is stored as it is, not copied, so later changes to it show up here. A null
     * argument becomes a fresh empty list, so getCount returns 0 and never throws.
     */
    public final void setItems(ArrayList items) {
        this.items = items;
        if (this.items == null) {
            this.items = new ArrayList();
        }
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        // This returns the position itself, not the row's map. getItemId does the same.
        return position;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when there is nothing to recycle. Both views are rebound on every
        // call, so a reused row never keeps an earlier row's image or text.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.yhdp, null);
        }
        ImageView dp_ustx = (ImageView) convertView.findViewById(R.id.dp_ustx);
        TextView dp_wznr = (TextView) convertView.findViewById(R.id.dp_wznr);
        // The image is set only when the key exists. Otherwise the row shows no image, as the
        // layout has none.
        if (((HashMap) this.items.get(position)).containsKey("bmp")) {
            dp_ustx.setImageBitmap((Bitmap) ((HashMap) this.items.get(position)).get("bmp"));
        } else {
            dp_ustx.setImageDrawable(null);
        }
        dp_wznr.setText((String) ((HashMap) this.items.get(position)).get("p2"));
        return convertView;
    }

}
