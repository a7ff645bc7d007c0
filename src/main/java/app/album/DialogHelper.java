/*
 * Builds and shows the app's modal dialogs (password entry, province pickers, filter settings,
 * list, radio and seek-bar choosers, friend and face pickers), plus toast, SMS, log and alert
 * shortcuts. Most show methods follow one pattern: inflate a layout, fill its views from the
 * arguments, and wire listeners that receive this helper, the dialog and the caller's from/index
 * codes. They then set the window size, mostly from AppUtil.getScreenSize, and show the dialog.
 * State lasts across calls in seekValue, which several dialogs reset, and pickFlag. A single
 * progressDialog must be created by showProgress before setProgress or dismissProgress run.
 */
package app.album;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

public final class DialogHelper {    
	/**
	 * Database helper opened once per DialogHelper and kept for the helper's lifetime.
	 */
	AppDatabaseHelper store;
	/**
	 * Application object whose hometown data feeds the province spinners and whose cached list
	 * feeds the face picker.
	 */
	sjwapp application;
	Context context;
    /**
     * Set to "1" each time showMoreSelectDialog opens; listeners holding this helper can read it.
     */
    String pickFlag;
	/**
	 * Passed through unchanged to every StringAdapter built by the list dialogs.
	 */
	int userType;
    /**
     * Shared across dialogs: the seek dialogs start it at an entry of their sx array,
     * showFriendDialog sets it to 3 and showMappedListDialog sets it to 0, so its value reflects
     * whichever of these opened last.
     */
    int seekValue;
    /**
     * Stores the context used to inflate every layout and to build every dialog, so it must be one
     * that can host windows.
     */
    public DialogHelper(Context context, int userType, sjwapp application) {
    	this.context = context;
    	this.userType = userType;
    	// Each helper opens its own AppDatabaseHelper on AppUtil.dbName.
    	this.store = new AppDatabaseHelper(this.context, AppUtil.dbName);
    	this.application = application;
	}
    /**
     * Created only by showProgress; until then it is null, and dismissProgress or setProgress
     * would throw a NullPointerException.
     */
    private ProgressDialog progressDialog;
    /**
     * Dismisses the dialog made by the latest showProgress call; an earlier progress dialog
     * replaced by a newer one is no longer reachable from here.
     */
    public final void dismissProgress() { //取消进度条
    	progressDialog.dismiss();
    }
    /**
     * Sets the bar position of the horizontal progress dialog; the value is read against the
     * dialog's own maximum.
     */
    public final void setProgress(int i) {
    	progressDialog.setProgress(i);
    }
    /**
     * Type 1 shows the enter-password layout: a single field plus a visible forgot button. Any
     * other type shows the first-use set-password layout, with a second confirmation field and its
     * label, and no forgot button. The confirm listener receives both fields, the hint view and
     * the type, so it can tell which mode the user is in.
     */
    public final void showPasswordDialog(int fun, int type) {
    	View v = LayoutInflater.from(context).inflate(R.layout.ui_password, null);
    	Button exitbu = (Button)v.findViewById(R.id.mybb2);
    	Button okbu = (Button)v.findViewById(R.id.mybb1);
    	Button forbu = (Button)v.findViewById(R.id.mybb3);
    	final TextView sm = (TextView)v.findViewById(R.id.pysm);
    	final TextView mm3 = (TextView)v.findViewById(R.id.input_mm3);
    	final TextView ts = (TextView)v.findViewById(R.id.im_ts);
    	final EditText input_mm = (EditText)v.findViewById(R.id.input_mm);
    	final EditText input_mm1 = (EditText)v.findViewById(R.id.input_mm1);
    	if (type == 1) {
    		sm.setText("请输入密码");
    		input_mm1.setVisibility(View.GONE);
    		forbu.setVisibility(View.VISIBLE);
    		mm3.setVisibility(View.GONE);
    		okbu.setText("确定");
    	}else{
    		sm.setText("首次使用请设置密码");
    		mm3.setVisibility(View.VISIBLE);
    		input_mm1.setVisibility(View.VISIBLE);
    		forbu.setVisibility(View.GONE);
    		okbu.setText("设置密码");
    	}
    	// The content view is set before the window attributes are read, and the width and height
    	// are written back with setAttributes; -1 is MATCH_PARENT and -2 is WRAP_CONTENT.
    	final Dialog dialog = new Dialog(context, R.style.mmm);
    	dialog.setContentView(v);
    	android.view.WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
    	wl.width = -1;
		wl.height = -2;
		dialog.getWindow().setAttributes(wl);
    	exitbu.setOnClickListener(new CloseDialogClick(this, dialog));
    	okbu.setOnClickListener(new PasswordConfirmListener(this, type, fun, input_mm, dialog, input_mm1, ts));
    	forbu.setOnClickListener(new NoneSubmitListener(this, fun, dialog));
    	dialog.show();
    }
    //省－市－县
    public final void showAreaDialog(int from1, int from2,final String[] dd) {
    	View v = LayoutInflater.from(context).inflate(R.layout.ui_area, null);
    	final Spinner spinner = (Spinner)v.findViewById(R.id.spin_shenfen);
    	final Spinner spinner1 = (Spinner)v.findViewById(R.id.spin_city);
    	final Spinner spinner2 = (Spinner)v.findViewById(R.id.spin_qx);
    	LinearLayout xmyqx = (LinearLayout)v.findViewById(R.id.xmyqx);
    	// The xmyqx row of the layout is always hidden in this picker.
    	xmyqx.setVisibility(View.GONE);
    	ArrayList<String> hometownlist = AppUtil.getProvinceList(application.hometown, context);
    	ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, hometownlist);
    	adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);  
    	spinner.setAdapter(adapter);
    	// The province listener is registered before any selection is set, so the setSelection
    	// call below triggers it with the restored index.
    	spinner.setOnItemSelectedListener(new TermSelectionRestoreListener(this, spinner, spinner1, dd));
    	spinner1.setOnItemSelectedListener(new CourseSelectionRestoreListener(this, spinner1, spinner2, dd));
    	// The restore runs only when dd has exactly three entries. The index of dd[0] in the
    	// province list is searched; if it is absent, the index stays 0. For example, dd =
    	// {"A","B","C"} with the list [X, A, Y] gives hid1 = 1.
    	if (dd != null && dd.length == 3) {
    		int hid1 = 0;
    		for (int i = 0; i < hometownlist.size(); i++) {
    			if (dd[0].equals(hometownlist.get(i))) {
    				hid1 = i;
    				break;
    			}
    		}
    		spinner.setSelection(hid1, true);
    	}
    	Button queding = (Button)v.findViewById(R.id.queding);
    	Button quxiao = (Button)v.findViewById(R.id.quxiao);
    	final Dialog dialog = new Dialog(context, R.style.mmm);
    	queding.setOnClickListener(new SpinnerSubmitListener(this, from1, from2, spinner2, spinner, spinner1, dialog));
    	quxiao.setOnClickListener(new CloseDialogClickListener(this, dialog));
    	dialog.setContentView(v);
    	android.view.WindowManager.LayoutParams wla = dialog.getWindow().getAttributes();
    	// The window width is the first value from AppUtil.getScreenSize minus 20 pixels, and the
    	// height wraps the content.
    	float[] dm = AppUtil.getScreenSize(context);
    	wla.width = (int) (dm[0] - 20);
    	wla.height = -2;
    	dialog.getWindow().setAttributes(wla);
    	dialog.show();
    }
   
    /**
     * Filter dialog with a group of three sex radio buttons, a group of three time-span radio
     * buttons, and province and city spinners. When dd2 is given, it pre-fills them.
     */
    public final void showFilterSettingsDialog(final int from1, final String[] dd2) {
    	View v = LayoutInflater.from(context).inflate(R.layout.ui_xxmm, null);
    	Button queding = (Button)v.findViewById(R.id.queding);
    	Button quxiao = (Button)v.findViewById(R.id.quxiao);
    	final RadioButton sex1 = (RadioButton)v.findViewById(R.id.sex1);
    	final RadioButton sex2 = (RadioButton)v.findViewById(R.id.sex2);
    	final RadioButton sex3 = (RadioButton)v.findViewById(R.id.sex3);
    	final RadioButton sj1 = (RadioButton)v.findViewById(R.id.sj1);
    	final RadioButton sj2 = (RadioButton)v.findViewById(R.id.sj2);
    	final RadioButton sj3 = (RadioButton)v.findViewById(R.id.sj3);
    	final Spinner spinner = (Spinner)v.findViewById(R.id.spin_shenfen);
    	final Spinner spinner1 = (Spinner)v.findViewById(R.id.spin_city);
    	ArrayList<String> hometownlist = AppUtil.getProvinceList(application.hometown, context);
    	ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, hometownlist);
    	adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);  
    	spinner.setAdapter(adapter);
    	spinner.setOnItemSelectedListener(new SchoolSpinnerSelectListener(this, spinner, spinner1, dd2));
    	// Restoring needs at least six entries. dd2[2] is matched against "1"/"2"/"3" and dd2[3]
    	// against the hour counts "24"/"72"/"168". Any other value leaves that group unchecked.
    	if (dd2 != null && dd2.length > 5) {
        	if(dd2[2].equals("1"))
        		sex1.setChecked(true);
        	if(dd2[2].equals("2"))
        		sex2.setChecked(true);
        	if(dd2[2].equals("3"))
        		sex3.setChecked(true);
        	if(dd2[3].equals("24"))//一天
        		sj1.setChecked(true);
        	if(dd2[3].equals("72"))//三天
        		sj2.setChecked(true);
        	if(dd2[3].equals("168"))//一周
        		sj3.setChecked(true);
        	// dd2[4] is used directly as a province position; a non-numeric value makes
        	// Integer.valueOf throw NumberFormatException, and the position must lie inside the
        	// province list.
        	int hid4 = Integer.valueOf(dd2[4]);
        	spinner.setSelection(hid4, true);
    	}
    	final Dialog dialog = new Dialog(context, R.style.mmm);
    	queding.setOnClickListener(new SubmitSettingsListener(this, spinner, spinner1, sex1, sex2, sex3, sj1, sj2, sj3, from1, dialog));
    	quxiao.setOnClickListener(new CloseClickListener2(this, dialog));
    	dialog.setContentView(v);
    	android.view.WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
    	wl.width = -1;
		wl.height = -2;
		dialog.getWindow().setAttributes(wl);
    	dialog.show();	
    }
    /**
     * Shows the options in dd as a list with a title of dm. It pre-checks mysex1 when dd2[0] is
     * "男" and mysex2 for any other non-empty dd2. The item click listener receives mysex1, dd,
     * from1 and the dialog.
     */
    public final void showSexSelectDialog(String dm, String[] dd, final int from1, String[] dd2) {
    	View v = LayoutInflater.from(context).inflate(R.layout.ui_select6, null);
    	ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.adp_item_adp, R.id.mytxt, dd);
    	ListView listview = (ListView)v.findViewById(R.id.sele_list);
    	listview.setAdapter(adapter);
    	// The list height is adjusted by AppUtil so that every item in dd is laid out inside the
    	// dialog.
    	AppUtil.adjustListHeight(adapter, listview);
    	final RadioButton mysex1 = (RadioButton)v.findViewById(R.id.mysex1);
    	final RadioButton mysex2 = (RadioButton)v.findViewById(R.id.mysex2);
    	if (dd2 != null && dd2.length > 0) {
    		if (dd2[0].equals("男")) {
    			mysex1.setChecked(true);
    		}else{
    			mysex2.setChecked(true);
    		}
    	}
    	TextView bt = (TextView)v.findViewById(R.id.sele_bt);
    	bt.setText(dm);
    	Dialog dialog = new Dialog(context, R.style.mmm);
    	Button quxiao = (Button)v.findViewById(R.id.quxiao);
    	quxiao.setOnClickListener(new DialogDismissListener8(this, dialog));
    	listview.setOnItemClickListener(new GenderItemClickListener(this, mysex1, from1, dd, dialog));
    	dialog.setContentView(v);
    	android.view.WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
    	float[] dm1 = AppUtil.getScreenSize(context);
    	wl.width = (int) (dm1[0] - 20);
    	wl.height = -2;
    	dialog.getWindow().setAttributes(wl);
    	dialog.show();
    }
    /**
     * Single text-field dialog with fixed confirm and cancel captions. Unlike
     * showSimpleInputDialog, its confirm goes to SingleInputConfirmClickListener with from1 and
     * from2.
     */
    public final void showInputDialog(String str, final int from1, int from2) { //输入
    	View v = LayoutInflater.from(context).inflate(R.layout.ui_getsimple, null);
    	final EditText edit = (EditText) v.findViewById(R.id.mysim);
    	final Dialog dialog = new Dialog(context, R.style.mmm);
    	Button queding = (Button)v.findViewById(R.id.queding);
    	Button quxiao = (Button)v.findViewById(R.id.quxiao);
    	TextView sm = (TextView)v.findViewById(R.id.sele_bt);
    	queding.setText("确定");
    	quxiao.setText("取消");
    	sm.setText(str);
    	queding.setOnClickListener(new SingleInputConfirmClickListener(this, from1, from2, edit, dialog));
    	quxiao.setOnClickListener(new DialogDismissListener4(this, dialog));
    	dialog.setContentView(v);
    	android.view.WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
    	float[] dm = AppUtil.getScreenSize(context);
    	int width = (int) (dm[0] - 20);
    	wl.width = width;
		wl.height = -2;
		dialog.getWindow().setAttributes(wl);
    	dialog.show();
	}
	/**
	 * Full-screen dialog (both dimensions -1, MATCH_PARENT) showing str. The confirm listener
	 * receives both str and fs together with the dialog.
	 */
	public final void showRecommendDialog(final String str, final String fs) {
		View v = LayoutInflater.from(context).inflate(R.layout.ui_tuijian, null);
		Button exitbu = (Button)v.findViewById(R.id.mycd1);
		Button okbu = (Button)v.findViewById(R.id.mybb1);
		final TextView sm = (TextView)v.findViewById(R.id.hd_sm);
		final Dialog dialog = new Dialog(context, R.style.mmm);
		dialog.setContentView(v);
		android.view.WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
		wl.width = -1;
		wl.height = -1;
		dialog.getWindow().setAttributes(wl);		
		sm.setText(str);
		exitbu.setOnClickListener(new DialogDismissListener(this, dialog));
		okbu.setOnClickListener(new ShareActionClickListener(this, str, fs, dialog));
		dialog.show();		
	}
	/**
	 * Two password fields with a title (dm), an explanation (str) and a label (str1). The three
	 * buttons go to three different listeners, and only the ddnote_qd listener receives the two
	 * fields.
	 */
	public final void showChangePasswordDialog(final String str, String str1, String dm, final int from1) {
		View v = LayoutInflater.from(context).inflate(R.layout.ui_changepassword, null);
		final EditText ed1 = (EditText)v.findViewById(R.id.ddnote_pass11);
		final EditText ed2 = (EditText)v.findViewById(R.id.ddnote_pass22);
		final TextView shuoming = (TextView) v.findViewById(R.id.ddnote_ddh);
		final TextView bt = (TextView) v.findViewById(R.id.ddnote_bt);
		final TextView mima = (TextView) v.findViewById(R.id.ddnote_mima);
		final Dialog dialog = new Dialog(context, R.style.mmm);
		Button queding = (Button)v.findViewById(R.id.ddnote_qd);
		Button fuquan = (Button)v.findViewById(R.id.ddnote_fq);
		Button quxiao = (Button)v.findViewById(R.id.ddnote_qx);
		bt.setText(dm);
		shuoming.setText(str);
		mima.setText(str1);
		queding.setOnClickListener(new InputConfirmClickListener(this, from1, ed1, ed2, dialog));
		fuquan.setOnClickListener(new DialogDismissListener3(this, dialog));
		quxiao.setOnClickListener(new OptionConfirmClickListener(this, from1, dialog));		
		dialog.setContentView(v);
		android.view.WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
		// This dialog is 50 pixels narrower than the screen width from AppUtil, wider margins than
		// the usual 20.
		wl.width = (int) (AppUtil.getScreenSize(context)[0] - 50);
		wl.height = -2;
		dialog.getWindow().setAttributes(wl);
		dialog.show();
	}	
	/**
	 * Same layout as showInputDialog, but the caller supplies the button captions, and confirm
	 * goes to NumberInputConfirmClickListener with from1 and from2.
	 */
	public final void showSimpleInputDialog(String str, String str1, String str2, final int from1, final int from2) { //输入
    	View v = LayoutInflater.from(context).inflate(R.layout.ui_getsimple, null);
    	final EditText edit = (EditText) v.findViewById(R.id.mysim);
    	final Dialog dialog = new Dialog(context, R.style.mmm);
    	Button queding = (Button)v.findViewById(R.id.queding);
    	Button quxiao = (Button)v.findViewById(R.id.quxiao);
    	TextView sm = (TextView)v.findViewById(R.id.sele_bt);
    	queding.setText(str1);
    	quxiao.setText(str2);
    	sm.setText(str);
    	queding.setOnClickListener(new NumberInputConfirmClickListener(this, from1, from2, edit, dialog));
    	quxiao.setOnClickListener(new DialogDismissListener5(this, dialog));
    	dialog.setContentView(v);
    	android.view.WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
    	float[] dm = AppUtil.getScreenSize(context);
    	int width = (int) (dm[0] - 20);
    	wl.width = width;
		wl.height = -2;
		dialog.getWindow().setAttributes(wl);
    	dialog.show();
	}
//	二选
	public final void showTwoButtonDialog(String dm, String str, String ok, String no,final int from1, final int from2) {
		View v = LayoutInflater.from(context).inflate(R.layout.ui_twobutton, null);
		TextView bt = (TextView)v.findViewById(R.id.mybt);
		bt.setText(dm);
		TextView sm = (TextView)v.findViewById(R.id.xmysm);
		sm.setText(str);
		Button queding = (Button)v.findViewById(R.id.queding);
		Button quxiao = (Button)v.findViewById(R.id.quxiao);
		queding.setText(ok);
		quxiao.setText(no);
		final Dialog dialog = new Dialog(context, R.style.mmm);
		queding.setOnClickListener(new ShareOptionClickListener(this, from1, from2, dialog));
		quxiao.setOnClickListener(new ShareOptionClickListener2(this, from1, from2, dialog));
		// A key listener is installed on the dialog itself, so key events reach KeyConsumeListener
		// before the default dialog handling.
		dialog.setOnKeyListener(new KeyConsumeListener(this));
		dialog.setContentView(v);
		android.view.WindowManager.LayoutParams wla = dialog.getWindow().getAttributes();
		float[] dm1 = AppUtil.getScreenSize(context);
		int width = (int) (dm1[0] - 20);
		wla.width = width;
		wla.height = -2;
		dialog.getWindow().setAttributes(wla);
		dialog.show();
	}
	/**
	 * School/class picker. Two radio buttons switch between selecting an existing entry (sch_cr)
	 * and adding a new one (add_cr). Province, city, district and year spinners are chained
	 * through listeners. The confirm listener receives every input plus from1, from2 and from3.
	 */
	public final void showMoreSelectDialog(String dm, String ne1, String ne2, String str2, final int from1, int from2, final int from3) {
        pickFlag = "1";
		View v = LayoutInflater.from(context).inflate(R.layout.getmoreselect, null);
		final TextView zbt1 = (TextView)v.findViewById(R.id.zbt1);
		final TextView zbt2 = (TextView)v.findViewById(R.id.zbt2);
		final TextView bt = (TextView)v.findViewById(R.id.dialog_title);
		
		bt.setText(dm);
		zbt1.setText(ne1);
		zbt2.setText(ne2);
		final Dialog dialog = new Dialog(context, R.style.mmm);
		final RadioButton see1 = (RadioButton)v.findViewById(R.id.ui_see1);
		final RadioButton see2 = (RadioButton)v.findViewById(R.id.ui_see2);
		final RadioButton ui_xsex1 = (RadioButton)v.findViewById(R.id.ui_xsex1);
		v.findViewById(R.id.ui_xsex2);
		final EditText addclass = (EditText)v.findViewById(R.id.addsch_edit);
		final Spinner spin_sf = (Spinner)v.findViewById(R.id.spin_shenfen);
		final Spinner spin_city = (Spinner)v.findViewById(R.id.spin_city);
		final Spinner spin_qx = (Spinner)v.findViewById(R.id.spin_diqu);
		final Spinner spin_years = (Spinner)v.findViewById(R.id.spin_ed1);
		final EditText nnid = (EditText)v.findViewById(R.id.ed2);
		final LinearLayout sch_cr = (LinearLayout)v.findViewById(R.id.selesch);	
		final LinearLayout add_cr = (LinearLayout)v.findViewById(R.id.addsch);
		v.findViewById(R.id.addclass);
		dialog.setOnKeyListener(new BackKeyListener(this));		
		////显示
		ClassTypeSubmitListener listener = new ClassTypeSubmitListener(this, see1, see2, spin_qx, spin_city, spin_years, sch_cr, add_cr);
		see1.setOnClickListener(listener);
		see2.setOnClickListener(listener);
		////列表初始化
		ArrayList<String> list1 = AppUtil.getProvinceList(application.hometown, context);
		ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, list1);
		adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);  
		spin_sf.setAdapter(adapter1);
		spin_sf.setOnItemSelectedListener(new SchoolSpinnerLoadListener(this, spin_sf, spin_city));
		spin_city.setOnItemSelectedListener(new FilterSpinnerLoadListener(this, see1, see2, spin_city, spin_qx));
		spin_qx.setOnItemSelectedListener(new CourseBroadcastListener(this, see1, see2, spin_qx, spin_city, spin_sf, spin_years, sch_cr, add_cr));
		spin_years.setOnItemSelectedListener(new SchoolTypeSelectListener(this, spin_years, sch_cr, add_cr));
		Button queding = (Button)v.findViewById(R.id.queding);
		queding.setText(str2);
		Button quxiao = (Button)v.findViewById(R.id.quxiao);
		queding.setOnClickListener(new ProfileSubmitClick(this, from1, from2, from3, spin_sf, spin_city, spin_qx, see1, see2, ui_xsex1, spin_years, nnid, addclass, dialog));
		quxiao.setOnClickListener(new CancelDialogClick(this, dialog));
		dialog.setContentView(v);
		android.view.WindowManager.LayoutParams wla = dialog.getWindow().getAttributes();
		float[] dm1 = AppUtil.getScreenSize(context);
		int width = (int) (dm1[0] - 20);
		wla.width = width;
		wla.height = -2;
		dialog.getWindow().setAttributes(wla);
		dialog.show();
	}
	//--------------------------------//
	public final void showConfirmDialog(String str, String str1, final String sk, final String st, final int from1, boolean from2) {		
		View v = LayoutInflater.from(context).inflate(R.layout.ui_twobutton, null);
		TextView bt = (TextView)v.findViewById(R.id.mybt);
		bt.setText(str);
		TextView sm = (TextView)v.findViewById(R.id.xmysm);
		sm.setText(str1);
		Button queding = (Button)v.findViewById(R.id.queding);
		Button quxiao = (Button)v.findViewById(R.id.quxiao);
		queding.setText(sk);
		quxiao.setText(st);
		final Dialog dialog = new Dialog(context, R.style.mmm);
		queding.setOnClickListener(new ShareOptionClickListener3(this, from1, dialog));
		quxiao.setOnClickListener(new ShareOptionClickListener4(this, from1, dialog));
		dialog.setOnKeyListener(new KeyFlagListener(this, from2));
		dialog.setContentView(v);
		android.view.WindowManager.LayoutParams wla = dialog.getWindow().getAttributes();
		float[] dm1 = AppUtil.getScreenSize(context);
		int width = (int) (dm1[0] - 20);
		wla.width = width;
		wla.height = -2;
		dialog.getWindow().setAttributes(wla);
		dialog.show();
	}
	/**
	 * Three labelled radio options plus a text field pre-filled with str2; the confirm listener
	 * receives all three buttons, the field, from1 and from2.
	 */
	public final void showRadioSelectDialog(String str, String s1, String s2, String s3,
			String btstring, String qxstring, final int from1, final int from2,String str2) {
		View v = LayoutInflater.from(context).inflate(R.layout.getselect_r, null);
		TextView bt = (TextView)v.findViewById(R.id.sele_bt);
		bt.setText(str);
		final RadioButton see1 = (RadioButton)v.findViewById(R.id.see1);
		final RadioButton see2 = (RadioButton)v.findViewById(R.id.see2);
		final RadioButton see3 = (RadioButton)v.findViewById(R.id.see3);
		see1.setText(s1);
		see2.setText(s2);
		see3.setText(s3);
		final EditText edit = (EditText)v.findViewById(R.id.sele_edit);
		edit.setText(str2);
		Button queding = (Button)v.findViewById(R.id.queding);
		Button quxiao = (Button)v.findViewById(R.id.quxiao);
		queding.setText(btstring);
		quxiao.setText(qxstring);
		final Dialog dialog = new Dialog(context, R.style.mmm);
		queding.setOnClickListener(new RadioChoiceConfirmClickListener(this, see1, see2, see3, from1, from2, edit, dialog));
		quxiao.setOnClickListener(new DialogDismissListener7(this, dialog));
		dialog.setContentView(v);
		android.view.WindowManager.LayoutParams wla = dialog.getWindow().getAttributes();
		float[] dm1 = AppUtil.getScreenSize(context);
		int width = (int) (dm1[0] - 20);
		wla.width = width;
		wla.height = -2;
		dialog.getWindow().setAttributes(wla);
		dialog.show();
	}
	/**
	 * 滑动
	 * */
	public final void showLeaveMessageDialog(String str, final String dmsx, final String dmxm, String str2, String str3,
			final int[] sx, final int from1) {
		// sx must have at least two entries, because sx[1] is read for the initial label before
		// any progress change.
		View v = LayoutInflater.from(context).inflate(R.layout.ui_liuyan, null);
		seekValue = sx[1];
		Button queding = (Button)v.findViewById(R.id.queding);
		Button quxiao = (Button)v.findViewById(R.id.quxiao);
		TextView sele_bt = (TextView)v.findViewById(R.id.sele_bt);
		final TextView dhk_bt1 = (TextView)v.findViewById(R.id.dhk_bt1);
		final EditText dhk_word = (EditText)v.findViewById(R.id.dhk_word);
		sele_bt.setText(str);
		dhk_bt1.setText(dmsx + ":" + String.valueOf(seekValue) + dmxm);
		queding.setText(str2);
		quxiao.setText(str3);
		final SeekBar find_seek = (SeekBar)v.findViewById(R.id.find_seek);
		// The bar's maximum is the last index of sx, so each progress step selects one entry; an
		// array of 10 values gives positions 0 to 9.
		find_seek.setMax(sx.length - 1);
		find_seek.setOnSeekBarChangeListener(new DaySeekBarListener(this, sx, dhk_bt1, dmsx, dmxm));
		// The bar jumps to position 7 only when sx has more than 7 entries. The listener is
		// already attached, so the label updates for that index, and shorter arrays keep the
		// layout's starting position.
		if (7 < sx.length)
			find_seek.setProgress(7);
		final Dialog dialog = new Dialog(context, R.style.mmm);
		queding.setOnClickListener(new DateTextConfirmListener(this, from1, dhk_word, dialog));
		quxiao.setOnClickListener(new DismissClickListener(this, dialog));
		dialog.setContentView(v);
		android.view.WindowManager.LayoutParams wla = dialog.getWindow().getAttributes();
		float[] dm1 = AppUtil.getScreenSize(context);
		int width = (int) (dm1[0] - 10);
		wla.width = width;
		wla.height = -2;
		dialog.getWindow().setAttributes(wla);
		dialog.show();
	}
	/**
	 * Same layout and sx indexing as showLeaveMessageDialog, but the start position differs and
	 * both from1 and from2 reach the confirm listener.
	 */
	public final void showLeaveMessageRangeDialog(String str, final String dmsx, final String dmxm, String str2, String str3,
			final int[] sx, final int from1, final int from2) {
		View v = LayoutInflater.from(context).inflate(R.layout.ui_liuyan, null);
		seekValue = sx[1];
		Button queding = (Button)v.findViewById(R.id.queding);
		Button quxiao = (Button)v.findViewById(R.id.quxiao);
		TextView sele_bt = (TextView)v.findViewById(R.id.sele_bt);
		final TextView dhk_bt1 = (TextView)v.findViewById(R.id.dhk_bt1);
		final EditText dhk_word = (EditText)v.findViewById(R.id.dhk_word);
		sele_bt.setText(str);
		dhk_bt1.setText(dmsx + ":" + String.valueOf(seekValue) + dmxm);
		queding.setText(str2);
		quxiao.setText(str3);
		final SeekBar find_seek = (SeekBar)v.findViewById(R.id.find_seek);
		find_seek.setMax(sx.length - 1);
		find_seek.setOnSeekBarChangeListener(new WeekSeekBarListener(this, sx, dhk_bt1, dmsx, dmxm));
		// With more than three entries the bar starts at the second-to-last index, for example
		// length 6 gives max 5 and progress 4. Otherwise it starts at index 1, which needs at
		// least two entries.
		if (3 < sx.length)
			find_seek.setProgress(sx.length - 2); 
		else
			find_seek.setProgress(1);
		final Dialog dialog = new Dialog(context, R.style.mmm);
		queding.setOnClickListener(new DateTextSubmitListener(this, from1, from2, dhk_word, dialog));
		quxiao.setOnClickListener(new CloseDialogListener(this, dialog));
		dialog.setContentView(v);
		android.view.WindowManager.LayoutParams wla = dialog.getWindow().getAttributes();
		float[] dm1 = AppUtil.getScreenSize(context);
		int width = (int) (dm1[0] - 10);
		wla.width = width;
		wla.height = -2;
		dialog.getWindow().setAttributes(wla);
		dialog.show();
	}
	
	/**
	 * Seek-bar chooser whose label starts from sx[0]. The bar spans the indices of sx, and the
	 * confirm listener gets only from1 and the dialog, not the bar.
	 */
	public final void showSeekDialog(String str, final String zwsx, final String dmsx, final int[] sx, final int from1) {
		seekValue = sx[0];
		View v = LayoutInflater.from(context).inflate(R.layout.ui_seek, null);
		TextView sele_bt = (TextView)v.findViewById(R.id.sele_bt);
		sele_bt.setText(str);
		final TextView find_jl = (TextView)v.findViewById(R.id.find_jl);
		find_jl.setText(zwsx+":"+String.valueOf(seekValue)+dmsx);
		SeekBar find_seek = (SeekBar)v.findViewById(R.id.find_seek);
		find_seek.setMax(sx.length-1);
		find_seek.setOnSeekBarChangeListener(new SeekBarProgressListener(this, sx, find_jl, zwsx, dmsx));
		Button queding = (Button)v.findViewById(R.id.queding);
		Button quxiao = (Button)v.findViewById(R.id.quxiao);
		final Dialog dialog = new Dialog(context, R.style.mmm);
		// Setting progress after the listener is attached lets the listener refresh the label for
		// index 1, so sx needs at least two entries.
		find_seek.setProgress(1);
		queding.setOnClickListener(new DurationConfirmListener(this, from1, dialog));
		quxiao.setOnClickListener(new CancelClickListener(this, dialog));
		dialog.setContentView(v);
		android.view.WindowManager.LayoutParams wla = dialog.getWindow().getAttributes();
		wla.width = -1;
		wla.height = -2;
		dialog.getWindow().setAttributes(wla);
		dialog.show();
	}
    /**
     * List of dd strings in a StringAdapter, with title dm and message sm. Row clicks go to
     * OptionItemClickListener along with id, index and dd.
     */
    public final void showListDialog(String dm, String sm, String[] dd, int id, int index) {
		View v = LayoutInflater.from(context).inflate(R.layout.getselect, null);
		StringAdapter adapter = new StringAdapter(context, userType, application);
		if (dd != null) {
			for (int i = 0; i < dd.length; i++) {
				adapter.items.add(dd[i]);
			}
		}
		adapter.notifyDataSetChanged();
		ListView listview = (ListView)v.findViewById(R.id.sele_list);
		// The divider height is set before measuring, because it is multiplied into the total list
		// height below.
		listview.setDividerHeight(-2);
		listview.setAdapter(adapter);
		// measure every row so the list can be given its full height
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View listitem = adapter.getView(i, null, listview);
			try {
				listitem.measure(0, 0);
			}catch(Exception e) {}
			totalHeight += listitem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listview.getLayoutParams();
		// Total list height is the sum of row heights plus divider height times row count. For
		// example, three 40-pixel rows with a divider of d give 120 + 3·d. Fixing the height this
		// way lets the whole list fit inside the wrapping dialog.
		params.height = totalHeight + (listview.getDividerHeight() * adapter.getCount());
		listview.setLayoutParams(params);	
		LinearLayout check = (LinearLayout)v.findViewById(R.id.lincheckp);
		check.setVisibility(View.GONE);
		TextView bt = (TextView)v.findViewById(R.id.sele_bt);
		bt.setText(dm);
		TextView nr = (TextView)v.findViewById(R.id.nr);
		nr.setText(sm);
		// sm must not be null; an empty string hides the message view instead of leaving a blank
		// line.
		if (sm.equals("")) {
			nr.setVisibility(View.GONE);
		}
		Button button2 = (Button)v.findViewById(R.id.quxiao);
		button2.setVisibility(View.VISIBLE);
		Dialog dialog = new Dialog(context, R.style.mmm);
		button2.setOnClickListener(new DialogDismissListener6(this, dialog));
		listview.setOnItemClickListener(new OptionItemClickListener(this, id, index, dd, dialog));
		dialog.setContentView(v);
		android.view.WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
		float[] dm1 = AppUtil.getScreenSize(context);
		int width = (int) (dm1[0] - 20);
		wl.width = width;
		wl.height = -2;
		dialog.getWindow().setAttributes(wl);
		dialog.show();
	}
	/**
	 * Same measured list as showListDialog, with an optional checkbox. Item clicks go to
	 * CheckableItemClickListener together with that checkbox, so the listener can read its state.
	 */
	public final void showCheckListDialog(String dm, String[] dd, String dimc, final int from1) {
		View v = LayoutInflater.from(context).inflate(R.layout.getselect, null);
		StringAdapter adapter = new StringAdapter(context, userType, application);
		if (dd != null) {
			for (int i = 0; i < dd.length; i++) {
				adapter.items.add(dd[i]);
			}
		}
		adapter.notifyDataSetChanged();
		ListView listview = (ListView)v.findViewById(R.id.sele_list);
		listview.setDividerHeight(-2);
		listview.setAdapter(adapter);		
        int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View listitem = adapter.getView(i, null, listview);
			try {
				listitem.measure(0, 0);
			}catch(Exception e) {}
			totalHeight += listitem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listview.getLayoutParams();
		params.height = totalHeight + (listview.getDividerHeight() * adapter.getCount());
		listview.setLayoutParams(params);
		final CheckBox check = (CheckBox) v.findViewById(R.id.sele_check);
		check.setText(dimc);
		check.setChecked(false);
		// An empty dimc hides the checkbox; it starts unchecked every time the dialog opens.
		if (dimc.length() <= 0) {
			check.setVisibility(View.GONE);
		}
		TextView bt = (TextView)v.findViewById(R.id.sele_bt);
		bt.setText(dm);
		TextView nr = (TextView)v.findViewById(R.id.nr);
		nr.setVisibility(View.GONE);
		Dialog dialog = new Dialog(context, R.style.mmm);
		listview.setOnItemClickListener(new CheckableItemClickListener(this, check, from1, dd, dialog));
		dialog.setContentView(v);
		android.view.WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
		float[] dm1 = AppUtil.getScreenSize(context);
		int width = (int) (dm1[0] - 20);
		wl.width = width;
		wl.height = -2;
		dialog.getWindow().setAttributes(wl);
		dialog.show();
	}
    
	/**
	 * Two labelled text fields; both fields and from1 go to TwoFieldSubmitClick when confirm is
	 * pressed.
	 */
	public final void showInputPairDialog(String dm, String p1, String p2,final int from1) {
		Dialog dialog = new Dialog(context, R.style.mmm);
		View v = LayoutInflater.from(context).inflate(R.layout.getmoreinput, null);
		TextView bt1 = (TextView)v.findViewById(R.id.zbt1);
		TextView bt2 = (TextView)v.findViewById(R.id.zbt2);
		bt1.setText(p1);
		bt2.setText(p2);
		EditText ed1 = (EditText)v.findViewById(R.id.ed1);
		EditText ed2 = (EditText)v.findViewById(R.id.ed2);
		Button queding = (Button)v.findViewById(R.id.queding);
		Button quxiao = (Button)v.findViewById(R.id.quxiao);
		queding.setOnClickListener(new TwoFieldSubmitClick(this, from1, ed1, ed2, dialog));
		quxiao.setOnClickListener(new DialogDismissListener9(this, dialog));
		TextView bt = (TextView)v.findViewById(R.id.dialog_title);
		bt.setText(dm);
		dialog.setContentView(v);
		android.view.WindowManager.LayoutParams wla = dialog.getWindow().getAttributes();
		float[] dmA = AppUtil.getScreenSize(context);
		int width = (int) (dmA[0]-20);
		wla.width = width;
		wla.height = -2;
		dialog.getWindow().setAttributes(wla);
		dialog.show();
	}
	/**
	 * Each call replaces progressDialog with a new horizontal-style dialog, so later setProgress
	 * and dismissProgress calls act on this one.
	 */
	public final void showProgress(String msg) {
	   	progressDialog = new ProgressDialog(context);
	   	progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
	   	progressDialog.setMessage(msg);	   	
	   	android.view.WindowManager.LayoutParams wlp = progressDialog.getWindow().getAttributes();		   	
	   	wlp.x = 0;// 新位置X坐标
	   	wlp.y = -150;// 新位置Y坐标
	   	progressDialog.show();
	}	
	/**
	 * Full-screen view with one card per map in listdzly, showing its "p1" value as large text and
	 * its "p2" value as smaller text. A null list leaves the layout's own content in place.
	 */
	public final void showAddressListDialog(ArrayList<HashMap<String, String>> listdzly) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.dzxxylyl, null);
		LinearLayout ly = (LinearLayout)v.findViewById(R.id.set_dzxx);
		if (listdzly != null) {
			ly.removeAllViews();
			// Cards are 60 pixels narrower than the screen and 1.3 times as tall as they are wide;
			// a 1080-pixel width gives 1020 by 1326.
			float[] dm1 = AppUtil.getScreenSize(context);
			int width = (int) (dm1[0] - 60);
			int height = (int) (width * 1.3);
			for (int i = 0; i < listdzly.size(); i++) {
				View dislist1 = inflater.inflate(R.layout.login_item2, null);
				TextView sm = (TextView)dislist1.findViewById(R.id.msg_sm);
				sm.setText(listdzly.get(i).get("p1"));
				sm.setTextSize(25);
				TextView yxq = (TextView)dislist1.findViewById(R.id.msg_yxq);
				yxq.setText(listdzly.get(i).get("p2"));
				yxq.setTextSize(19);
				ly.addView(dislist1);
				// Layout params are read only after addView, because a view inflated without a
				// parent has none until the LinearLayout assigns them.
				ViewGroup.LayoutParams params = dislist1.getLayoutParams();
				params.width = width;
				params.height = height;
				dislist1.setLayoutParams(params);
			}
		}
		Dialog dialog = new Dialog(context, R.style.mmm);
		dialog.setContentView(v);
		android.view.WindowManager.LayoutParams wlass = dialog.getWindow().getAttributes();
		wlass.width = -1;
		wlass.height = -1;
		dialog.getWindow().setAttributes(wlass);
		dialog.show();
	}
	/**
	 * Three lists share one ListView. friendlist appears first, friendlist1 holds the "p1" values
	 * of variablelist, and friendlist2 holds those of friendansearlist. Maps without a non-null
	 * "p1" are skipped, and both source lists must be non-null.
	 */
	public final void showFriendDialog(ArrayList<String> friendlist, final ArrayList<HashMap<String, String>> variablelist, ArrayList<HashMap<String, String>> friendansearlist, final int from) {
		Dialog dialog = new Dialog(context, R.style.mmm);
		ArrayList<String> friendlist1 = new ArrayList<String>();
		ArrayList<String> friendlist2 = new ArrayList<String>();
		for (int i = 0; i < variablelist.size(); i++) {
			if (variablelist.get(i).containsKey("p1")) {
				String p1 = variablelist.get(i).get("p1");
				if (p1 != null) {
					friendlist1.add(p1);
				}
			}
		}
		for (int i = 0; i < friendansearlist.size(); i++) {
			if (friendansearlist.get(i).containsKey("p1")) {
				String p1 = friendansearlist.get(i).get("p1");
				if (p1 != null) {
					friendlist2.add(p1);
				}
			}
		}		
		ArrayAdapter<String> adp = new ArrayAdapter<String>(context, R.layout.adp_item_adp, R.id.mytxt, friendlist);
		ArrayAdapter<String> adp1 = new ArrayAdapter<String>(context, R.layout.adp_item_adp, R.id.mytxt, friendlist1);
		ArrayAdapter<String> adp2 = new ArrayAdapter<String>(context, R.layout.adp_item_adp, R.id.mytxt, friendlist2);
		seekValue = 3;
		View v = LayoutInflater.from(context).inflate(R.layout.friendcz, null);
		ListView list =(ListView) v.findViewById(R.id.mylist);
		list.setAdapter(adp);
		AppUtil.adjustListHeight(adp, list);
		// Item clicks get the original map lists rather than the string lists, so positions map
		// back to the full records.
		list.setOnItemClickListener(new ItemSelectSendListener(this, from, variablelist, friendansearlist, dialog));
		Button line1 = (Button)v.findViewById(R.id.line1);
		Button line2 = (Button)v.findViewById(R.id.line2);
		Button line3 = (Button)v.findViewById(R.id.line3);
		Button line4 = (Button)v.findViewById(R.id.dhk_more);
		line4.setOnClickListener(new ActionSendClick(this, from, dialog));
		// The line1 and line2 buttons are wired with line3, the list and the adapter for the
		// friend names or the search-result names, and line3 is wired with the list and the
		// starting adapter.
		line1.setOnClickListener(new FriendTabClick(this, line3, list, adp1));
		line2.setOnClickListener(new GroupTabClick(this, line3, list, adp2));
		line3.setOnClickListener(new ReplyTabClick(this, dialog, list, adp, line3));
		dialog.setContentView(v);
		android.view.WindowManager.LayoutParams wla = dialog.getWindow().getAttributes();
		float[] dm1 = AppUtil.getScreenSize(context);
		int width =(int) (dm1[0]-20);
		wla.width = width;
		wla.height = -2;
		dialog.getWindow().setAttributes(wla);
		dialog.show();
	}
	/**
	 * Profile card built from map keys p1 to p7. A missing "p4" defaults to "女", whose first
	 * character becomes the displayed sex. An empty "p4" would make substring throw.
	 */
	public final void showProfileCardDialog(HashMap<String, String> userinfor, final String msg, final int from) {
		View v = LayoutInflater.from(context).inflate(R.layout.ui_dasan, null);
		TextView name = (TextView)v.findViewById(R.id.ds_name);
		TextView sex = (TextView)v.findViewById(R.id.ds_sex);
		TextView old = (TextView)v.findViewById(R.id.ds_age);
		TextView shijian = (TextView)v.findViewById(R.id.ds_sj);
		TextView neirong = (TextView)v.findViewById(R.id.ds_nr);
		ImageView txtp = (ImageView)v.findViewById(R.id.ds_tx);
		name.setText(userinfor.get("p2")); //名称
		String xxname = userinfor.get("p4");
		if (xxname == null) {
			xxname = "女";
		}
		String sexp = xxname.substring(0, 1);// 性别
		// "男" colours both the sex and age text blue; any other first character uses rgb(254, 6,
		// 245).
		if (sexp.equals("男")) {
			sex.setTextColor(Color.BLUE);
			old.setTextColor(Color.BLUE);
		}else{
			sex.setTextColor(Color.rgb(254, 6, 245));
			old.setTextColor(Color.rgb(254, 6, 245));
		}
		sex.setText(sexp);
		old.setText(userinfor.get("p6")); // 年纪
		String sj = userinfor.get("p3");
		// The "p3" value is formatted by AppUtil as yy/MM/dd and followed by "发布".
		shijian.setText(AppUtil.formatDate("yy/MM/dd", sj) + "发布"); //发表时间
		neirong.setText(userinfor.get("p7")); // 说明
		String face = userinfor.get("p1");
		String tx;
		if(face == null) {
			tx = "0";
		}else{
			tx = face;
		}
		// A missing "p1" loads "0" instead. If that load fails, a fixed fallback image is tried,
		// and if both fail the layout's own image stays.
		Bitmap bm = AppUtil.loadImage(tx, context, 6, false, false);
		if (bm == null) {
			bm = AppUtil.loadImage("xyshyjtp.jpg", context, 6, false, false);
		}
		if (bm != null) {
			txtp.setImageBitmap(bm);
		}
		Dialog dialog = new Dialog(context, R.style.mmm);
		Button queding = (Button)v.findViewById(R.id.queding);
		Button quxiao = (Button)v.findViewById(R.id.quxiao);
		queding.setOnClickListener(new TextSendClick(this, from, msg, dialog));
		quxiao.setOnClickListener(new HideDialogClick(this, dialog));
		dialog.setContentView(v);
		android.view.WindowManager.LayoutParams wla = dialog.getWindow().getAttributes();
		float[] dm1 = AppUtil.getScreenSize(context);
		int width = (int) (dm1[0] - 20);
		wla.width = width;
		wla.height = -2;
		dialog.getWindow().setAttributes(wla);
		dialog.show();
	}
	/**
	 * Shows a caller-built CheckListAdapter with every row measured so the list is fully tall.
	 * Confirm passes only from1 and from2, so any selection must be read from the adapter the
	 * caller kept.
	 */
	public final void showAdapterListDialog(CheckListAdapter yybadp, String str,final int from1, final int from2) {
		View v = LayoutInflater.from(context).inflate(R.layout.ui_getliebiao, null);
		ListView sele_list = (ListView)v.findViewById(R.id.sele_list);
		sele_list.setDividerHeight(-2);
		sele_list.setAdapter(yybadp);
		int totalHeight = 0;
		for (int i = 0; i < yybadp.getCount(); i++) {
			View listitem = yybadp.getView(i, null, sele_list);
			try {
				listitem.measure(0, 0);
			}catch(Exception e) {}
			totalHeight += listitem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = sele_list.getLayoutParams();
		params.height = totalHeight + (sele_list.getDividerHeight() * yybadp.getCount());
		sele_list.setLayoutParams(params);
		final Dialog dialog = new Dialog(context, R.style.mmm);
		Button queding = (Button)v.findViewById(R.id.queding);
		Button quxiao = (Button)v.findViewById(R.id.quxiao);
		TextView bt = (TextView)v.findViewById(R.id.sele_bt);
		bt.setText(str);
		queding.setOnClickListener(new CloseAfterSelectListener(this, from1, from2, dialog));
		quxiao.setOnClickListener(new DismissDialogClick(this, dialog));
		dialog.setContentView(v);
		android.view.WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
		float[] dm = AppUtil.getScreenSize(context);
		wl.width = (int) (dm[0] -20);
		wl.height = -2;
		dialog.getWindow().setAttributes(wl);
		dialog.show();
	}
	/**
	 * Single-choice list of the value stored under key in each map of serverSchoolList; a map
	 * without that key adds a null entry. Confirm sends nameArray with from, so list positions are
	 * expected to line up with nameArray.
	 */
	public final void showMappedListDialog(final String[] nameArray, ArrayList<HashMap<String, String>> serverSchoolList, 
			String key, String str, String str1, String str2,final int from) {
		View v = LayoutInflater.from(context).inflate(R.layout.ui_getliebiao, null);
		ListView sele_list = (ListView)v.findViewById(R.id.sele_list);
		sele_list.setDividerHeight(-2);
		ArrayList<String> arrayList = new ArrayList<String>();
		if (serverSchoolList != null) {
			for (int i = 0; i < serverSchoolList.size(); i++) {
				String sn = serverSchoolList.get(i).get(key);
				arrayList.add(sn);
			}
		}		
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_single_choice, arrayList);
		sele_list.setAdapter(adapter); 		
		final Dialog dialog = new Dialog(context, R.style.mmm);
		Button queding = (Button)v.findViewById(R.id.queding);
		Button quxiao = (Button)v.findViewById(R.id.quxiao);
		TextView bt = (TextView)v.findViewById(R.id.sele_bt);
		bt.setText(str);
		queding.setText(str1);
		quxiao.setText(str2);
		// seekValue is reset to 0 at the same time row 0 is checked, and the item listener
		// receives the list.
		seekValue = 0;
		sele_list.setDividerHeight(1);
		sele_list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		sele_list.setItemChecked(0, true);
		sele_list.setOnItemClickListener(new ListSelectListener(this, sele_list));
		queding.setOnClickListener(new ArraySendClick(this, from, nameArray, dialog));
		quxiao.setOnClickListener(new DialogDismissListener2(this, dialog));
		dialog.setContentView(v);
		android.view.WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
		float[] dm = AppUtil.getScreenSize(context);
		wl.width = (int) (dm[0] - 20);
		// Unlike the other dialogs, the height is fixed to the second value from
		// AppUtil.getScreenSize minus 80 pixels, so a long list scrolls inside it.
		wl.height = (int) (dm[1] - 80);
		dialog.getWindow().setAttributes(wl);
		dialog.show();
	}
	/**
	 * Grid of face images from the application's cached list, capped at 100 entries. Images that
	 * fail to load are skipped and take no slot. The dialog closes on an outside touch.
	 */
	public final void showFaceDialog(int fromx, int y) {
		Dialog dialog = new Dialog(context, R.style.dhk);
		View v = LayoutInflater.from(context).inflate(R.layout.face, null);
		LinearLayout main = (LinearLayout)v.findViewById(R.id.facex);
		LinearLayout linearLayout = new LinearLayout(context);
		ArrayList<HashMap<String, String>> list1 = application.getCachedList();
		if (list1 != null) {
			// The first row is added only when the list exists; a null list leaves the face
			// container empty.
			main.addView(linearLayout);		
			int i1 = 0;
			int i2 = list1.size();
			if (i2 > 100)
				i2 = 100;
			for (int i = 0; i < i2; i++) {
				Bitmap bitmap = AppUtil.loadFaceImage(list1.get(i).get("mtp"), context);
				if (bitmap != null) {
					i1++;
					// six images per row
					if (i1 > 6) {
						linearLayout = new LinearLayout(context);
						main.addView(linearLayout);
						// The counter restarts at 1 because the image about to be added is the
						// first of the new row; for example, the seventh loaded image opens row
						// two.
						i1 = 1;
					}
					ImageView imageview = new ImageView(context);
					imageview.setPadding(5, 5, 5, 5);
					imageview.setImageBitmap(bitmap);				
					linearLayout.addView(imageview);
					// The index passed is the position in the cached list, not the position in the
					// grid, so skipped images leave gaps between indices.
					imageview.setOnClickListener(new SpanSendClick(this, bitmap, i, fromx, y, dialog));
				}
			}
		}
		dialog.setContentView(v);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
	
	/**
	 * Short-duration toast built from the stored context.
	 */
	public final void showToast(String str) { //土司
    	Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
	}
	/**
	 * Sends str to num through the default SmsManager with no sent or delivery intents, so no
	 * delivery result comes back here; the app needs the SEND_SMS permission.
	 */
	public final void sendSms(String str, String num) { //短信
		SmsManager.getDefault().sendTextMessage(num, null, str, null, null);
	}
	/**
	 * Writes a debug-level log line.
	 */
	public final void log(String tag, String str) {
		Log.d(tag, str);
	}
    /**
     * Plain alert whose message sits in a custom TextView. Its "返回" button has no listener, so
     * clicking it only closes the alert.
     */
    public final void showAlertDialog(String title, String msg) { 
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        TextView messageView = new TextView(context);
        messageView.setText(msg);
        builder.setView(messageView);
        builder.setNegativeButton("返回", null) ;
        builder.show();
    }	
}
