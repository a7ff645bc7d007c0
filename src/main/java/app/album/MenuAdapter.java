/*
 * Builds a menu list from plain label strings. setItems wraps each string in a map under "txt".
 * getView matches that string against a fixed set of labels to choose the shown text, the icon and
 * up to two counters read from the shared sjwapp. Each row gets a MenuClickListener that calls
 * back into sendMessage with its position. sendMessage hands the message to
 * AppUtil.dispatchMessage along with this adapter's context and mode.
 */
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

public final class MenuAdapter extends BaseAdapter {

    private Context context;
    public ArrayList items;
    /**
     * The mode given at construction is passed unchanged with every dispatched message.
     */
    private int mode = 0;
    private sjwapp app = null;

    public MenuAdapter(Context context, int mode, sjwapp app) {
        this.context = context;
        this.mode = mode;
        this.app = app;
        this.items = new ArrayList();
    }

    public final void sendMessage(Message msg) {
        // This is the path MenuClickListener uses. The message built by the listener goes out with
        // the context and mode stored in this adapter.
        AppUtil.dispatchMessage(msg, this.context, this.mode);
    }

    /**
     * Replaces the contents in place rather than swapping the list, and recreates a null items
     * field first. Each string becomes a one-entry map, so ["游戏"] yields [{txt=游戏}]. A null
     * argument throws at labels.size() after items has already been cleared.
     */
    public final void setItems(ArrayList labels) {
        if (this.items != null)
            this.items.clear();
        else
            this.items = new ArrayList();
        int i = 0;
        while (i < labels.size()) {
            HashMap map = new HashMap();
            map.put("txt", labels.get(i));
            this.items.add(map);
            i++;
        }
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        // This returns the position, not the row's map. Rows are reached by index into items.
        return position;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated once and bound on every call, so a recycled convertView shows this
        // position's label, icon, counters and click.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.list_item_wz, null);
        }
        TextView text2 = (TextView) convertView.findViewById(R.id.text2);
        TextView imsgnew = (TextView) convertView.findViewById(R.id.imsgnew);
        TextView idtnew = (TextView) convertView.findViewById(R.id.idtnew);
        ImageView btim = (ImageView) convertView.findViewById(R.id.btim);
        // Both badges are hidden before matching, and only a label with a positive counter shows
        // one again. This stops a recycled row from keeping another label's counts. text2 and btim
        // are not reset, so an unmatched label on a recycled row keeps the last matched label's
        // text and icon.
        imsgnew.setVisibility(android.view.View.GONE);
        idtnew.setVisibility(android.view.View.GONE);
        // "txt" is the only key setItems writes. Each label is compared by exact string equality.
        String str = (String) ((HashMap) this.items.get(position)).get("txt");
        // Labels are tested with independent ifs, but they are all distinct, so at most one
        // branch matches. An unmatched label sets no text or icon and only gets the click
        // listener.
        if (str.equals("亲密关系")) {
            // The shown text comes from an AppUtil constant, not from the matched label. The icon
            // is applied as a background, not as the image.
            text2.setText(AppUtil.LABEL_INTIMATE);
            btim.setBackgroundResource(R.drawable.mtp_qm1);
            // A counter is shown only when it is positive. At zero or below, the badge stays
            // hidden.
            if (this.app.scoreF > 0) {
                imsgnew.setVisibility(android.view.View.VISIBLE);
                imsgnew.setText(String.valueOf(this.app.scoreF));
            }
            if (this.app.scoreN > 0) {
                idtnew.setVisibility(android.view.View.VISIBLE);
                idtnew.setText(String.valueOf(this.app.scoreN));
            }
        }
        // Counters are read from the sjwapp fields each time a row is bound, so changed counts
        // appear only after the list rebinds its rows. For example, with scoreA at 2 and scoreJ at
        // 0, this row shows "2" in imsgnew and leaves idtnew hidden.
        if (str.equals("通信录")) {
            text2.setText(AppUtil.LABEL_CONTACTS);
            btim.setBackgroundResource(R.drawable.mtp_qm2);
            if (this.app.scoreA > 0) {
                imsgnew.setVisibility(android.view.View.VISIBLE);
                imsgnew.setText(String.valueOf(this.app.scoreA));
            }
            if (this.app.scoreJ > 0) {
                idtnew.setVisibility(android.view.View.VISIBLE);
                idtnew.setText(String.valueOf(this.app.scoreJ));
            }
        }
        // This label uses the scoreB and scoreK pair, following the same rule: a badge shows only
        // for a value above zero.
        if (str.equals("同学")) {
            text2.setText(AppUtil.LABEL_CLASSMATES);
            btim.setBackgroundResource(R.drawable.mtp_txts1);
            if (this.app.scoreB > 0) {
                imsgnew.setVisibility(android.view.View.VISIBLE);
                imsgnew.setText(String.valueOf(this.app.scoreB));
            }
            if (this.app.scoreK > 0) {
                idtnew.setVisibility(android.view.View.VISIBLE);
                idtnew.setText(String.valueOf(this.app.scoreK));
            }
        }
        if (str.equals("同事")) {
            text2.setText(AppUtil.LABEL_COLLEAGUES);
            btim.setBackgroundResource(R.drawable.mtp_txts2);
            if (this.app.scoreC > 0) {
                imsgnew.setVisibility(android.view.View.VISIBLE);
                imsgnew.setText(String.valueOf(this.app.scoreC));
            }
            if (this.app.scoreL > 0) {
                idtnew.setVisibility(android.view.View.VISIBLE);
                idtnew.setText(String.valueOf(this.app.scoreL));
            }
        }
        // This label and the three after it have no counters, so both badges stay hidden from the
        // reset above.
        if (str.equals("社区活动")) {
            text2.setText(AppUtil.LABEL_COMMUNITY_EVENTS);
            btim.setBackgroundResource(R.drawable.mtp_sq1);
        }
        if (str.equals("社区新闻")) {
            text2.setText(AppUtil.LABEL_COMMUNITY_NEWS);
            btim.setBackgroundResource(R.drawable.mtp_sq2);
        }
        if (str.equals("游戏")) {
            text2.setText(AppUtil.LABEL_GAMES);
            btim.setBackgroundResource(R.drawable.mtp_yx1);
        }
        if (str.equals("应用")) {
            text2.setText(AppUtil.LABEL_APPS);
            btim.setBackgroundResource(R.drawable.mtp_yx2);
        }
        if (str.equals("邂逅")) {
            text2.setText(AppUtil.LABEL_ENCOUNTER);
            btim.setBackgroundResource(R.drawable.mtp_find1);
        }
        if (str.equals("寻觅")) {
            text2.setText(AppUtil.LABEL_SEEK);
            btim.setBackgroundResource(R.drawable.mtp_find2);
        }
        // This label and the next use only the first badge, from scoreG and scoreH respectively,
        // and idtnew stays hidden.
        if (str.equals("HI 夜店")) {
            text2.setText(AppUtil.LABEL_NIGHTCLUB);
            btim.setBackgroundResource(R.drawable.mtp_yd1);
            if (this.app.scoreG > 0) {
                imsgnew.setVisibility(android.view.View.VISIBLE);
                imsgnew.setText(String.valueOf(this.app.scoreG));
            }
        }
        // This label is matched by its escaped form, which must equal the string passed to
        // setItems exactly.
        if (str.equals("\u7487\u5f69\u6ce1\u6ce1")) {
            text2.setText(AppUtil.LABEL_BUBBLES);
            btim.setBackgroundResource(R.drawable.mtp_yd2);
            if (this.app.scoreH > 0) {
                imsgnew.setVisibility(android.view.View.VISIBLE);
                imsgnew.setText(String.valueOf(this.app.scoreH));
            }
        }
        if (str.equals("优惠券")) {
            text2.setText(AppUtil.LABEL_COUPONS);
            btim.setBackgroundResource(R.drawable.mtp_yh1);
        }
        if (str.equals("打折信息")) {
            text2.setText(AppUtil.LABEL_DISCOUNTS);
            btim.setBackgroundResource(R.drawable.mtp_yh2);
        }
        if (str.equals("我的收藏")) {
            text2.setText(AppUtil.LABEL_FAVORITES);
            btim.setBackgroundResource(R.drawable.mtp_yh3);
        }
        if (str.equals("我的附近")) {
            text2.setText(AppUtil.LABEL_NEARBY);
            btim.setBackgroundResource(R.drawable.mtp_yh4);
        }
        if (str.equals("按地区搜索")) {
            // This label's shown text is the matched string itself rather than an AppUtil
            // constant.
            text2.setText("按地区搜索");
            btim.setBackgroundResource(R.drawable.mtp_yh5);
        }
        // The position is fixed into the listener each time the row is bound.
        convertView.setOnClickListener(new MenuClickListener(this, position));
        return convertView;
    }
}
