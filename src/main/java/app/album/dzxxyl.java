/*
 * Shows one entry's detail screen from intent extras and data held by the sjwapp application
 * object. onCreate takes one of two paths, chosen by the extra "lb". With "wdfj", it fills the
 * title, name, address and phone from the "param" array. With any other value, it reads the entry
 * and record from app lists by tdType/tdPos and tdId/sjPos, then lays out extra rows, square
 * picture thumbnails and a full-height comment list, all looked up by recordId. Click handling
 * sits in the Dzxx listener classes, and reloadComments later swaps in fresh comment data.
 */
package app.album;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class dzxxyl extends Activity {
    Button backButton;               // set_back
    Button callButton;               // set_call
    Button dianpingButton;           // adddianping
    private View.OnClickListener clickListener;
    Context context;
    DialogHelper dialogHelper;
    /**
     * Set to 109 in onCreate and passed to DialogHelper and the comment adapter.
     */
    private int moduleId;
    private LinearLayout infoLayout;  // set_dzxx
    private LinearLayout picLayout;   // set_sjtp
    private TextView titleView;       // set_title
    private TextView nameView;        // yl_mc
    TextView phoneView;               // yl_dh
    private TextView addressView;     // yl_dz
    private TextView msgView;         // yl_msg
    private String tdId;              // intent extra "tdbh"
    private String tdType;            // intent extra "tdlb"
    private int tdPos;                // intent extra "tdlo"
    private int sjPos;                // intent extra "sjlo"
    String recordId;                  // intent extra "sjbh"
    private ArrayList pictures;       // HashMaps holding a "bmp" Bitmap
    private ArrayList comments;
    ListView commentList;             // user_dp
    BitmapItemAdapter commentAdapter;
    sjwapp socialApp;

    /**
     * The listener and handler exist before onCreate runs, so the buttons wired there get a
     * non-null listener.
     */
    public dzxxyl() {
        this.clickListener = new DzxxContactClickListener(this);
        this.handler = new DzxxHandler(this);
    }
    public Handler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.msgyulan);

        Intent intent = getIntent();
        recordId = intent.getStringExtra("sjbh");
        tdId = intent.getStringExtra("tdbh");
        tdType = intent.getStringExtra("tdlb");
        // tdPos indexes the tdType entry list below, and sjPos indexes the tdId record list. Both
        // read -1 when the extra is absent.
        tdPos = intent.getIntExtra("tdlo", -1);
        sjPos = intent.getIntExtra("sjlo", -1);
        String viewType = intent.getStringExtra("lb");
        String[] viewParams = intent.getStringArrayExtra("param");

        moduleId = 109;
        context = this;
        socialApp = (sjwapp) getApplication();
        dialogHelper = new DialogHelper(context, moduleId, socialApp);
        commentAdapter = new BitmapItemAdapter(context, moduleId, socialApp);

        backButton = (Button) findViewById(R.id.set_back);
        callButton = (Button) findViewById(R.id.set_call);
        dianpingButton = (Button) findViewById(R.id.adddianping);
        backButton.setOnClickListener(clickListener);
        callButton.setOnClickListener(clickListener);
        dianpingButton.setOnClickListener(clickListener);

        titleView = findViewById(R.id.set_title);
        nameView = findViewById(R.id.yl_mc);
        addressView = findViewById(R.id.yl_dz);
        phoneView = findViewById(R.id.yl_dh);
        msgView = findViewById(R.id.yl_msg);
        picLayout = findViewById(R.id.set_sjtp);
        infoLayout = findViewById(R.id.set_dzxx);
        commentList = findViewById(R.id.user_dp);
        commentList.setAdapter(commentAdapter);

        // The "wdfj" path reads param indices 0 to 3 for the title suffix, name, address and
        // phone. msgView, the extra rows, the pictures and the comments keep their layout
        // defaults.
        if (viewType.equals("wdfj")) {
            titleView.setText("我的附近-" + viewParams[0]);
            nameView.setText(viewParams[1]);
            addressView.setText(viewParams[2]);
            phoneView.setText(viewParams[3]);
        } else {
            titleView.setText("打折信息-" + (String) ((HashMap) socialApp.getEntriesByGroup(String.valueOf(tdType)).get(tdPos)).get("p3"));
            // The same record at sjPos supplies p2 for the name, p4 for the address, p5 for the
            // phone and p9 for the message.
            nameView.setText((String) ((HashMap) socialApp.getRecordsByGroup(String.valueOf(tdId)).get(sjPos)).get("p2"));
            addressView.setText((String) ((HashMap) socialApp.getRecordsByGroup(String.valueOf(tdId)).get(sjPos)).get("p4"));
            phoneView.setText((String) ((HashMap) socialApp.getRecordsByGroup(String.valueOf(tdId)).get(sjPos)).get("p5"));
            String message = (String) ((HashMap) socialApp.getRecordsByGroup(String.valueOf(tdId)).get(sjPos)).get("p9");
            // A null message leaves msgView as inflated, and an empty one hides it with GONE.
            if (message != null) {
                if (!message.equals("")) {
                    msgView.setText(message);
                } else {
                    msgView.setVisibility(View.GONE);
                }
            }

            // Each row inflates login_item2 and puts its p1 and p2 into msg_sm and msg_yxq.
            if (socialApp.getRowsByGroup(recordId) != null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                infoLayout.removeAllViews();
                // three items per screen width
                int itemWidth = (int) ((AppUtil.getScreenSize(context)[0] - 60.0F) / 3.0F);
                // The height is 1.3 times the width, truncated. When getScreenSize gives 1080 as
                // its first entry, the width is (1080 - 60) / 3 = 340 and the height is 442.
                int itemHeight = (int) (itemWidth * 1.3);
                for (int i = 0; i < socialApp.getRowsByGroup(recordId).size(); i++) {
                    View view = inflater.inflate(R.layout.login_item2, null);
                    ((TextView) view.findViewById(R.id.msg_sm)).setText((String) ((HashMap) socialApp.getRowsByGroup(recordId).get(i)).get("p1"));
                    ((TextView) view.findViewById(R.id.msg_yxq)).setText((String) ((HashMap) socialApp.getRowsByGroup(recordId).get(i)).get("p2"));
                    infoLayout.addView(view);
                    // Layout params are read only after addView, because a view inflated with a
                    // null root has none until it is added.
                    ViewGroup.LayoutParams params = view.getLayoutParams();
                    params.width = itemWidth;
                    params.height = itemHeight;
                    view.setLayoutParams(params);
                }
                // One listener covers the whole infoLayout rather than each row.
                infoLayout.setOnClickListener(new DzxxSendClickListener(this));
            }

            // 显示图片
            pictures = socialApp.getGroupItemsByGroup(recordId);
            if (pictures != null) {
                // Thumbnails are square and use the same width formula as the rows above.
                int imageWidth = (int) ((AppUtil.getScreenSize(context)[0] - 60.0F) / 3.0F);
                picLayout.removeAllViews();
                for (int i = 0; i < pictures.size(); i++) {
                    // Entries without "bmp" get no view, yet i stays their index in pictures.
                    // DzxxPhotoClickListener therefore receives the entry's position in that list,
                    // not its place among the shown images.
                    if (((HashMap) pictures.get(i)).containsKey("bmp")) {
                        Bitmap photo = (Bitmap) ((HashMap) pictures.get(i)).get("bmp");
                        ImageView imageView = new ImageView(context);
                        imageView.setImageBitmap(photo);
                        picLayout.addView(imageView);
                        ViewGroup.LayoutParams vlp = imageView.getLayoutParams();
                        vlp.width = imageWidth;
                        vlp.height = imageWidth;
                        imageView.setLayoutParams(vlp);
                        imageView.setBackgroundResource(R.drawable.nbg_image);
                        imageView.setOnClickListener(new DzxxPhotoClickListener(this, i));
                    }
                }
            }

            // 显示评论
            comments = socialApp.getSelectedByGroup(recordId);
            if (comments != null) {
                commentAdapter.setItems(comments);
                commentAdapter.notifyDataSetChanged();
                // size the list to the full height of its items
                int totalHeight = 0;
                for (int i = 0; i < commentAdapter.getCount(); i++) {
                    View commentItem = commentAdapter.getView(i, null, commentList);
                    try {
                        commentItem.measure(0, 0);
                    } catch (Exception ignored) {
                    }
                    totalHeight += commentItem.getMeasuredHeight();
                }
                ViewGroup.LayoutParams params = commentList.getLayoutParams();
                // One divider is added per item: three items of 100 px with a 2 px divider give
                // 306.
                params.height = totalHeight + commentList.getDividerHeight() * commentAdapter.getCount();
                commentList.setLayoutParams(params);
            }
        }
    }

    // Reads the record's comments again from the app's comment list.
    void reloadComments(String id) {
        // Only the adapter is updated; the list height computed in onCreate is not recalculated.
        comments = socialApp.getSelectedByGroup(id);
        commentAdapter.setItems(comments);
        commentAdapter.notifyDataSetChanged();
    }
}
