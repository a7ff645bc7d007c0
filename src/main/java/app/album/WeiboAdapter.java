/*
 * Binds post rows, each a HashMap, to adp_weibo views. It caches the widgets of each row in a
 * ShareItemHolder kept as the view's tag. markDateHeaders must run over items first so each map
 * carries "wbrq". getView then uses that value to show a date header only on the first post of
 * each day. Up to eight images are loaded from keys p4 to p11 into the holder's slots. Clicks on a
 * row, its delete image or its pictures go through the three Weibo listeners to sendMessage and
 * AppUtil.dispatchMessage.
 */
package app.album;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public final class WeiboAdapter extends BaseAdapter {

    public ArrayList items;
    /**
     * This is the width and height, in pixels, applied to every image slot. It stays 0 until a
     * caller sets it.
     */
    public int imageSize = 0;
    /**
     * Only the exact value "no" changes binding, switching getView to its reduced branch. Any
     * other string, including the empty default, gives the full binding.
     */
    public String filter = "";
    private Context context;
    private LayoutInflater inflater;
    private int mode = 0;
    private sjwapp app = null;

    public WeiboAdapter(Context context, int mode, sjwapp app) {
        this.context = context;
        this.mode = mode;
        this.app = app;
        this.items = new ArrayList();
        this.inflater = LayoutInflater.from(this.context);
    }

    /**
     * Walks items in order and writes "wbrq" into every map. The value is the MM/dd form of p3 for
     * the first row with that date, and "0" for later rows with the same date or for rows without
     * p3. For example, rows whose p3 values format to A, A, B get A, "0", B. Since every earlier
     * date is remembered, a date seen again after other dates also gets "0". Run it again after
     * items change, before the list redraws.
     */
    public final void markDateHeaders() {
        ArrayList rqcf = new ArrayList();
        for (int i = 0; i < this.items.size(); i++) {
            if (((HashMap) this.items.get(i)).containsKey("p3")) {
                String rq = AppUtil.formatDate("MM/dd", (String) ((HashMap) this.items.get(i)).get("p3"));
                if (rqcf.contains(rq))
                    ((HashMap) this.items.get(i)).put("wbrq", "0");
                else {
                    ((HashMap) this.items.get(i)).put("wbrq", rq);
                    rqcf.add(rq);
                }
            } else {
                ((HashMap) this.items.get(i)).put("wbrq", "0");
            }
        }
    }

    public final void sendMessage(Message msg) {
        // The Weibo listeners call this method, so their messages carry this adapter's context and
        // mode.
        AppUtil.dispatchMessage(msg, this.context, this.mode);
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
        ShareItemHolder holder;
        // The holder is built once per inflated row. The eight wbim views are stored in order as
        // slots 0 to 7, and a recycled row reuses them from the tag.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.adp_weibo, null);
            holder = new ShareItemHolder();
            holder.avatarLeft = (ImageView) convertView.findViewById(R.id.wb_dele);
            holder.avatarRight = (ImageView) convertView.findViewById(R.id.wb_touxiang);
            holder.nameView = (TextView) convertView.findViewById(R.id.wb_sj);
            holder.titleView = (TextView) convertView.findViewById(R.id.wb_sj1);
            holder.timeView = (TextView) convertView.findViewById(R.id.wb_sj2);
            holder.contentView = (TextView) convertView.findViewById(R.id.wb_bt);
            holder.countView = (TextView) convertView.findViewById(R.id.wb_nr);
            holder.rowLayout = (LinearLayout) convertView.findViewById(R.id.wb_tp);
            holder.firstLabel = (TextView) convertView.findViewById(R.id.pdtit);
            holder.secondLabel = (TextView) convertView.findViewById(R.id.wb_lovename);
            holder.footerLayout = (LinearLayout) convertView.findViewById(R.id.wb_head);

            holder.items = new ArrayList();
            holder.items.add((ImageView) convertView.findViewById(R.id.wbim1));
            holder.items.add((ImageView) convertView.findViewById(R.id.wbim2));
            holder.items.add((ImageView) convertView.findViewById(R.id.wbim3));
            holder.items.add((ImageView) convertView.findViewById(R.id.wbim4));
            holder.items.add((ImageView) convertView.findViewById(R.id.wbim5));
            holder.items.add((ImageView) convertView.findViewById(R.id.wbim6));
            holder.items.add((ImageView) convertView.findViewById(R.id.wbim7));
            holder.items.add((ImageView) convertView.findViewById(R.id.wbim8));


            convertView.setTag(holder);
        } else {
            holder = (ShareItemHolder) convertView.getTag();
        }

        // Only a status of exactly "new" shows firstLabel. Any other value, or no key, hides it.
        if (((HashMap) this.items.get(position)).containsKey("status")) {
            String status = (String) ((HashMap) this.items.get(position)).get("status");
            if (status.equals("new"))
                holder.firstLabel.setVisibility(View.VISIBLE);
            else holder.firstLabel.setVisibility(View.GONE);

        } else {
            holder.firstLabel.setVisibility(View.GONE);
        }
        // With filter "no", only the delete image is hidden and three texts turn white. Content,
        // images and listeners on a recycled row stay as they were last bound.
        if (!this.filter.equals("no")) {
            if (((HashMap) this.items.get(position)).containsKey("del")) {
                String delONWL = (String) ((HashMap) this.items.get(position)).get("del");
                // The delete image shows only for del equal to "yes". It is hidden for any other
                // value or a missing key.
                if (delONWL.equals("yes")) {
                    holder.avatarLeft.setVisibility(android.view.View.VISIBLE);
                } else {
                    holder.avatarLeft.setVisibility(android.view.View.GONE);
                }
            } else holder.avatarLeft.setVisibility(android.view.View.GONE);
            // New listeners are created on every bind, so a recycled row reports its current
            // position.
            holder.avatarLeft.setOnClickListener(new WeiboDeleteListener(this, position));
            convertView.setOnClickListener(new WeiboSelectListener(this, position));
            String wm = (String) ((HashMap) this.items.get(position)).get("p15");
            if (wm == null)
                wm = "";
            holder.secondLabel.setText(wm);
            // The avatar falls back to the shared photoBitmap. If both are null, avatarRight keeps
            // whatever bitmap it already held.
            Bitmap hd = AppUtil.loadBitmap((String) ((HashMap) this.items.get(position)).get("p16"), this.context);
            if (hd == null)
                hd = this.app.photoBitmap;
            if (hd != null)
                holder.avatarRight.setImageBitmap(hd);
            String sj = (String) ((HashMap) this.items.get(position)).get("p3");
            String wbrq = (String) ((HashMap) this.items.get(position)).get("wbrq");
            // A row that markDateHeaders has not reached counts as a repeat date, so its header
            // stays hidden.
            if (wbrq == null) wbrq = "0";

            holder.nameView.setText(wbrq);
            holder.titleView.setText(AppUtil.formatDate("yyyy年", sj));
            holder.timeView.setText(AppUtil.formatDate("HH时", sj));
            holder.countView.setText((String) ((HashMap) this.items.get(position)).get("p2"));
            holder.contentView.setText((String) ((HashMap) this.items.get(position)).get("p1"));
            if (wbrq.equals("0")) holder.footerLayout.setVisibility(View.GONE);
            else holder.footerLayout.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imageSize, imageSize);
            boolean imgtp = false;
            int qc = 0; //最大支持排查8个文件，因为布局中提供那么多
            boolean remm = true;
            // Keys p4 to p11 are tried in order, and each loaded image goes into the next free
            // slot. For example, if only p6 and p9 load, they fill slots 0 and 1 and qc ends at 2.
            // Eight keys match the eight slots, so qc never exceeds the slot count.
            for (int j = 4; j < 12; j++) {
                Bitmap pic = AppUtil.loadImage((String) ((HashMap) this.items.get(position)).get("p" + String.valueOf(j)), this.context, 6, false, false);
                if (pic != null) {
                    remm = false;
                    ((ImageView) holder.items.get(qc)).setVisibility(android.view.View.VISIBLE);
                    ((ImageView) holder.items.get(qc)).setLayoutParams(layoutParams);
                    ((ImageView) holder.items.get(qc)).setImageBitmap(pic);
                    ((ImageView) holder.items.get(qc)).setOnClickListener(new WeiboImageListener(this, position));
                    qc++;
                    imgtp = true;
                }
            }
            if (!imgtp) holder.rowLayout.setVisibility(android.view.View.GONE);
            else holder.rowLayout.setVisibility(android.view.View.VISIBLE);

            // Slots from qc upward are hidden, so a recycled row does not show pictures left over
            // from an earlier row.
            for (int gn = qc; gn < holder.items.size(); gn++)
                ((ImageView) holder.items.get(gn)).setVisibility(android.view.View.GONE);
            // When no image loads, slot 0 is shown again at imageSize with the shared photoBitmap,
            // if there is one, and gets no new click listener.
            if (remm) {
                ((ImageView) holder.items.get(0)).setVisibility(android.view.View.VISIBLE);
                ((ImageView) holder.items.get(0)).setLayoutParams(layoutParams);
                Bitmap yls = this.app.photoBitmap;
                if (yls != null)
                    ((ImageView) holder.items.get(0)).setImageBitmap(yls);
            }
        } else {
            holder.avatarLeft.setVisibility(android.view.View.GONE);
            // 0xFFFFFFFF is opaque white in ARGB form.
            holder.nameView.setTextColor(0xFFFFFFFF);
            holder.contentView.setTextColor(0xFFFFFFFF);
            holder.countView.setTextColor(0xFFFFFFFF);

        }

        return convertView;
    }

}
