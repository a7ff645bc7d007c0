/*
 * Keeps the app's local data in one SQLite database: users, groups, messages, weibo posts, cached
 * lists with an expiry date, settings, schools, school classes and the user's own record. onCreate
 * does nothing, so tables come into being through createMissingTables or when a method finds one
 * missing and calls createTable. Each public method opens a handle through the overridden
 * getReadableDatabase and calls close on it at its end. Map-holding tables store each map whole as
 * AppUtil.toJson output with the character swap shown below. Values are bound through toArgs, and
 * many methods answer a SQL exception with dropAndRecreateTable.
 */
package app.album;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

public final class AppDatabaseHelper extends SQLiteOpenHelper {
    /**
     * 构造器
     */
    public AppDatabaseHelper(Context context, String databaseName) {
        // Version 1 with no cursor factory. Because onUpgrade is empty, a schema change in
        // createTable never reaches a database that already holds the table. The tableNames field
        // is already initialised when this body runs, since Java runs field initialisers right
        // after super returns.
        super(context, databaseName, null, 1);

        // 将所有表的表名加入数组tableNames中
        this.tableNames.add(UsTableName);
        // createMissingTables creates the tables, and dropAllTables drops them, in the order of
        // this list. All thirteen names that createTable knows are added here, so both methods
        // cover every table.
        this.tableNames.add(GroupTableName);
        this.tableNames.add(MyUsData);
        this.tableNames.add(MsgTableName1);
        this.tableNames.add(MsgTableName);
        this.tableNames.add(ComplexTableName);

        this.tableNames.add(SystemConfigTable);
        this.tableNames.add(SchoolTable);
        this.tableNames.add(YhqTable1);
        this.tableNames.add(YhqTable2);

        this.tableNames.add(WBTableName);
        this.tableNames.add(SimTableName);
        this.tableNames.add(SchoolClassTable);
    }

    // 系统表名----------------------------------------------------------------------------------------------------
    /***
     * 系统配置参数保存表
     */
    private static final String SystemConfigTable = "wen_config";
    // 学校表名
    private static final String SchoolTable = "wen_school";
    // YHQ表1名
    private static final String YhqTable1 = "wen_yhq_scj";
    // YHQ表2名
    private static final String YhqTable2 = "mhd_yhq";
    // 微博表名
    private static final String WBTableName = "wen_weibodt";
    // SIM卡表名
    private static final String SimTableName = "wen_simdata";
    // 学校班级表名
    private static final String SchoolClassTable = "wen_sch_class";

    // 用户自身信息表
    private static final String MyUsData = "myusdata";

    // 自定义数据表名-------------------------------------------------------------------------------------------
    /***
     * 用户表名
     */
    private static final String UsTableName = "wen_ustable";
    /***
     * 组表名
     */
    private static final String GroupTableName = "wen_grouptable";
    /***
     * 消息内容表
     */
    private static final String MsgTableName1 = "wen_msgnote1";
    /***
     * 消息表
     */
    private static final String MsgTableName = "wen_msg";
    /***
     * 复杂数据表名
     */
    private static final String ComplexTableName = "wen_complex";
    // 所有表的表名的数组对象
    private ArrayList tableNames = new ArrayList();

    //======================================================================================================
    /***
     * 将参数转换为SQL绑定参数，null按字符串"null"处理
     */
    private static String[] toArgs(Object... values) {
        // String.valueOf turns each value into its text form, so toArgs("a", null, 3) gives {"a",
        // "null", "3"}. A bound "null" is the four-letter text and not SQL NULL. A where clause
        // using it matches only rows holding that text, and an insert stores that text.
        String[] args = new String[values.length];
        for (int k = 0; k < values.length; k++) {
            args[k] = String.valueOf(values[k]);
        }
        return args;
    }

    /***
     * 创建自定义数据表
     */
    private static void createTable(SQLiteDatabase db, String tableName) {
        // Table names are distinct, so at most one branch below fills createTable. An unknown name
        // leaves the empty string, and whatever execSQL does with it is swallowed by the catch.
        String createTable = "";
        // Users and groups share one schema. sn is the only integer column, and it is the column
        // that reindexUsers and updateUserSn write and that the "order by sn" reads sort on.
        if (tableName.equals(UsTableName)) {
            createTable = "CREATE TABLE " +
                          UsTableName +
                          "(mem text null,memvalue text null," +
                          "memt text null," +
                          "memgroup text null," +
                          "px text null," +
                          "sn integer)";
        }
        if (tableName.equals(GroupTableName)) {
            createTable = "CREATE TABLE " +
                          GroupTableName +
                          "(mem text null,memvalue text null," +
                          "memt text null," +
                          "memgroup text null," +
                          "px text null," +
                          "sn integer)";
        }
        if (tableName.equals(MsgTableName1)) {
            createTable = "CREATE TABLE " +
                          MsgTableName1 +
                          "(msg text null)";
        }
        // Every message column is text, including msgsj and msgsn, so the duplicate check in
        // insertMessage compares them as strings.
        if (tableName.equals(MsgTableName)) {
            createTable = "CREATE TABLE " +
                          MsgTableName +
                          "(msgnr text null,msgfrom text null,msgto text null,msgtype text null,msgsj text null,msgstatus text null,msgsn text null,msgpos text null)";
        }
        // yxq holds the expiry date text that saveComplexList writes and getComplexValues checks
        // against today.
        if (tableName.equals(ComplexTableName)) {
            createTable = "CREATE TABLE " +
                          ComplexTableName +
                          "(mem text null,memvalue text null,memt text null,memv text null,yxq text null)";
        }

        if (tableName.equals(SystemConfigTable)) {
            createTable = "CREATE TABLE " +
                          SystemConfigTable +
                          "(word text null,val text null);";
        }
        if (tableName.equals(SchoolTable)) {
            createTable = "CREATE TABLE " +
                          SchoolTable +
                          "(sf text NULL ,cs text NULL ,xx text NULL,lx text null,area text null,bh text null);";
        }
        if (tableName.equals(YhqTable1)) {
            createTable = "CREATE TABLE " +
                          YhqTable1 +
                          "(p1 text null,p2 text null,p3 text null,p4 text null,p5 text null,p6 text null,p7 text null,p8 text null,ch text null,tpok text null,tp1 blob null,tp2 blob null);";
        }

        if (tableName.equals(YhqTable2)) {
            createTable = "CREATE TABLE " +
                          YhqTable2 +
                          "(city text null,email text null,cityx text null);";
        }

        // sn is declared integer, so "order by sn desc" sorts numerically. Under SQLite's type
        // affinity, bound text such as "12" is stored as an integer when it looks numeric. status
        // holds 'new', 'old' or 'del', and recvgroup scopes positions 6 to 8.
        if (tableName.equals(WBTableName)) {
            createTable = "CREATE TABLE " +
                          WBTableName +
                          "(wbvalue text,sn integer,sendmem text,pos text,sendsj text,status text,recvgroup text null);";
        }

        if (tableName.equals(SimTableName)) {
            createTable = "CREATE TABLE " +
                          SimTableName +
                          "(wsim text);";
        }

        if (tableName.equals(SchoolClassTable)) {
            createTable = "CREATE TABLE " +
                          SchoolClassTable +
                          "(sch_sn text null,sch_xy text null,sch_xi text null,sch_bj text null,sch_year text null,bj_num text null);";
        }

        // hashstr holds the serialized map. mymem is its p23 key, and flag is the second lookup
        // value that getMyUserData falls back to.
        if (tableName.equals(MyUsData)) {
            createTable = "CREATE TABLE " +
                          MyUsData +
                          "(hashstr text null,flag text null,mymem text null);";
        }

        // CREATE TABLE throws when the table already exists. The seed insert sits after it in the
        // same try, so mhd_yhq gets its row only on the call that actually creates the table.
        try {
            db.execSQL(createTable); // 创建表
            // mhd_yhq holds one row, whose cityx updateCityX keeps
            if (tableName.equals(YhqTable2))
                db.execSQL("insert into " + YhqTable2 + " (cityx) values (?)", toArgs("贵阳"));
        } catch (Exception e) {
        }
    }

    /*****************************************************************************************
     * 对表的管理方法                                                                          *
     *****************************************************************************************
     */

    /***
     * 将微博表中状态为new/del的记录的status改为指定状态
     */
    private void updateWeiboStatus(ArrayList recordIds, String status) {
        // The caller may have just closed its own handle; the reference counting in
        // getReadableDatabase lets this open a fresh one. Its only caller is
        // getWeiboBySenderAndPos, which passes the sn values it read.
        SQLiteDatabase db = this.getReadableDatabase();

        //=============================
        if (AppDatabaseHelper.tableExists(db, WBTableName)) {
            if (recordIds != null) {
                try {
                    // The whole loop sits inside one try. A failure on any id rebuilds the table
                    // empty and skips the remaining ids.
                    for (int k = 0; k < recordIds.size(); k++) {
                        String wbsn = (String) recordIds.get(k);

                        // Only rows still 'new' or 'del' change, and 'old' rows keep their status.
                        // With status "old", a 'del' row also becomes 'old', which takes it out of
                        // what deleteDeletedWeibo deletes.
                        db.execSQL(String.format("update %s set status=? where sn=?  and (status='new' or status='del')", WBTableName),
                                   toArgs(status, wbsn));
                    }
                } catch (Exception e) {
                    AppDatabaseHelper.dropAndRecreateTable(db, WBTableName);
                }
            }
        }
        //=============================

        db.close();
    }

    /***
     * 删除数据表后重建（用户表除外）
     */
    private static void dropAndRecreateTable(SQLiteDatabase db, String tableName) {
        // The user table is never dropped here, so every catch that passes UsTableName does
        // nothing and leaves its rows alone. Any other table ends up empty with the schema from
        // createTable; both steps swallow their own errors.
        if (! tableName.equals(UsTableName)) {
            try {
                db.execSQL("drop table " + tableName);
            } catch (Exception e) {
            }
            try {
                AppDatabaseHelper.createTable(db, tableName);
            } catch (Exception e) {
            }
        }
    }

    /***
     * 判断表是否存在
     */
    private static boolean tableExists(SQLiteDatabase db, String tableName) {
        // Looks the name up in sqlite_master, SQLite's catalogue of schema objects. The name is
        // formatted into the SQL, and every caller passes one of the class's own constants.
        // count(*) always returns one row, so moveToFirst and getInt(0) have a row to read.
        Cursor cur = db.rawQuery(String.format("select count(*) as res from Sqlite_master where type='table' and name='%s'", tableName), null);
        cur.moveToFirst();
        boolean isOk = (cur.getInt(0) > 0);
        if (cur != null)
            cur.close();
        return isOk;
    }

    /***
     * 创建所有尚不存在的表
     */
    public void createMissingTables() {
        // Tables already present keep their data and their schema. A failure on one table is
        // swallowed, so the remaining names are still tried.
        SQLiteDatabase db = this.getReadableDatabase();
        for (int k = 0; k < this.tableNames.size(); k++) {
            try {
                if (! AppDatabaseHelper.tableExists(db, (String) tableNames.get(k))) {
                    AppDatabaseHelper.createTable(db, (String) tableNames.get(k));
                }
            } catch (Exception e) {
            }
        }
        db.close();
    }

    /*****************************************************************************************
     * 对消息表的管理点方法                                                                        *
     *****************************************************************************************
     */
    /***
     * 保存消息记录，已存在相同msgsj和msgsn的记录时不保存
     * @return 尝试写入时为1，否则为0
     */
    public int insertMessage(HashMap hm, String msgfrom, String msgto, String msgtype, String msgsj, String msgsn, String msgstatus, String msgpos) {
        // A missing table is created, but the message is not written in that call and 0 is
        // returned.
        SQLiteDatabase db = this.getReadableDatabase();
        int attempted = 0;
        if (! AppDatabaseHelper.tableExists(db, MsgTableName)) {
            AppDatabaseHelper.createTable(db, MsgTableName);
        } else {
            if ((hm != null)) {
                // A row with the same msgsj and msgsn counts as the same message, whatever its
                // sender or content. For example, a second call with msgsj "t1" and msgsn "5"
                // writes nothing and returns 0.
                String check = String.format("select msgsn from %s where msgsj=? and msgsn=?",
                                             MsgTableName);
                Cursor cur = db.rawQuery(check, toArgs(msgsj, msgsn));
                boolean isexist = cur.moveToFirst();
                cur.close();
                if (! isexist) {
                    // The map is stored whole in msgnr. getMessagesByPos and queryMessages parse
                    // it back after reversing the character swap.
                    String msgnr = AppUtil.toJson(hm).replace(AppUtil.plainChar, AppUtil.storedChar);
                    // This is set before the insert runs. A failed insert therefore still returns
                    // 1, while its exception has the whole message table dropped and rebuilt
                    // empty.
                    attempted = 1;
                    try {
                        db.execSQL(String.format("insert into %s(msgfrom,msgnr,msgto,msgtype,msgsj,msgstatus,msgsn,msgpos) values(?,?,?,?,?,?,?,?)",
                                                 MsgTableName),
                                   toArgs(msgfrom, msgnr, msgto, msgtype, msgsj, msgstatus, msgsn, msgpos));
                    } catch (Exception e) {
                        AppDatabaseHelper.dropAndRecreateTable(db, MsgTableName);
                    }
                }
            }
        }
        //=============================
        db.close();
        return attempted;
    }

    /*****************************************************************************************
     * 对微博表的管理点方法                                                                        *
     *****************************************************************************************
     */
    /***
     * 保存微博消息
     */
    public void saveWeiboList(ArrayList wbArrayList) {
        HashMap hm;
        SQLiteDatabase db = this.getReadableDatabase();
        // When the table is missing, this call only creates it and the list is not written. Rows
        // are saved only by a call that finds the table present.
        boolean isTableExist = AppDatabaseHelper.tableExists(db, WBTableName);
        if (! isTableExist) {
            AppDatabaseHelper.createTable(db, WBTableName);
        } else {
            if (wbArrayList != null) {
                String wbvalue = "";
                String sn = "";
                String sendmem = "";
                String pos = "";
                String sendsj = "";
                String recvgroup = "";
                if ((wbArrayList != null) && (wbArrayList.size() > 0)) {
                    for (int k = 0; k < wbArrayList.size(); k++) {
                        hm = (HashMap) wbArrayList.get(k);
                        // Columns come from fixed map keys: p13 gives sn, p12 the sender, p14 the
                        // position, p3 the send time and p17 the receiving group. A missing p17
                        // becomes "0", so position 6 to 8 reads can still match it. Every row
                        // starts as 'new'.
                        wbvalue = AppUtil.toJson(hm).replace(AppUtil.plainChar, AppUtil.storedChar);
                        sn = (String) ((HashMap) wbArrayList.get(k)).get("p13");
                        sendmem = (String) ((HashMap) wbArrayList.get(k)).get("p12");
                        pos = (String) ((HashMap) wbArrayList.get(k)).get("p14");
                        sendsj = (String) ((HashMap) wbArrayList.get(k)).get("p3");

                        recvgroup = (String) ((HashMap) wbArrayList.get(k)).get("p17");
                        if (recvgroup == null) {
                            recvgroup = "0";
                        }
                        try {
                            // Each post has its own try. A failed insert drops the table, posts
                            // saved earlier in the loop go with it, and the later posts go into
                            // the fresh empty table.
                            db.execSQL(String.format("insert into %s(wbvalue,sn,sendmem,pos,sendsj,status,recvgroup) values(?,?,?,?,?,'new',?)",
                                                     WBTableName),
                                       toArgs(wbvalue, sn, sendmem, pos, sendsj, recvgroup));
                        } catch (Exception e) {
                            AppDatabaseHelper.dropAndRecreateTable(db, WBTableName);
                        }
                    }
                }
            }
        }
        //=============================
        db.close();
    }

    /***
     * 获取指定发送人的所有微博
     */
    public ArrayList getWeiboBySender(String wbSender_param) {
        Cursor cur = null;
        ArrayList wbList = new ArrayList();

        SQLiteDatabase db = this.getReadableDatabase();
        if (AppDatabaseHelper.tableExists(db, WBTableName)) {
            try {
                // Rows come newest first by sn.
                String weibodt = String.format("select wbvalue,status from %s where sendmem=? order by sn desc", WBTableName);
                cur = db.rawQuery(weibodt, toArgs(wbSender_param));
                if (cur.moveToFirst()) { // 如果有纪录的话
                    ArrayList sndArray = new ArrayList();
                    do {
                        String sact = cur.getString(0);
                        // sndArray compares full stored strings. A post saved twice appears once,
                        // as the first row seen; posts that differ in any key stay separate.
                        if (! sndArray.contains(sact)) {
                            sndArray.add(sact);
                            String ACT1 = sact.replace(AppUtil.storedChar, AppUtil.plainChar);
                            HashMap hm_weibo = AppUtil.parseMap(ACT1);
                            if ((hm_weibo != null)) {
                                // status is taken from the row, not from the stored map, so
                                // callers see 'new', 'old' or 'del' as the table holds it.
                                hm_weibo.put("status", cur.getString(1));
                                wbList.add(hm_weibo);
                            }
                        }
                    } while (cur.moveToNext());
                }
            } catch (Exception e) {
                AppDatabaseHelper.dropAndRecreateTable(db, WBTableName);
            }
        }
        //=============================
        if (cur != null)
            cur.close();
        db.close();
        return wbList;
    }

    /***
     * 获取特定范围的微博，每个发送人一条
     */
    public ArrayList getWeiboByPos(String pos, String recvgroup) {
        Cursor cur = null;
        ArrayList wbList = new ArrayList();

        SQLiteDatabase db = this.getReadableDatabase();
        if (AppDatabaseHelper.tableExists(db, WBTableName)) {
            try {
                // Positions "6", "7" and "8" are group-scoped and also filter on recvgroup. Every
                // other position matches on pos alone.
                if ((pos.equals("6")) || (pos.equals("8")) || (pos.equals("7"))) {
                    String weibodt = String.format("select wbvalue,sendmem,status from %s where pos=? and recvgroup=? order by sn desc",
                                                   WBTableName);
                    cur = db.rawQuery(weibodt, toArgs(pos, recvgroup));
                } else {
                    String weibodt = String.format("select wbvalue,sendmem,status from %s where pos=?  order by sn desc",
                                                   WBTableName);
                    cur = db.rawQuery(weibodt, toArgs(pos));
                }
                if (cur.moveToFirst()) { // 如果有纪录的话
                    ArrayList sndArray = new ArrayList();
                    do {
                        // Deduplicates by sender rather than by content. Rows arrive in descending
                        // sn order, so each sender contributes only its highest-sn post; sender A
                        // with rows sn 5 and 9 yields just the sn 9 post.
                        String sact = cur.getString(1);
                        if (! sndArray.contains(sact)) {
                            sndArray.add(sact);
                            String ACT = cur.getString(0).replace(AppUtil.storedChar, AppUtil.plainChar);
                            HashMap hm_weibo = AppUtil.parseMap(ACT);
                            if ((hm_weibo != null)) {
                                hm_weibo.put("status", cur.getString(2));
                                wbList.add(hm_weibo);
                            }
                        }
                    } while (cur.moveToNext());
                }
            } catch (Exception e) {
                AppDatabaseHelper.dropAndRecreateTable(db, WBTableName);
            }
        }
        //=============================
        if (cur != null)
            cur.close();
        db.close();
        return wbList;
    }

    /***
     * 获取特定联系人的特定范围的微博，并将其状态改为old
     */
    public ArrayList getWeiboBySenderAndPos(String wbSender_param, String wbPosition_parem, String groupid) {
        Cursor cur = null;
        ArrayList wbArray = new ArrayList();
        ArrayList blwb = new ArrayList();

        SQLiteDatabase db = this.getReadableDatabase();
        boolean isTableExist = AppDatabaseHelper.tableExists(db, WBTableName);
        if (isTableExist) {
            try {
                // Uses the same position rule as getWeiboByPos: only positions 6 to 8 add the
                // recvgroup filter, here with groupid.
                if ((wbPosition_parem.equals("6")) || (wbPosition_parem.equals("8")) || (wbPosition_parem.equals("7"))) {
                    String weibodt = String.format("select wbvalue,sn,status from %s where sendmem=? and pos=? and recvgroup=? order by sn desc",
                                                   WBTableName);
                    cur = db.rawQuery(weibodt, toArgs(wbSender_param, wbPosition_parem, groupid));
                } else {
                    String weibodt = String.format("select wbvalue,sn,status from %s where sendmem=? and pos=? order by sn desc",
                                                   WBTableName);
                    cur = db.rawQuery(weibodt, toArgs(wbSender_param, wbPosition_parem));
                }
                if (cur.moveToFirst()) { // 如果有纪录的话
                    ArrayList sndArray = new ArrayList();
                    do {
                        String sact = cur.getString(0);
                        if (! sndArray.contains(sact)) {
                            sndArray.add(sact);
                            String ACT = cur.getString(0);
                            // Each kept row's sn, read as text, is remembered so that those rows
                            // can be marked after the read.
                            blwb.add(cur.getString(1));
                            String ACT1 = ACT.replace(AppUtil.storedChar, AppUtil.plainChar);
                            HashMap hm_weibo = AppUtil.parseMap(ACT1);
                            if ((hm_weibo != null)) {
                                // The status put in the map is the one read before the update
                                // below. A post returned as 'new' is therefore 'old' in the table
                                // afterwards.
                                hm_weibo.put("status", cur.getString(2));
                                wbArray.add(hm_weibo);
                            }
                        }
                    } while (cur.moveToNext());
                }
            } catch (Exception e) {
                AppDatabaseHelper.dropAndRecreateTable(db, WBTableName);
            }
        }
        //=============================
        db.close();

        // Runs after this handle is closed. updateWeiboStatus opens its own and turns the
        // collected rows 'old' only if they are still 'new' or 'del'.
        if (blwb.size() > 0) {
            updateWeiboStatus(blwb, "old");
        }
        if (cur != null)
            cur.close();

        return wbArray;
    }

    /***
     * 将某范围某组内状态为new/del的微博改为old（进入该组后清除未读）
     */
    public void clearUnread(String pos, String recvgroup) {
        SQLiteDatabase db = this.getReadableDatabase();
        if (AppDatabaseHelper.tableExists(db, WBTableName)) {
            try {
                // Uses the same unread rule as countNewWeiboSenders: rows that are 'new' or 'del'
                // become 'old'. Called with a group's recvgroup, it drops that group's senders
                // from the next count for that position.
                db.execSQL(String.format("update %s set status='old' where pos=? and recvgroup=? and (status='new' or status='del')", WBTableName),
                           toArgs(pos, recvgroup));
            } catch (Exception e) {
                AppDatabaseHelper.dropAndRecreateTable(db, WBTableName);
            }
        }
        db.close();
    }

    /***
     * 统计各范围内有new/del状态微博的发送人数
     */
    public void countNewWeiboSenders(sjwapp app) {
        // Fills the eight counters on app (scoreJ to scoreQ for positions 1 to 8) with the number
        // of distinct senders that have 'new' or 'del' rows per position. If a query fails, the
        // counters already set keep their new values and the rest keep their old ones. Positions
        // 6 to 8 also match recvgroup against app.phone, the group opened last; a null one binds
        // the text "null".
        Cursor cur = null;
        SQLiteDatabase db = this.getReadableDatabase();
        if (AppDatabaseHelper.tableExists(db, WBTableName)) {
            try {
                // count(distinct sendmem) counts senders, not posts. Three unread rows at position
                // 1 from two senders set scoreJ to 2.
                cur = db.rawQuery("select count(distinct sendmem) from wen_weibodt where pos='1' and (status='new' or status='del')", null);
                if (cur.moveToFirst()) {
                    app.scoreJ = cur.getInt(0);
                }
                cur = db.rawQuery("select count(distinct sendmem) from wen_weibodt where pos='2' and  (status='new' or status='del')", null);
                if (cur.moveToFirst()) {
                    app.scoreK = cur.getInt(0);
                }
                cur = db.rawQuery("select count(distinct sendmem) from wen_weibodt where pos='3' and  (status='new' or status='del')", null);
                if (cur.moveToFirst()) {
                    app.scoreL = cur.getInt(0);
                }
                cur = db.rawQuery("select count(distinct sendmem) from wen_weibodt where pos='4' and  (status='new' or status='del')", null);
                if (cur.moveToFirst()) {
                    app.scoreM = cur.getInt(0);
                }
                cur = db.rawQuery("select count(distinct sendmem) from wen_weibodt where pos='5' and  (status='new' or status='del')", null);
                if (cur.moveToFirst()) {
                    app.scoreN = cur.getInt(0);
                }
                cur = db.rawQuery("select count(distinct sendmem) from wen_weibodt where pos='6' and  (status='new' or status='del') and recvgroup=?",
                                  toArgs(app.phone));
                if (cur.moveToFirst()) {
                    app.scoreO = cur.getInt(0);
                }
                cur = db.rawQuery("select count(distinct sendmem) from wen_weibodt where pos='7' and  (status='new' or status='del') and recvgroup=?",
                                  toArgs(app.phone));
                if (cur.moveToFirst()) {
                    app.scoreP = cur.getInt(0);
                }
                cur = db.rawQuery("select count(distinct sendmem) from wen_weibodt where pos='8' and  (status='new' or status='del') and recvgroup=?",
                                  toArgs(app.phone));
                if (cur.moveToFirst()) {
                    app.scoreQ = cur.getInt(0);
                }
            } catch (Exception e) {
            }
        }
        if (cur != null)
            cur.close();
        db.close();
    }

    /***
     * 创建符合特定联系人的特定标志（包括消息状态）的所有消息列表
     * @param wbPos     消息标记
     * @param current   当前用户
     * @param reqType   1为接收的消息，否则为发出的消息
     */
    public ArrayList getMessagesByPos(String wbPos, String current, int reqType) {
        // who is the map key that identifies the conversation partner: p5 for received messages
        // and p1 for sent ones.
        String who, sql;

        ArrayList msgMn = new ArrayList();
        HashMap mhs = new HashMap();
        // reqType 1 selects rows whose msgfrom differs from current, and any other value selects
        // rows sent by current. Both queries also require msgpos to equal wbPos.
        if (reqType == 1) {
            who = "p5";
            sql = "select msgnr,msgstatus from wen_msg where  msgfrom<>? and msgpos=?";
        } else {
            who = "p1";
            sql = "select msgnr,msgstatus from wen_msg where  msgfrom=? and msgpos=?";
        }

        String msgnr = "";
        String msgstatus = "";
        SQLiteDatabase db = this.getReadableDatabase();
        boolean isTableExist = AppDatabaseHelper.tableExists(db, MsgTableName);
        String gts;
        Cursor cur = null;
        if (isTableExist) {
            try {
                cur = db.rawQuery(sql, toArgs(current, wbPos));
                if (cur.moveToFirst()) {
                    do {
                        msgnr = cur.getString(0);
                        msgstatus = cur.getString(1);
                        String ACT1 = msgnr.replace(AppUtil.storedChar, AppUtil.plainChar);
                        HashMap hm_weibo = AppUtil.parseMap(ACT1);
                        if ((hm_weibo != null)) {
                            // A missing key counts as "0", and rows whose key is "0" are left out
                            // of the result.
                            gts = ((String) hm_weibo.get(who));
                            if (gts == null)
                                gts = "0";
                            if (! gts.equals("0")) {
                                // mhs maps each key to the index, as text, of that key's first map
                                // in msgMn. That map becomes the key's entry, and msgnum counts
                                // the key's messages that are not 'deal'. Statuses deal, new, new
                                // give "0", then "1", then "2".
                                if ((mhs.containsKey(gts))) {
                                    if (! msgstatus.equals("deal")) {
                                        // The index was stored as a String and is parsed back with
                                        // Integer.valueOf before it is used on msgMn.
                                        int sn = Integer.valueOf((String) mhs.get(gts));
                                        String msgnum = (String) ((HashMap) msgMn.get(sn)).get("msgnum");
                                        int currentNum = Integer.valueOf(msgnum) + 1;
                                        ((HashMap) msgMn.get(sn)).put("msgnum", String.valueOf(currentNum));
                                    }
                                } else {
                                    if (msgstatus.equals("deal")) {
                                        hm_weibo.put("msgnum", "0");
                                    } else {
                                        hm_weibo.put("msgnum", "1");
                                    }
                                    mhs.put(gts, String.valueOf(msgMn.size()));
                                    msgMn.add(hm_weibo);
                                }
                            }
                        }
                    } while (cur.moveToNext());
                }
            } catch (Exception e) {
                AppDatabaseHelper.dropAndRecreateTable(db, MsgTableName);
            }
        }
        // For each entry, the config row stored under AppUtil.groupKeyPrefix plus the entry's key,
        // when one exists, replaces p4. Without such a row, p4 keeps the value from the message.
        if (msgMn.size() > 0) {
            for (int k = 0; k < msgMn.size(); k++) {
                String gtcd = (String) ((HashMap) msgMn.get(k)).get(who);
                String sqlx = String.format("select val from %s where word=?",
                                            SystemConfigTable);
                cur = db.rawQuery(sqlx, toArgs(AppUtil.groupKeyPrefix + gtcd));
                if (cur.moveToFirst()) {
                    ((HashMap) msgMn.get(k)).put("p4", cur.getString(0));
                }
            }
        }
        //=============================
        if (cur != null)
            cur.close();
        db.close();
        return msgMn;
    }

    /***
     * 执行消息查询语句，updateSql不为"0"时再执行该更新语句
     */
    public ArrayList queryMessages(String querySql, String updateSql) {
        Cursor cur = null;
        ArrayList msgList = new ArrayList();
        SQLiteDatabase db = this.getReadableDatabase();
        if (AppDatabaseHelper.tableExists(db, MsgTableName)) {
            try {
                // The caller supplies complete SQL with no bound arguments. Column 0 of each row
                // must hold a stored map as insertMessage writes it.
                cur = db.rawQuery(querySql, null);
                if (cur.moveToFirst()) {
                    do {
                        HashMap hm = AppUtil.parseMap(cur.getString(0).replace(AppUtil.storedChar, AppUtil.plainChar));
                        if (hm != null) {
                            msgList.add(hm);
                        }
                    } while (cur.moveToNext());
                }
                // "0" means there is no update. The update runs after the rows are read, so the
                // returned list shows them as they were before it. A failure drops and rebuilds
                // the message table.
                if (! updateSql.equals("0")) {
                    db.execSQL(updateSql);
                }
            } catch (Exception e) {
                AppDatabaseHelper.dropAndRecreateTable(db, MsgTableName);
            }
        }
        //=============================
        if (cur != null)
            cur.close();
        db.close();
        return msgList;
    }

    /***
     * 删除两人之间的所有消息
     */
    public void deleteConversation(String user1, String user2) {
        SQLiteDatabase db = this.getReadableDatabase();
        if (AppDatabaseHelper.tableExists(db, MsgTableName)) {
            try {
                // Deletes both directions, user1 to user2 and user2 to user1. Both statements
                // share one try, so if the first fails the second is skipped, and the error is
                // swallowed without a rebuild.
                db.execSQL(String.format("delete from %s where msgfrom=? and msgto=?", MsgTableName), toArgs(user1, user2));
                db.execSQL(String.format("delete from %s where msgfrom=? and msgto=?", MsgTableName), toArgs(user2, user1));
            } catch (Exception e) {
            }
        }
        db.close();
    }

    //===========================================================================
    /***
     * 删除所有表
     */
    public void dropAllTables() {
        // Unlike dropAndRecreateTable, this includes the user table and recreates nothing. Tables
        // come back through createMissingTables or when a method finds them missing.
        SQLiteDatabase db = this.getReadableDatabase();
        for (int k = 0; k < this.tableNames.size(); k++) {
            String myTableName = (String) tableNames.get(k);
            try {
                db.execSQL("drop table " + myTableName);
            } catch (Exception e) {
            }
        }
        db.close();
    }

    /*****************************************************************************************
     * 对组信息表的管理点方法                                                                        *
     *****************************************************************************************
     */
    /***
     * 保存组列表
     * @param groupField     作为mem的字段
     * @param grouiName      作为memt的字段
     * @param groupIdField   作为memgroup的字段
     * @param memt           先删除该memt的所有记录
     */
    public void saveGroupList(ArrayList groupList, String groupField, String grouiName, String groupIdField, String memt) {
        SQLiteDatabase db = this.getReadableDatabase();

        // A missing table is only created; the list is not saved in that call.
        boolean isexist = AppDatabaseHelper.tableExists(db, GroupTableName);
        if (! isexist) {
            AppDatabaseHelper.createTable(db, GroupTableName);
        } else {
            if (groupList != null) {
                try {
                    // Clears rows whose memt equals the memt argument. The rows written below take
                    // memt from each map's grouiName field, so only the argument's memt is cleared
                    // before the upsert.
                    db.execSQL(String.format("delete from %s where memt=?", GroupTableName), toArgs(memt));
                } catch (Exception e) {
                    AppDatabaseHelper.dropAndRecreateTable(db, GroupTableName);
                }
                if (groupList.size() > 0) {
                    for (int k = 0; k < groupList.size(); k++) {
                        String memvalue = AppUtil.toJson((HashMap) groupList.get(k)).replace(AppUtil.plainChar, AppUtil.storedChar);
                        // Each map gives mem from groupField, memt from grouiName, memgroup from
                        // groupIdField, and px from p1, which becomes "0" when absent. A null
                        // memgroup binds the text "null", so all such maps share one row.
                        String mem = (String) ((HashMap) groupList.get(k)).get(groupField);
                        String memt1 = (String) ((HashMap) groupList.get(k)).get(grouiName);
                        String memgroup = (String) ((HashMap) groupList.get(k)).get(groupIdField);
                        String px = (String) ((HashMap) groupList.get(k)).get("p1");
                        if (px == null) {
                            px = "0";
                        }
                        Cursor cur = null;
                        try { //以memgroup而不是mem确定唯一性
                            String check = String.format("select mem from %s where memgroup=?",
                                                         GroupTableName);
                            cur = db.rawQuery(check, toArgs(memgroup));
                            // A row with a matching memgroup is updated in place, even one whose
                            // memt differs and so survived the delete above. Only a memgroup not
                            // yet present inserts a row.
                            if (! cur.moveToFirst()) {
                                db.execSQL(String.format("insert into %s(mem,memvalue,memt,memgroup,px) values(?,?,?,?,?)",
                                                         GroupTableName),
                                           toArgs(mem, memvalue, memt1, memgroup, px));
                            } else {
                                String supsql = String.format("update %s set mem=?,memvalue=?,memt=?,px=? where memgroup=?",
                                                              GroupTableName);
                                db.execSQL(supsql, toArgs(mem, memvalue, memt1, px, memgroup));
                            }
                        } catch (Exception e) {
                            // A failure rebuilds the group table empty and the loop continues, so
                            // later maps are written into the fresh table.
                            AppDatabaseHelper.dropAndRecreateTable(db, GroupTableName);
                        }
                        if (cur != null)
                            cur.close();
                    }
                }
            }
        }

        //=============================

        db.close();
    }

    /***
     * 删除某个人或者组成员
     */
    public void deleteGroupMember(String memgroup, String mem) {
        SQLiteDatabase db = this.getReadableDatabase();
        if (AppDatabaseHelper.tableExists(db, GroupTableName)) {
            // There is no try here, so a SQL error reaches the caller instead of rebuilding the
            // table.
            db.execSQL(String.format("delete from %s where memgroup=? and mem=?", GroupTableName), toArgs(memgroup, mem));
        } else { //创建表
            AppDatabaseHelper.createTable(db, GroupTableName);
        }
        //=============================
        db.close();
    }

    /*****************************************************************************************
     * 保存组信息                                                                            *
     *****************************************************************************************
     */
    public void saveGroupFromMap(HashMap hm) {
        SQLiteDatabase db = this.getReadableDatabase();
        boolean isExist = AppDatabaseHelper.tableExists(db, GroupTableName);
        if (isExist) {
            if (hm != null) {
                String memvalue = AppUtil.toJson(hm).replace(AppUtil.plainChar, AppUtil.storedChar);

                // Keys used: p2 is memgroup, p6 memt, p5 mem, and p1 px, which defaults to "0".
                // Deleting by memgroup before inserting keeps at most one row per memgroup from
                // this path.
                String memgroup = (String) hm.get("p2");
                String memt = (String) hm.get("p6");
                String px = (String) hm.get("p1");
                if (px == null) {
                    px = "0";
                }
                try {
                    db.execSQL(String.format("delete from %s where memgroup=?",
                                             GroupTableName), toArgs(memgroup));
                    db.execSQL(String.format("insert into %s(mem,memvalue,memt,memgroup,px) values(?,?,?,?,?)",
                                             GroupTableName),
                               toArgs(hm.get("p5"), memvalue, memt, memgroup, px));
                } catch (Exception e) {
                    AppDatabaseHelper.dropAndRecreateTable(db, GroupTableName);
                }
            }
            //=============================
        } else {
            // A missing table is only created; the map is not saved.
            AppDatabaseHelper.createTable(db, GroupTableName);
        }

        db.close();
    }

    /***
     * 获取组代码（p2），找不到时返回"0"
     */
    public String getGroupCode(String memt, String mem) {
        // Returns p2 of the first row whose memt and mem match and whose stored p3 also equals
        // mem. Returns "0" if there is none, the table is missing or anything fails. A stored map
        // without p3 is passed over.
        Cursor cur = null;
        String groupCode = "0";
        SQLiteDatabase db = this.getReadableDatabase();
        if (AppDatabaseHelper.tableExists(db, GroupTableName)) {
            try {
                String check = String.format("select memvalue from %s where memt=? and mem=?", GroupTableName);
                cur = db.rawQuery(check, toArgs(memt, mem));
                if (cur.moveToFirst()) {
                    do {
                        HashMap hm = AppUtil.parseMap(cur.getString(0).replace(AppUtil.storedChar, AppUtil.plainChar));
                        if (hm != null && hm.get("p3") != null && ((String) hm.get("p3")).equals(mem)) {
                            groupCode = (String) hm.get("p2");
                            break;
                        }
                    } while (cur.moveToNext());
                }
            } catch (Exception e) {
                AppDatabaseHelper.dropAndRecreateTable(db, GroupTableName);
                groupCode = "0";
            }
        }
        //=============================
        if (cur != null)
            cur.close();
        db.close();
        return groupCode;
    }

    /***
     * 获取组列表，mem为"me"时返回该memt的所有组
     */
    public ArrayList getGroupList(String memt, String mem) {
        Cursor cur = null;
        ArrayList groupList = new ArrayList();
        SQLiteDatabase db = this.getReadableDatabase();
        if (AppDatabaseHelper.tableExists(db, GroupTableName)) {
            try {
                // "me" returns every group row of memt in no set order. Any other mem narrows the
                // rows to that mem and orders them by sn.
                if (mem.equals("me")) {
                    cur = db.rawQuery("select memvalue from " + GroupTableName + " where memt=?", toArgs(memt));
                } else {
                    String sql = String.format("select memvalue from %s where memt=? and mem=? order by sn", GroupTableName);
                    cur = db.rawQuery(sql, toArgs(memt, mem));
                }
                if (cur.moveToFirst()) {
                    do {
                        HashMap hm = AppUtil.parseMap(cur.getString(0).replace(AppUtil.storedChar, AppUtil.plainChar));
                        if (hm != null) {
                            groupList.add(hm);
                        }
                    } while (cur.moveToNext());
                }
            } catch (Exception e) {
                AppDatabaseHelper.dropAndRecreateTable(db, GroupTableName);
            }
        }
        //=============================
        if (cur != null)
            cur.close();
        db.close();
        return groupList;
    }

    /****
     * 按px首字母排序后重置用户表的sn
     */
    public void reindexUsers() {
        SQLiteDatabase db = this.getReadableDatabase();
        // Reads px from every user row; this method makes no table check.
        Cursor cur = db.rawQuery("select px from " + UsTableName, null);
        if (cur.moveToFirst()) {
            ArrayList letters = new ArrayList();
            do {
                try {
                    // Takes the first character of px. An empty or null px throws here and is
                    // caught, so that row adds no letter.
                    String letter = cur.getString(0).substring(0, 1);
                    if (! letters.contains(letter))
                        letters.add(letter);
                } catch (Exception e) {
                }
            } while (cur.moveToNext());
            // The k-th entry of sorts is the index in letters of the letter that gets sn k.
            // Letters [b, a] with sorts {1, 0} give rows starting "a" sn 0 and rows starting "b"
            // sn 1. A null result changes no sn.
            int sorts[] = AppUtil.sortIndices(letters);
            if (sorts != null) {
                for (int k = 0; k < sorts.length; k++) {
                    int sn = sorts[k];
                    // The letter becomes a LIKE prefix. SQLite's LIKE ignores ASCII case by
                    // default, so "a%" and "A%" match the same rows, and the later update sets
                    // their sn.
                    String letter = (String) letters.get(sn) + '%';
                    String supsql = String.format("update %s set sn=? where px like ?",
                                                  UsTableName);
                    try {
                        db.execSQL(supsql, toArgs(String.valueOf(k), letter));
                    } catch (Exception e) {
                    }
                }
            }
        }
        //=============================
        if (cur != null)
            cur.close();
        db.close();
    }

    /***
     * 清空微博表
     */
    public void clearWeiboTable() {
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            // Empties the table but keeps it. If the table is missing, the statement fails and the
            // failure is swallowed.
            db.execSQL("delete from " + WBTableName);
        } catch (Exception e) {
        }
        db.close();
    }

    /***
     * 删除指定sn的微博
     */
    public void deleteWeiboBySn(String sn) {
        SQLiteDatabase db = this.getReadableDatabase();
        if (AppDatabaseHelper.tableExists(db, WBTableName)) {
            try {
                db.execSQL(String.format("delete from %s where sn=?", WBTableName), toArgs(sn));
            } catch (Exception e) {
                AppDatabaseHelper.dropAndRecreateTable(db, WBTableName);
            }
        }
        db.close();
    }

    /***
     * 删除已删除状态的微博数据
     */
    public void deleteDeletedWeibo() {
        SQLiteDatabase db = this.getReadableDatabase();
        if (AppDatabaseHelper.tableExists(db, WBTableName)) {
            // Removes the rows still marked 'del', that is rows saved by addDeletedWeibo that no
            // update has turned 'old'.
            String sql = "delete from " + WBTableName + " where status='del'";
            try {
                db.execSQL(sql);
            } catch (Exception e) {
                AppDatabaseHelper.dropAndRecreateTable(db, WBTableName);
            }
            //=============================
        }
        db.close();
    }

    /***
     * 以已删除状态保存微博
     */
    public void addDeletedWeibo(HashMap hm) {
        SQLiteDatabase db = this.getReadableDatabase();
        boolean isTableExist = AppDatabaseHelper.tableExists(db, WBTableName);
        if (! isTableExist) {
            AppDatabaseHelper.createTable(db, WBTableName);
        } else {
            // Uses the same column mapping as saveWeiboList, but the row starts as 'del', which
            // countNewWeiboSenders counts as unread just like 'new'. A null or empty map is
            // ignored.
            if ((hm != null) && (hm.size() > 0)) {
                String wbvalue = AppUtil.toJson(hm).replace(AppUtil.plainChar, AppUtil.storedChar);
                String sn = (String) hm.get("p13");
                String sendmem = (String) hm.get("p12");
                String pos = (String) hm.get("p14");
                String sendsj = (String) hm.get("p3");
                String eachgroup = (String) hm.get("p17");
                if (eachgroup == null)
                    eachgroup = "0";
                try {
                    db.execSQL(String.format("insert into %s(wbvalue,sn,sendmem,pos,sendsj,status,recvgroup) values(?,?,?,?,?,'del',?)",
                                             WBTableName),
                               toArgs(wbvalue, sn, sendmem, pos, sendsj, eachgroup));
                } catch (Exception e) {
                    AppDatabaseHelper.dropAndRecreateTable(db, WBTableName);
                }
                //=============================
            }
        }
        db.close();
    }

    /*****************************************************************************************
     * 对用户表的管理方法                                                                        *
     *****************************************************************************************
     */
    /***
     * 保存用户列表，memt为"me"的记录另存为用户自身信息
     */
    public void saveUserList(ArrayList atList, String pm, String fm, String mmail_param, String memt) {
        SQLiteDatabase db = this.getReadableDatabase();
        HashMap hMap = null;
        //=============================
        boolean isexist = AppDatabaseHelper.tableExists(db, UsTableName);
        if (! isexist) { //创建表
            AppDatabaseHelper.createTable(db, UsTableName);
        } else {
            if (atList != null) {
                // An empty list clears every user of the memt argument. A non-empty list only
                // inserts or updates and removes nothing that is absent from it.
                if (atList.size() == 0) {
                    String sql = String.format("delete from %s where memt=?", UsTableName);
                    db.execSQL(sql, toArgs(memt));
                } else {
                    for (int k = 0; k < atList.size(); k++) {
                        String memvalue = AppUtil.toJson((HashMap) atList.get(k)).replace(AppUtil.plainChar, AppUtil.storedChar);
                        String mem = (String) ((HashMap) atList.get(k)).get(pm);
                        String memt1 = (String) ((HashMap) atList.get(k)).get(fm);
                        // The map whose fm field is "me" is not stored in the user table. It is
                        // kept, the last such map winning, and written to myusdata after this
                        // handle closes.
                        if (memt1.equals("me")) {
                            hMap = ((HashMap) atList.get(k));
                        } else {
                            Cursor cur = null;
                            try {
                                String memgroup = "";
                                // With fm "p22", memgroup comes from p21; otherwise mem doubles as
                                // memgroup. A null result becomes "0".
                                if (fm.equals("p22")) {
                                    memgroup = (String) ((HashMap) atList.get(k)).get("p21");
                                } else {
                                    memgroup = mem;
                                }
                                if (memgroup == null) {
                                    memgroup = "0";
                                }

                                String px = (String) ((HashMap) atList.get(k)).get("p25");
                                if (px == null) {
                                    px = "0";
                                }

                                // A mem longer than two characters keys the row on mem and memt; a
                                // shorter one keys it on memgroup alone. Mem "abc" with memt "x"
                                // updates only the abc/x row, while mem "ab" updates the row
                                // holding its memgroup and rewrites that row's mem and memt.
                                if (mem.length() > 2) {
                                    String check = String.format("select mem from %s where mem=? and memt=?",
                                                                 UsTableName);
                                    cur = db.rawQuery(check, toArgs(mem, memt1));
                                    if (! cur.moveToFirst()) {
                                        db.execSQL(String.format("insert into %s(mem,memvalue,memt,memgroup,px) values(?,?,?,?,?)",
                                                                 UsTableName),
                                                   toArgs(mem, memvalue, memt1, memgroup, px));
                                    } else {
                                        String supsql = String.format("update %s set memvalue=?,memgroup=?,px=? where mem=? and memt=?",
                                                                      UsTableName);
                                        db.execSQL(supsql, toArgs(memvalue, memgroup, px, mem, memt1));
                                    }
                                } else {
                                    String check = String.format("select mem from %s where memgroup=?",
                                                                 UsTableName);
                                    cur = db.rawQuery(check, toArgs(memgroup));
                                    if (! cur.moveToFirst()) {
                                        db.execSQL(String.format("insert into %s(mem,memvalue,memt,memgroup,px) values(?,?,?,?,?)",
                                                                 UsTableName),
                                                   toArgs(mem, memvalue, memt1, memgroup, px));
                                    } else {
                                        db.execSQL(String.format("update %s set memvalue=?,px=? , mem=? , memt=? where memgroup=?",
                                                                 UsTableName),
                                                   toArgs(memvalue, px, mem, memt1, memgroup));

                                    }
                                }
                            } catch (Exception e) {
                                // dropAndRecreateTable skips the user table, so a failure only
                                // abandons this map and the loop goes on. A null mem, which throws
                                // at length, ends up here.
                                AppDatabaseHelper.dropAndRecreateTable(db, UsTableName);
                            }
                            if (cur != null)
                                cur.close();
                        }
                    }
                }
            }
        }

        //=============================
        db.close();
        // Saved through its own handle once this one is closed. mmail_param becomes the flag that
        // getMyUserData falls back to.
        if (hMap != null)
            saveMyUserData(hMap, mmail_param);
    }

    // 将用户资料写入数据库，替换旧用户信息
    public void updateUserFromMap(HashMap hm) {
        SQLiteDatabase db = this.getReadableDatabase();
        boolean isExist = AppDatabaseHelper.tableExists(db, UsTableName);
        if (isExist) {
            if (hm != null) {
                String memvalue = AppUtil.toJson(hm).replace(AppUtil.plainChar, AppUtil.storedChar);

                // p23 gives mem and p22 gives memt. The row is replaced rather than updated, and
                // memgroup is reset to '0'.
                String mem = (String) hm.get("p23");
                String memt = (String) hm.get("p22");
                String px = (String) hm.get("p25");
                if (px == null) {
                    px = "0";
                }
                try {
                    db.execSQL(String.format("delete from %s where mem=? and memt=?",
                                             UsTableName), toArgs(mem, memt));
                    db.execSQL(String.format("insert into %s(mem,memvalue,memt,memgroup,px) values(?,?,?,'0',?)",
                                             UsTableName), toArgs(mem, memvalue, memt, px));
                } catch (Exception e) {
                    AppDatabaseHelper.dropAndRecreateTable(db, UsTableName);
                }
            }
        } else {
            AppDatabaseHelper.createTable(db, UsTableName);
        }
        db.close();
    }

    /***
     * 替换指定mem和memt的用户记录
     */
    public void replaceUser(HashMap til, String mail, String type, String px) {
        // mail and type are the key. Deleting before inserting keeps one row per pair from this
        // path, and px is bound as given. Any failure is caught and changes nothing further,
        // because the user table is never dropped.
        SQLiteDatabase db = this.getReadableDatabase();

        boolean isexist = AppDatabaseHelper.tableExists(db, UsTableName);
        if (! isexist) {
            AppDatabaseHelper.createTable(db, UsTableName);
        } else {
            if (til != null) {
                String memvalue = AppUtil.toJson(til).replace(AppUtil.plainChar, AppUtil.storedChar);
                try {
                    String sql = String.format("delete from %s where mem=? and memt=?",
                                               UsTableName);
                    db.execSQL(sql, toArgs(mail, type));
                    String supsql = String.format("insert into %s(mem,memvalue,memt,memgroup,px) values(?,?,?,'0',?)",
                                                  UsTableName);
                    db.execSQL(supsql, toArgs(mail, memvalue, type, px));
                } catch (Exception e) {
                    AppDatabaseHelper.dropAndRecreateTable(db, UsTableName);
                }
            }
        }

        db.close();
    }

    /***
     * 保存指定mem和memt的用户记录（先删除旧记录）
     */
    public void saveUserRecord(HashMap til, String mail, String type, String px) {
        // Same steps and keys as replaceUser: mail and type select the row to delete, then the map
        // is inserted with memgroup '0'.
        SQLiteDatabase db = this.getReadableDatabase();

        boolean isexist = AppDatabaseHelper.tableExists(db, UsTableName);
        if (! isexist) {
            AppDatabaseHelper.createTable(db, UsTableName);
        } else {
            if (til != null) {
                String memvalue = AppUtil.toJson(til).replace(AppUtil.plainChar, AppUtil.storedChar);
                try {
                    String sql = String.format("delete from %s where mem=? and memt=?",
                                               UsTableName);
                    db.execSQL(sql, toArgs(mail, type));
                    String supsql = String.format("insert into %s(mem,memvalue,memt,memgroup,px) values(?,?,?,'0',?)",
                                                  UsTableName);
                    db.execSQL(supsql, toArgs(mail, memvalue, type, px));
                } catch (Exception e) {
                    AppDatabaseHelper.dropAndRecreateTable(db, UsTableName);
                }
            }
        }

        db.close();
    }

    /****
     * 根据mem获取p23与之相同的用户资料，找不到时返回空表
     */
    public HashMap getUserMap(String mail) {
        Cursor cur = null;
        HashMap til = new HashMap();

        SQLiteDatabase db = this.getReadableDatabase();
        boolean isexist = AppDatabaseHelper.tableExists(db, UsTableName);
        if (isexist) {
            try {
                String sql = String.format("select memvalue from %s where mem=?",
                                           UsTableName);
                // Matches on mem only, so rows of any memt are candidates.
                cur = db.rawQuery(sql, toArgs(mail));
                if (cur.moveToFirst()) { // 如果有纪录的话
                    // Walks the rows until one whose stored p23 equals mail. On a mismatch,
                    // continue restarts the loop on the next row; when the rows run out, til is
                    // reset to an empty map before break. Rows with p23 "x" and then mail return
                    // the second map.
                    while (true) {
                        String sty = cur.getString(0).replace(AppUtil.storedChar, AppUtil.plainChar);
                        til = AppUtil.parseMap(sty);
                        boolean isTheRightYHQ;
                        if (til.containsKey("p23") && ((String) til.get("p23")).equals(mail)) {
                            isTheRightYHQ = true;
                        } else {
                            if (cur.moveToNext()) {
                                continue;
                            }
                            isTheRightYHQ = false;
                        }
                        if (! isTheRightYHQ) {
                            til = new HashMap();
                        }
                        break;
                    }
                }
            } catch (Exception e) {
                AppDatabaseHelper.dropAndRecreateTable(db, UsTableName);
            }
            //=============================
        }
        if (cur != null)
            cur.close();
        db.close();
        return til;
    }

    /***
     * 删除用户
     */
    public void deleteUser(String mailPm, String memt) {
        SQLiteDatabase db = this.getReadableDatabase();
        boolean isexist = AppDatabaseHelper.tableExists(db, UsTableName);
        if (isexist) {
            String sql = String.format("delete from %s where mem=? and memt=?", UsTableName);
            db.execSQL(sql, toArgs(mailPm, memt));
        } else {
            AppDatabaseHelper.createTable(db, UsTableName); //创建表
        }
        //=============================
        db.close();
    }

    /***
     * 按列表顺序更新用户表的索引
     */
    public void updateUserSn(ArrayList mailParam) {
        SQLiteDatabase db = this.getReadableDatabase();

        //=============================
        if (mailParam != null) {
            // A name's position in the list becomes its sn. A null entry is skipped but still uses
            // its index, so [a, null, c] gives a sn 0 and c sn 2. Every row with that mem gets the
            // sn, whatever its memt.
            for (int k = 0; k < mailParam.size(); k++) {
                String mail = (String) mailParam.get(k);
                if (mail != null) {
                    String supsql = String.format("update %s set sn=? where mem=?", UsTableName);
                    db.execSQL(supsql, toArgs(String.valueOf(k), mail));
                }
            }
        }
        db.close();
    }

    /***
     * 获取本地用户列表数据
     */
    public ArrayList getUserList(String utype, String scTitle) {
        String sql = "";
        Cursor cur = null;
        ArrayList user_list = new ArrayList();

        SQLiteDatabase db = this.getReadableDatabase();
        boolean isTableExist = AppDatabaseHelper.tableExists(db, UsTableName);
        if (isTableExist) {
            try {
                // mem<>? leaves out the row whose mem equals scTitle. Rows with a NULL mem are
                // left out too, because in SQL a comparison with NULL is never true.
                sql = String.format("select memvalue from %s where memt=? and mem<>? order by sn",
                                    UsTableName);
                cur = db.rawQuery(sql, toArgs(utype, scTitle));
                if (cur.moveToFirst()) {
                    ArrayList sndArray = new ArrayList();
                    do {
                        String sact = cur.getString(0);
                        // Identical stored strings appear once, as the first row in sn order.
                        if (! sndArray.contains(sact)) {
                            sndArray.add(sact);

                            String ACT = sact.replace(AppUtil.storedChar, AppUtil.plainChar);
                            HashMap hm_userlist = AppUtil.parseMap(ACT);
                            if ((hm_userlist != null)) {
                                user_list.add(hm_userlist);
                            }
                        }
                    } while (cur.moveToNext());
                }
            } catch (Exception e) {
                AppDatabaseHelper.dropAndRecreateTable(db, UsTableName);
            }
            //=============================
        }
        if (cur != null)
            cur.close();
        db.close();
        return user_list;
    }

    /**
     * Returns the map of the first row whose memt and mem match. When no row matches or the table
     * is missing, it returns an empty map.
     */
    public HashMap getUserByType(String memt, String mem) {
        Cursor cur = null;
        HashMap hum = new HashMap();

        SQLiteDatabase db = this.getReadableDatabase();
        boolean isexist = AppDatabaseHelper.tableExists(db, UsTableName);

        if (isexist) {
            try {
                String check = String.format("select memvalue from %s where memt=? and mem=?",
                                             UsTableName);
                cur = db.rawQuery(check, toArgs(memt, mem));
                boolean ok = cur.moveToFirst();
                if (ok) {
                    String humap = cur.getString(0);
                    hum = AppUtil.parseMap(humap.replace(AppUtil.storedChar, AppUtil.plainChar));
                }
            } catch (Exception e) {
                AppDatabaseHelper.dropAndRecreateTable(db, UsTableName);
            }
        }
        //=============================
        if (cur != null)
            cur.close();

        db.close();

        return hum;
    }

    /*****************************************************************************************
     * 对复杂数据表的管理方法（缓存清单列表，短期数据保留）                                                        *
     *****************************************************************************************
     */
    /***
     * 保存复杂数据表
     * @param tll 有效天数
     */
    public void saveComplexList(ArrayList atList, String mempm, String memt, String memp, int tll) {
        SQLiteDatabase db = this.getReadableDatabase();
        boolean isexist = AppDatabaseHelper.tableExists(db, ComplexTableName);
        if (! isexist) {
            AppDatabaseHelper.createTable(db, ComplexTableName); //创建表
        } else {
            if (atList != null) {
                // An empty list leaves existing rows alone. A non-empty list replaces every row of
                // this mem, memt and memv triple.
                if (atList.size() > 0) {
                    try {
                        String sql = String.format("delete from %s where mem=? and memt=? and memv=?",
                                                   ComplexTableName);
                        db.execSQL(sql, toArgs(mempm, memt, memp));
                    } catch (Exception e) {
                        AppDatabaseHelper.dropAndRecreateTable(db, ComplexTableName);
                    }
                    //=============================
                    String guoqi = AppUtil.formatDate("yyyy-MM-dd", AppUtil.expiryDate(tll));
                    // Every row written by one call gets the same yxq: the date AppUtil.expiryDate
                    // gives for tll days, formatted yyyy-MM-dd, which is the pattern
                    // getComplexValues compares with.
                    for (int k = 0; k < atList.size(); k++) {
                        String memvalue = AppUtil.toJson((HashMap) atList.get(k)).replace(AppUtil.plainChar, AppUtil.storedChar);
                        try {
                            String supsql = String.format("insert into %s(mem,memvalue,memt,memv,yxq) values(?,?,?,?,?)",
                                                          ComplexTableName);
                            db.execSQL(supsql, toArgs(mempm, memvalue, memt, memp, guoqi));
                        } catch (Exception e) {
                            AppDatabaseHelper.dropAndRecreateTable(db, ComplexTableName);
                        }
                    }
                    //=============================
                }
            }
        }
        //=============================
        db.close();
    }

    /***
     * 获取缓存的未过期清单列表
     */
    public ArrayList getComplexValues(String mempm, String memt, String memp) {
        Cursor cur = null;
        ArrayList atList = new ArrayList();

        SQLiteDatabase db = this.getReadableDatabase();
        boolean isexist = AppDatabaseHelper.tableExists(db, ComplexTableName);
        if (isexist) {
            try {
                String sql = String.format("select memvalue,yxq from %s where memt=? and mem=? and memv=?",
                                           ComplexTableName);
                cur = db.rawQuery(sql, toArgs(memt, mempm, memp));
                if (cur.moveToFirst()) {
                    do {
                        // Rows with a null yxq are skipped, and so are rows that
                        // AppUtil.isDateAfter puts before today. Inside a do-while, continue jumps
                        // to the moveToNext test, so a skipped row still advances the cursor.
                        String yxq = cur.getString(1);
                        if (yxq != null) {
                            String nDate = AppUtil.today("yyyy-MM-dd");
                            if (AppUtil.isDateAfter(nDate, yxq)) {
                                continue;
                            }
                            String humap = cur.getString(0);
                            HashMap hm = AppUtil.parseMap(humap.replace(AppUtil.storedChar, AppUtil.plainChar));
                            if (hm != null) {
                                atList.add(hm);
                            }
                        }
                    } while (cur.moveToNext());
                }
            } catch (Exception e) {
                AppDatabaseHelper.dropAndRecreateTable(db, ComplexTableName);
            }
        }

        //=============================
        if (cur != null)
            cur.close();
        db.close();
        return atList;
    }

    /***
     * 删除复杂表中的数据
     */
    public void deleteComplex(String mem, String memt, String memv) {
        SQLiteDatabase db = this.getReadableDatabase();
        // No table check: a missing table makes the delete fail, and the catch creates the table
        // empty.
        String sql = String.format("delete from %s where mem=? and memt=? and memv=?",
                                   ComplexTableName);
        try {
            db.execSQL(sql, toArgs(mem, memt, memv));
        } catch (Exception e) {
            AppDatabaseHelper.dropAndRecreateTable(db, ComplexTableName);
        }
        //=============================

        db.close();
    }

    /*****************************************************************************************
     * 对系统配置表的管理方法                                                                      *
     *****************************************************************************************
     */
    /***
     * 获取系统配置值，不存在时返回"0"
     */
    public String getConfigValue(String gmd5) {
        Cursor cur = null;
        String config_value = "0";
        SQLiteDatabase db = this.getReadableDatabase();
        // No table check: a missing config table throws, the catch creates it, and "0" is
        // returned.
        try {
            String check = "select val from " + SystemConfigTable + " where word=?";
            cur = db.rawQuery(check, toArgs(gmd5));
            boolean ok = cur.moveToFirst();
            if (ok) {
                config_value = cur.getString(0);
            }
        } catch (Exception e) {
            AppDatabaseHelper.dropAndRecreateTable(db, SystemConfigTable);
        }
        //=============================
        if (cur != null)
            cur.close();
        db.close();
        return config_value;
    }

    /***
     * 保存系统配置值
     */
    public void setConfigValue(String gmd5, String gvc) {
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            // Deleting before inserting keeps one row per word. If the table is missing, the
            // delete throws and the table is created, but the value is not written in that call.
            String sql = "delete from " + SystemConfigTable + " where word=?";
            db.execSQL(sql, toArgs(gmd5));
            String insSql = "insert into " + SystemConfigTable + "(word,val) values(?,?);";
            db.execSQL(insSql, toArgs(gmd5, gvc));
        } catch (Exception e) {
            AppDatabaseHelper.dropAndRecreateTable(db, SystemConfigTable);
        }
        //=============================
        db.close();
    }

    /***
     * 比较系统配置值
     * @return 相同为1，配置值为"0"时为3，否则为2
     */
    public int compareConfig(String gmd5, String gvc) {
        int res;
        Cursor cur = null;
        String config_value = "0";
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            String check = "select val from " + SystemConfigTable + " where word=?";
            cur = db.rawQuery(check, toArgs(gmd5));
            boolean ok = cur.moveToFirst();
            if (ok) {
                config_value = cur.getString(0);
            }
        } catch (Exception e) {
            AppDatabaseHelper.dropAndRecreateTable(db, SystemConfigTable);
            config_value = "0";
        }
        //=============================
        db.close();
        // gvc is a date pattern passed to AppUtil.today, not a value to store. With "yyyy-MM-dd",
        // a value saved under today's date gives 1, no row gives 3, and an older date gives 2.
        if ((AppUtil.today(gvc).equals(config_value)))
            res = 1;
        else if (config_value.equals("0"))
            res = 3;
        else
            res = 2;
        if (cur != null)
            cur.close();
        return res;
    }

    /*****************************************************************************************
     * 对学校表的管理点方法                                                                        *
     *****************************************************************************************
     */
    /***
     * 插入学校名或区域名表
     */
    public void insertSchools(ArrayList sc) {
        SQLiteDatabase db = this.getReadableDatabase();

        //=============================
        if (sc != null) {
            // Appends each map as a new row with no duplicate check. Keys p1 to p6 fill sf, cs,
            // xx, lx, area and bh, and a missing key is stored as the text "null".
            for (int k = 0; k < sc.size(); k++) {
                String t1 = (String) ((HashMap) sc.get(k)).get("p1");
                String t2 = (String) ((HashMap) sc.get(k)).get("p2");
                String t3 = (String) ((HashMap) sc.get(k)).get("p3");
                String t4 = (String) ((HashMap) sc.get(k)).get("p4");
                String t5 = (String) ((HashMap) sc.get(k)).get("p5");
                String t6 = (String) ((HashMap) sc.get(k)).get("p6");
                try {
                    String sql = String.format("insert into %s(sf,cs,xx,lx,area,bh) values(?,?,?,?,?,?)",
                                               SchoolTable);
                    db.execSQL(sql, toArgs(t1, t2, t3, t4, t5, t6));
                } catch (Exception e) {
                    AppDatabaseHelper.dropAndRecreateTable(db, SchoolTable);
                }
            }
            //=============================
        }
        db.close();
    }

    /***
     * 获取学校名称列表，末尾附加"增加学校"项
     */
    public ArrayList getSchoolNames(String dq, String bj, String province) {
        ArrayList stp = new ArrayList();

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cur;
        // A dq of "不限" drops the area filter and matches cs against province instead. Both
        // branches also require lx to equal bj.
        if (! dq.equals("不限")) {
            cur = db.rawQuery("select distinct xx from wen_school where area=? and lx=?", toArgs(dq, bj));
        } else {
            cur = db.rawQuery("select distinct xx from wen_school where cs=? and lx=?", toArgs(province, bj));
        }
        if (cur.moveToFirst()) {
            do {
                String sct = cur.getString(0);
                // Leaves out both SQL NULL and the text "null" that toArgs stores for a missing
                // value.
                if (sct == null)
                    sct = "null";
                if (! sct.equals("null")) {
                    stp.add(sct);
                }
            } while (cur.moveToNext());
        }
        // The add-school entry is always last, even when no school matched.
        stp.add("我的母校不在本列表-增加学校");
        //=============================
        if (cur != null)
            cur.close();
        db.close();
        return stp;
    }

    /***
     * 根据学校名称获取学校代码
     */
    public String getSchoolCode(String sc) {
        Cursor cur = null;
        String config_value = "0";
        SQLiteDatabase db = this.getReadableDatabase();

        try {
            // Takes the first row whose xx matches, whatever its cs; getSchoolCodeByCollege
            // narrows by cs as well. A NULL bh gives "0".
            String check = String.format("select bh from %s where xx=?", SchoolTable);
            cur = db.rawQuery(check, toArgs(sc));
            if (cur.moveToFirst()) {
                config_value = cur.getString(0);
                if (config_value == null)
                    config_value = "0";
            }
        } catch (Exception e) {
            AppDatabaseHelper.dropAndRecreateTable(db, SchoolTable);
            config_value = "0";
        }
        //=============================
        if (cur != null)
            cur.close();
        db.close();
        return config_value;
    }

    /***
     * 根据cs和学校名获取学校代码
     */
    public String getSchoolCodeByCollege(String cs, String xx) {
        String config_value = "0";
        Cursor cur = null;

        SQLiteDatabase db = this.getReadableDatabase();
        try {
            // The code comes from the first row matching both cs and xx, with "0" when there is
            // none, when bh is NULL, or on failure.
            String check = String.format("select bh from %s where cs=? and xx=?", SchoolTable);
            cur = db.rawQuery(check, toArgs(cs, xx));
            if (cur.moveToFirst()) {
                config_value = cur.getString(0);
                if (config_value == null)
                    config_value = "0";
            }
        } catch (Exception e) {
            AppDatabaseHelper.dropAndRecreateTable(db, SchoolTable);
            config_value = "0";
        }
        //=============================
        if (cur != null)
            cur.close();
        db.close();
        return config_value;
    }

    /*****************************************************************************************
     * 对用户自身信息表的管理点方法                                                                   *
     *****************************************************************************************
     */

    /***
     * 根据mymem获取用户实体信息，找不到时按flag查找
     */
    public HashMap getMyUserData(String mem, String mobiphone) {
        HashMap hm = new HashMap();
        Cursor cur = null;
        SQLiteDatabase db = this.getReadableDatabase();
        if (AppDatabaseHelper.tableExists(db, MyUsData)) {
            try {
                // Looks up by mymem first. Only when no row matches does it try flag, the value
                // saveMyUserData stores from its second argument. If parsing a hit yields null, an
                // empty map is returned.
                String sql1 = "select hashstr from " + MyUsData + " where mymem=?";
                String sql2 = "select hashstr from " + MyUsData + " where flag=?";
                cur = db.rawQuery(sql1, toArgs(mem));
                if (cur.moveToFirst()) {
                    String hashstr = cur.getString(0);
                    hm = AppUtil.parseMap(hashstr.replace(AppUtil.storedChar, AppUtil.plainChar));
                    if (hm == null)
                        hm = new HashMap();
                } else {
                    cur = db.rawQuery(sql2, toArgs(mobiphone));
                    if (cur.moveToFirst()) {
                        String hashstr2 = cur.getString(0);
                        hm = AppUtil.parseMap(hashstr2.replace(AppUtil.storedChar, AppUtil.plainChar));
                        if (hm == null)
                            hm = new HashMap();
                    }
                }
            } catch (Exception e) {
                AppDatabaseHelper.dropAndRecreateTable(db, MyUsData);
            }
        }
        //=============================
        if (cur != null)
            cur.close();
        db.close();
        return hm;
    }

    /***
     * 保存用户自身的数据到数据表中
     */
    public void saveMyUserData(HashMap hm, String mm) {
        SQLiteDatabase db = this.getReadableDatabase();
        boolean isexist = AppDatabaseHelper.tableExists(db, MyUsData);
        if (! isexist) { //创建表
            AppDatabaseHelper.createTable(db, MyUsData);
        } else {
            if (hm != null) {
                // The row is keyed on p23, and older rows with the same mymem are deleted first. A
                // missing table is only created, and the map is not saved.
                String str = AppUtil.toJson(hm).replace(AppUtil.plainChar, AppUtil.storedChar);
                String mmail = (String) hm.get("p23");
                try {
                    String sql = String.format("delete from %s where mymem=?",
                                               MyUsData);
                    db.execSQL(sql, toArgs(mmail));
                    String supsql = String.format("insert into %s(hashstr,mymem,flag) values(?,?,?)",
                                                  MyUsData);
                    db.execSQL(supsql, toArgs(str, mmail, mm));
                } catch (Exception e) {
                    AppDatabaseHelper.dropAndRecreateTable(db, MyUsData);
                }
            }
        }
        //=============================
        db.close();
    }

    public void updateCityX(String c) {
        SQLiteDatabase db = this.getReadableDatabase();
        // Has no where clause, so it rewrites cityx in every row of mhd_yhq, which createTable
        // seeds with one row. There is no table check or try.
        db.execSQL("update " + YhqTable2 + " set cityx=?", toArgs(c));
        db.close();
    }

    public String getCityX() {
        // The default is returned only when mhd_yhq has no row. A row whose cityx is NULL gives
        // null instead.
        String res = "贵阳";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cur = db.rawQuery("select cityx from " + YhqTable2 + ";", null);
        if (cur.moveToFirst()) {
            res = cur.getString(0);
        }
        if (cur != null)
            cur.close();
        db.close();
        return res;
    }

    /***
     * 获取学校班级列表
     */
    public ArrayList getSchoolClassNames(String xi) {
        String sql = "";
        ArrayList stp = new ArrayList();

        SQLiteDatabase db = this.getReadableDatabase();
        // Filters on sch_xi, which saveSchoolClasses fills from p2. distinct removes repeated
        // triples.
        sql = String.format("select distinct sch_bj,sch_year,sch_xy from %s where sch_xi=?",
                            SchoolClassTable);

        Cursor cur = db.rawQuery(sql, toArgs(xi));
        if (cur.moveToFirst()) {
            do {
                String sc1 = cur.getString(0);
                String sc2 = cur.getString(1);
                String sc3 = cur.getString(2);
                boolean okt = true;
                if (sc1 == null)
                    okt = false;
                if (sc2 == null)
                    okt = false;
                if (sc3 == null)
                    okt = false;
                if (okt) {
                    // Each entry is sch_bj, sch_year and sch_xy joined by "-". Any null column, or
                    // "null" anywhere in the joined text, leaves the row out: "1", "2019", "null"
                    // gives "1-2019-null", which is skipped.
                    String sct = sc1 + "-" + sc2 + "-" + sc3;
                    if (sct.indexOf("null") == - 1) {
                        stp.add(sct);
                    }
                }
            } while (cur.moveToNext());
        }
        //=============================
        if (cur != null)
            cur.close();
        db.close();
        return stp;
    }

    /***
     * 保存学校班级数据实体列表
     */
    public void saveSchoolClasses(ArrayList ca) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cur = null;
        String sql = "";
        //=============================
        if (ca != null) {
            for (int k = 0; k < ca.size(); k++) {
                try {
                    String p5 = (String) ((HashMap) ca.get(k)).get("p5");
                    sql = String.format("select  sch_sn from %s where sch_sn=?", SchoolClassTable);
                    // Keyed on sch_sn from p5: an existing sch_sn is updated and a new one is
                    // inserted. p1 fills sch_xy, p2 sch_xi, p3 sch_year, p4 sch_bj and p6 bj_num.
                    cur = db.rawQuery(sql, toArgs(p5));
                    if (! cur.moveToFirst()) {
                        String p1 = (String) ((HashMap) ca.get(k)).get("p1");
                        String p2 = (String) ((HashMap) ca.get(k)).get("p2");
                        String p3 = (String) ((HashMap) ca.get(k)).get("p3");
                        String p4 = (String) ((HashMap) ca.get(k)).get("p4");
                        String p5st = (String) ((HashMap) ca.get(k)).get("p5");
                        String p6 = (String) ((HashMap) ca.get(k)).get("p6");

                        sql = String.format("insert into %s(sch_xy,sch_xi,sch_year,sch_bj,sch_sn,bj_num) values(?,?,?,?,?,?)",
                                            SchoolClassTable);
                        db.execSQL(sql, toArgs(p1, p2, p3, p4, p5st, p6));
                    } else {
                        String p1 = (String) ((HashMap) ca.get(k)).get("p1");
                        String p2 = (String) ((HashMap) ca.get(k)).get("p2");
                        String p3 = (String) ((HashMap) ca.get(k)).get("p3");
                        String p4 = (String) ((HashMap) ca.get(k)).get("p4");
                        String p5st = (String) ((HashMap) ca.get(k)).get("p5");
                        String p6 = (String) ((HashMap) ca.get(k)).get("p6");
                        sql = String.format("update %s set sch_xy=?,sch_xi=?,sch_year=?,sch_bj=?,bj_num=? where sch_sn=?",
                                            SchoolClassTable);
                        db.execSQL(sql, toArgs(p1, p2, p3, p4, p6, p5st));
                    }
                } catch (Exception e) {
                    // A failure rebuilds the class table empty and the loop goes on with the next
                    // map.
                    AppDatabaseHelper.dropAndRecreateTable(db, SchoolClassTable);
                }
            }
            //=============================
        }
        if (cur != null)
            cur.close();
        db.close();
    }

    /*****************************************************************************************
     * 对消息表的管理点方法                                                                        *
     *****************************************************************************************
     */
    /***
     * 获取未读消息的数量
     */
    public int countUnreadMessages(String gnp) {
        Cursor cur = null;
        int unCount = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        boolean isTableExist = AppDatabaseHelper.tableExists(db, MsgTableName);
        if (isTableExist) {
            try {
                // msgstatus<>'deal' also excludes NULL statuses, because such a comparison is
                // never true. Rows from insertMessage carry at least the text "null" through
                // toArgs, and those are counted.
                String sqlString = "select count(*) from " +
                                   MsgTableName +
                                   " where msgstatus<>'deal' " +
                                   "and  msgpos=?";
                cur = db.rawQuery(sqlString, toArgs(gnp));
                if (cur.moveToFirst()) {
                    unCount = cur.getInt(0);
                }
            } catch (Exception e) {
                AppDatabaseHelper.dropAndRecreateTable(db, MsgTableName);
            }
        }
        //=============================
        if (cur != null)
            cur.close();
        db.close();
        return unCount;
    }

    // 表在使用时按需创建
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    /**
     * The version stays at the 1 given in the constructor, and nothing here migrates existing
     * tables.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    // The screen's thread and its worker threads share this helper: each method's handle holds its
    // own reference, so one method's close() never closes the database under another still using it
    @Override
    public SQLiteDatabase getReadableDatabase() {
        SQLiteDatabase db = super.getReadableDatabase();
        db.acquireReference();
        return db;
    }
}
