package app.album;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Adapter over plain strings. It rebinds every row, whether inflated or reused.
 */
public final class StringAdapter extends BaseAdapter {

    private Context context;
    public ArrayList items;
    private int mode = 0;
    private sjwapp app = null;

    public StringAdapter(Context context, int mode, sjwapp app) {
        this.context = context;
        this.mode = mode;
        this.app = app;
        this.items = new ArrayList();
    }

    @Override
    public final int getCount() {
        return this.items.size();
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
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.adp_stritem, null);
        }
        TextView myitem = (TextView) convertView.findViewById(R.id.myitem);
        String myval = (String) this.items.get(position);
        // A null entry hides the text with GONE. A non-null entry sets the text and shows it
        // again, as the row may have been hidden for a null entry before.
        if (myval != null) {
            myitem.setText(myval);
            myitem.setVisibility(android.view.View.VISIBLE);
        } else myitem.setVisibility(android.view.View.GONE);
        return convertView;
    }

}
