/*
 * Binds contact rows, each a HashMap, to new_txl_item views. Each row gets an avatar loaded from
 * the path in p1, a name from p25, update text from p21, an unread badge from msgnum, and a group
 * tag and background chosen by the length of p23. Rows come from the public items field. It starts
 * empty and has no setter here, so callers fill it directly. The sjwapp passed in supplies the
 * fallback avatar, so it must be non-null whenever a row's avatar fails to load.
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

public final class ContactAdapter extends BaseAdapter {

    private Context context;
    public ArrayList items;
    private int mode = 0;
    private sjwapp app = null;

    public ContactAdapter(Context context, int mode, sjwapp app) {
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
        // Every view is set again below, on new and recycled rows alike. This keeps a reused row
        // from showing the previous contact's badge, tag or background.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.new_txl_item, null);
        }
            TextView pyName = (TextView) convertView.findViewById(R.id.py_qm);
            TextView pyUpdate = (TextView) convertView.findViewById(R.id.py_gx);
            TextView newMsg = (TextView) convertView.findViewById(R.id.py_new);
            TextView groupTv = (TextView) convertView.findViewById(R.id.py_bzmc);
            ImageView pyHead = (ImageView) convertView.findViewById(R.id.py_xx);
            // Falls back to the shared app.photoBitmap when the avatar cannot be loaded. If both
            // are null, the image is cleared, as the layout has none.
            Bitmap hd = AppUtil.loadBitmap((String) ((HashMap) this.items.get(position)).get("p1"), this.context);
            if (hd == null)
                hd = this.app.photoBitmap;
            if (hd != null)
                pyHead.setImageBitmap(hd);
            else pyHead.setImageDrawable(null);

            // The badge shows the msgnum string as it is, unless the key is absent or the value is
            // exactly "0". For example, "3" shows a badge reading 3, while "0" or no key hides it.
            // It is hidden on both of those paths because a recycled row may still show an old
            // badge.
            if (((HashMap) this.items.get(position)).containsKey("msgnum")) {
                String mnew = (String) ((HashMap) this.items.get(position)).get("msgnum");
                if (!mnew.equals("0")) {
                    newMsg.setVisibility(android.view.View.VISIBLE);
                    newMsg.setText(mnew);
                } else
                    newMsg.setVisibility(android.view.View.GONE);
            } else
                newMsg.setVisibility(android.view.View.GONE);
            // Name and update text are written on every bind, so no previous contact's text stays
            // on a reused row.
            pyName.setText((String) ((HashMap) this.items.get(position)).get("p25"));
            pyUpdate.setText((String) ((HashMap) this.items.get(position)).get("p21"));
            String wx = (String) ((HashMap) this.items.get(position)).get("p23");
            // A p23 longer than two characters gets the "DD:" tag with p9 and the itbg2
            // background. Null or at most two characters gets tyk and no tag: "ab" gives tyk,
            // "abc" gives itbg2.
            groupTv.setVisibility(android.view.View.GONE);
            // Each branch sets one of the two backgrounds, so a recycled row never keeps an itbg2
            // background from an earlier row.
            if (wx != null) {
                if (wx.length() > 2) {
                    groupTv.setText("DD:" + ((HashMap) this.items.get(position)).get("p9"));
                    groupTv.setVisibility(android.view.View.VISIBLE);
                    convertView.setBackgroundResource(R.drawable.itbg2);
                } else convertView.setBackgroundResource(R.drawable.tyk);
            } else convertView.setBackgroundResource(R.drawable.tyk);

        return convertView;
    }

}
