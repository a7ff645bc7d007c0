/*
 * An Activity that first shows a two-entry menu and can switch to list views filled from local
 * database queries, with counter badges beside two buttons. onCreate builds the database, HTTP and
 * dialog helpers and the adapters, wires one shared click listener to four buttons and an item
 * listener to the list, shows only the menu, then sends a sync broadcast. Static helpers take the
 * activity as an argument, work on its package-visible fields, and show the loading dialog before
 * starting worker threads. refreshView reruns on every resume to redraw the counters and the
 * level-2 feed.
 */
package app.album;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class mhd_new_txl extends Activity {
    /**
     * This is created in the field initializer, before onCreate runs, and is shared by the txlbj,
     * personalBtn, personaldtBtn and fanhui buttons.
     */
    private View.OnClickListener clickListener = new NewContactClickListener(this);

    sjwapp app;
    Context ctx;
    LoadingDialog progressDialog;
    LinearLayout menuLayout;
    LinearLayout groupLayout;
    Button personalBtn;
    Button personaldtBtn;
    Button fanhui;
    Button txlbj;
    TextView txl;
    TextView ptxl;
    TextView pdt;

    ListView listView;
    private ListView menuListView;
    MenuAdapter menuAdapter;
    ContactAdapter contactAdapter;
    FriendListAdapter personalAdapter;
    WeiboAdapter personaldtAdapter;
    WeiboAdapter pdtAdapter;

    AppDatabaseHelper database;
    DialogHelper msgManager;
    HttpClient cacheHelper;

    /**
     * This holds the "p23" entry of app.infoMap and is passed with the relation id to the group
     * and user lookups.
     */
    String owner;
    /**
     * onCreate sets this to 1 and showIntimate sets it to 2. refreshView reloads the feed adapter
     * only at 2.
     */
    int level;
    String pos;
    String relationId;
    boolean sortUnread;
    /**
     * While this is true, showIntimate reloads the friend list. It is cleared once that list holds
     * more than one entry.
     */
    boolean loadFriends;
    boolean refreshing;
    boolean startsort;

    public Handler handler = new ContactsHandler(this);

    static void stopRefreshing(mhd_new_txl activity) {
        activity.refreshing = false;
    }

    /**
     * 切换到"亲密关系"列表, 首次有数据时通知处理器
     */
    static void showIntimate(mhd_new_txl activity) {
        // The badges show scoreF and scoreN before scoreF is reset to zero, so the displayed
        // number is the value from before this call.
        if (activity.app.scoreF > 0) {
            activity.ptxl.setVisibility(View.VISIBLE);
            activity.ptxl.setText(String.valueOf(activity.app.scoreF));
        } else {
            activity.ptxl.setVisibility(View.GONE);
        }
        if (activity.app.scoreN > 0) {
            activity.pdt.setVisibility(View.VISIBLE);
            activity.pdt.setText(String.valueOf(activity.app.scoreN));
        } else {
            activity.pdt.setVisibility(View.GONE);
        }
        activity.app.scoreF = 0;
        activity.txlbj.setVisibility(View.VISIBLE);
        activity.txl.setText("亲密关系");
        activity.menuLayout.setVisibility(View.GONE);
        activity.listView.setVisibility(View.VISIBLE);
        activity.groupLayout.setVisibility(View.VISIBLE);
        activity.listView.setAdapter(activity.personalAdapter);
        activity.personaldtBtn.setText("亲密关系");
        activity.level = 2;
        // A hobby of "0" means no group code is cached yet. It is read from the database once and
        // stored on the app object for later calls.
        if (activity.app.hobby.equals("0")) {
            activity.app.hobby = activity.database.getGroupCode(AppUtil.relationKey, activity.owner);
        }
        activity.relationId = activity.app.hobby;
        // The user list is fetched only when a group code exists and loadFriends is still set. A
        // MSG_LIST_UPDATE with arg1 2 is sent only when more than one entry came back.
        if (!activity.relationId.equals("0") && activity.loadFriends) {
            activity.personalAdapter.items = activity.database.getUserList(activity.relationId, activity.owner);
            if (activity.personalAdapter.items.size() > 1) {
                activity.loadFriends = false;
                Message message = new Message();
                message.what = AppUtil.MSG_LIST_UPDATE;
                message.arg1 = 2;
                activity.handler.sendMessage(message);
            }
        }
        activity.refreshView();
    }

    /**
     * 开启排序时, 将含未读消息 (msgnum 不为 "0") 的条目移到列表前面
     */
    static ArrayList sortByUnread(mhd_new_txl activity, ArrayList list) {
        // Items are moved in place. Example: for [a, B, c, D] with B and D unread, i=1 gives [B,
        // a, c, D] and i=3 gives [D, B, a, c]. Moving index i to 0 leaves index i+1 where it was,
        // so no item is skipped, but unread items end up in reverse order. A missing msgnum key
        // counts as read.
        if (activity.sortUnread) {
            for (int i = 0; i < list.size(); i++) {
                if (((HashMap) list.get(i)).containsKey("msgnum")
                        && !((String) ((HashMap) list.get(i)).get("msgnum")).equals("0")) {
                    HashMap map = (HashMap) list.get(i);
                    list.remove(i);
                    list.add(0, map);
                }
            }
            return list;
        }
        return list;
    }

    static void removeRecord(mhd_new_txl activity, String id, int index) {
        // The adapter item is removed by position and the database row by id, so index and id must
        // point to the same record.
        activity.pdtAdapter.items.remove(index);
        activity.database.deleteWeiboBySn(id);
        activity.pdtAdapter.notifyDataSetChanged();
    }

    static void startContactRequest(mhd_new_txl activity, String first, String second) {
        // The loading dialog is shown on the calling thread before the worker thread starts.
        activity.progressDialog.show();
        new SettingUpdateThread(activity, first, second).start();
    }

    static void openWeibo(mhd_new_txl activity, String mem, String ppos, String ppg) {
        Intent intent = new Intent();
        // The three strings are passed to sjw_weibodis as the extras "mem", "ppos" and "ppg".
        intent.setClass(activity, sjw_weibodis.class);
        intent.putExtra("mem", mem);
        intent.putExtra("ppos", ppos);
        intent.putExtra("ppg", ppg);
        activity.startActivity(intent);
    }

    static void startListRequest(mhd_new_txl activity, ArrayList list, String first, String second, String third) {
        activity.progressDialog.show();
        new GroupInviteThread(activity, list, first, second, third).start();
    }

    /**
     * database.countNewWeiboSenders(app) runs before any score field on app is read. At level 2
     * the feed adapter is reloaded for the entry named by personaldtBtn's text: position "5" with
     * app.hobby for "亲密关系", or position "1" with app.school for "通信录". The badges then show scoreA
     * and scoreJ for "通信录", and scoreF and scoreN otherwise.
     */
    final void refreshView() {
        database.countNewWeiboSenders(app);
        if (level == 2) {
            String txt = personaldtBtn.getText().toString();
            if (txt.equals("亲密关系")) {
                WeiboAdapter temp = personaldtAdapter;
                // Feed images are sized to a third of the screen width, for example 240 on a
                // 720-pixel-wide screen.
                temp.imageSize = AppUtil.getScreenWidth(ctx) / 3;
                temp.items = database.getWeiboByPos("5", app.hobby);
                temp.markDateHeaders();
                temp.notifyDataSetChanged();
                personalAdapter.notifyDataSetChanged();
            }
            if (txt.equals("通信录")) {
                WeiboAdapter temp1 = personaldtAdapter;
                temp1.imageSize = AppUtil.getScreenWidth(ctx) / 3;
                temp1.items = database.getWeiboByPos("1", app.school);
                temp1.markDateHeaders();
                temp1.notifyDataSetChanged();
                contactAdapter.notifyDataSetChanged();
            }
        }
        if (personaldtBtn.getText().toString().equals("通信录")) {
            if (app.scoreA > 0) {
                ptxl.setVisibility(View.VISIBLE);
                ptxl.setText(String.valueOf(app.scoreA));
            } else {
                ptxl.setVisibility(View.GONE);
            }
            if (app.scoreJ > 0) {
                pdt.setVisibility(View.VISIBLE);
                pdt.setText(String.valueOf(app.scoreJ));
            } else {
                pdt.setVisibility(View.GONE);
            }
        } else {
            if (app.scoreF > 0) {
                ptxl.setVisibility(View.VISIBLE);
                ptxl.setText(String.valueOf(app.scoreF));
            } else {
                ptxl.setVisibility(View.GONE);
            }
            if (app.scoreN > 0) {
                pdt.setVisibility(View.VISIBLE);
                pdt.setText(String.valueOf(app.scoreN));
            } else {
                pdt.setVisibility(View.GONE);
            }
        }
        menuAdapter.notifyDataSetChanged();
    }

    static void startListUpdate(mhd_new_txl activity, ArrayList list, String first, String second, String third) {
        activity.progressDialog.show();
        new GroupInviteResultThread(activity, list, first, second, third).start();
    }

    /**
     * 发送同步广播
     */
    final void sendUpdateBroadcast() {
        String[] list = { AppUtil.syncCategory };
        Intent intent = new Intent();
        intent.setAction(AppUtil.syncAction);
        intent.putExtra(AppUtil.syncExtraKey, AppUtil.syncExtraValue);
        intent.putExtra(AppUtil.syncListKey, list);
        sendBroadcast(intent);
    }

    /**
     * This repeats refreshView's level-2 feed reload without the level check, badges or menu
     * refresh. If the button text matches neither label, nothing changes.
     */
    public final void refreshAdapters() {
        WeiboAdapter temp;
        String txt = personaldtBtn.getText().toString();
        if (txt.equals("亲密关系")) {
            temp = personaldtAdapter;
            temp.imageSize = AppUtil.getScreenWidth(ctx) / 3;
            temp.items = database.getWeiboByPos("5", app.hobby);
            temp.markDateHeaders();
            temp.notifyDataSetChanged();
        }
        if (txt.equals("通信录")) {
            temp = personaldtAdapter;
            temp.imageSize = AppUtil.getScreenWidth(ctx) / 3;
            temp.items = database.getWeiboByPos("1", app.school);
            temp.markDateHeaders();
            temp.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mhd_txl);
        startsort = true;
        // sortUnread comes from the "ivs" extra, defaults to false, and controls sortByUnread.
        sortUnread = getIntent().getBooleanExtra("ivs", false);
        level = 1;
        loadFriends = true;
        refreshing = true;
        ctx = this;
        app = (sjwapp) getApplication();
        database = new AppDatabaseHelper(ctx, AppUtil.dbName);
        contactAdapter = new ContactAdapter(ctx, AppUtil.adapterType, app);
        personalAdapter = new FriendListAdapter(ctx, AppUtil.adapterType, app, database);
        personaldtAdapter = new WeiboAdapter(ctx, AppUtil.adapterType, app);
        pdtAdapter = new WeiboAdapter(ctx, AppUtil.adapterType, app);
        msgManager = new DialogHelper(ctx, AppUtil.adapterType, app);
        cacheHelper = new HttpClient(ctx);
        progressDialog = new LoadingDialog(ctx);
        menuListView = (ListView) findViewById(R.id.find_menu);
        menuAdapter = new MenuAdapter(ctx, AppUtil.adapterType, app);
        ArrayList<String> menuItems = new ArrayList<String>();
        menuItems.add("亲密关系");
        menuItems.add("通信录");
        // These are the same two labels that refreshView and refreshAdapters compare against
        // personaldtBtn's text.
        menuAdapter.setItems(menuItems);
        menuListView.setAdapter(menuAdapter);
        menuLayout = (LinearLayout) findViewById(R.id.lin1);
        groupLayout = (LinearLayout) findViewById(R.id.group_b);
        personalBtn = (Button) findViewById(R.id.gp_b1);
        personaldtBtn = (Button) findViewById(R.id.gp_b2);
        ptxl = (TextView) findViewById(R.id.ptxl);
        pdt = (TextView) findViewById(R.id.pdt);
        txl = (TextView) findViewById(R.id.txlsm);
        txlbj = (Button) findViewById(R.id.txlbj);
        txlbj.setOnClickListener(clickListener);
        personalBtn.setOnClickListener(clickListener);
        personaldtBtn.setOnClickListener(clickListener);
        // owner must be set here, before showIntimate can run, because it keys the group-code and
        // user-list queries.
        owner = (String) app.infoMap.get("p23");
        listView = (ListView) findViewById(R.id.txl_list);
        listView.setDividerHeight(0);
        listView.setAdapter(contactAdapter);
        listView.setOnItemClickListener(new ContactItemClickListener(this));
        fanhui = (Button) findViewById(R.id.txl_fh);
        fanhui.setOnClickListener(clickListener);
        // At first only the menu is visible. showIntimate hides it and shows the list and the
        // button group.
        menuLayout.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        groupLayout.setVisibility(View.GONE);
        sendUpdateBroadcast();
    }

    @Override
    public void onResume() {
        super.onResume();
        // refreshView runs on every resume, so the badges and the level-2 feed are reread from the
        // database each time the activity returns to the foreground.
        refreshView();
    }
}
