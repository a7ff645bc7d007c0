/*
 * Builds and shows the school picker. show2 inflates getmoreselect, fills the first spinner from
 * AppUtil.getProvinceList, restores the last saved choice from dbHelper, wires the cascading
 * spinner, refresh, confirm and cancel listeners, and shows the dialog. Those listeners and
 * SchoolHandler read and write the package-private widgets, lists, mode and level directly, so
 * show2 must run before any of them fire. A separate loading window, opened by showLoading and
 * closed by hideLoading, covers downloads.
 */
package app.album;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

@SuppressWarnings("ALL")
public final class SchoolDialog
{
	// 组件
	EditText schoolInput;
	RadioButton levelUniversity;
	RadioButton levelMiddle;
	EditText classInput;
	LinearLayout selectLayout;
	LinearLayout addLayout;
	RadioButton sexMale;
	private RadioButton sexFemale;
	AppDatabaseHelper dbHelper;
	private LinearLayout addClassLayout;
	TextView updateTime;

	// 组件，下拉列表
	private ArrayList identities;
	ArrayList districts;
	/**
	 * The selection listeners fill cities and schools, not this class; the restore in show2 reads
	 * them right after calling those listeners.
	 */
	ArrayList cities;
	ArrayList schools;
	ArrayAdapter schoolAdapter;
	Spinner identitySpinner;
	Spinner citySpinner;
	Spinner districtSpinner;
	Spinner schoolSpinner;

	// 加载相关变量
	Handler handler = new SchoolHandler(this);
	sjwapp app;
	HttpClient httpClient;

	// 对话框
	Context context;
	Dialog dialog;
	private Dialog loadingDialog;

	// 数据
	int type;
	String[] items;
	/**
	 * A mode of "1" means the school comes from schoolSpinner; any other value makes
	 * SchoolConfirmListener read schoolInput. Both show2 and SchoolHandler reset it to "1".
	 */
	String mode;
	String level;
	/**
	 * When true, SchoolHandler stamps and stores the refresh time as the loading window closes.
	 * This class never sets it.
	 */
	boolean autoSave = false;

	public SchoolDialog(Context context, int type, sjwapp app, AppDatabaseHelper helper)
	{
		// 初始化
		this.context = context;
		this.type = type;

		// 初始化助手
		dbHelper = helper;

		this.app = app;

		httpClient = new HttpClient(context);
	}

	// 关闭等待对话框
	public final void hideLoading()
	{
		// loadingDialog is null until showLoading has run, so calling hideLoading before then does
		// nothing.
		if (loadingDialog == null) return;
		if (loadingDialog.isShowing()) loadingDialog.dismiss();
	}

	// 显示学校选择对话框；kind 为调用方请求的选择框种类，本类只有学校选择这一种，回复仍按构造时的 type 发出
	public final void showSchoolPicker(String kind, String title, String sketchy, String detail, String okButton, int what, int commandType)
	{
		show2(title, sketchy, detail, okButton, what, commandType);
	}

	// 显示学校选择对话框
	public final void show2(String title, String sketchy, String detail, String okButton, int what, int commandType)
	{
		// 默认选择模式
		mode = "1";

		// 加载getmoreselect文件
		View w = LayoutInflater.from(context).inflate(R.layout.getmoreselect, null);

		// 获取界面控件
		TextView sketchyTextView = w.findViewById(R.id.zbt1);
		TextView detailTextView = w.findViewById(R.id.zbt2);
		TextView titleView = w.findViewById(R.id.dialog_title);
		updateTime = w.findViewById(R.id.sch_shuaxinsj);

		// 读取时间
		String time = dbHelper.getConfigValue(AppUtil.KEY_REFRESH_TIME);
		// A stored "0" means no refresh has been recorded, so the label is left blank.
		if (time.equals("0")) updateTime.setText(""); else updateTime.setText(time);
		titleView.setText(title);
		sketchyTextView.setText(sketchy);
		detailTextView.setText(detail);

		// 创建对话框的实例
		dialog = new Dialog(context, R.style.mmm);

		// 获取界面控件
		levelUniversity = w.findViewById(R.id.ui_see1);
		levelMiddle = w.findViewById(R.id.ui_see2);
		// The sex comes from app.infoMap key p11 and defaults to "男". Only its first character is
		// compared, so "男性" also checks the male radio.
		String sex = ((String) app.infoMap.get("p11"));
		if (sex == null) sex = "男";
		sex = sex.substring(0, 1);
		sexMale = w.findViewById(R.id.ui_xsex1);
		sexFemale = w.findViewById(R.id.ui_xsex2);
		if (sex.equals("男")) sexMale.setChecked(true); else sexFemale.setChecked(true);
		schoolInput = w.findViewById(R.id.addsch_edit);
		identitySpinner = w.findViewById(R.id.spin_shenfen);
		citySpinner = w.findViewById(R.id.spin_city);
		districtSpinner = w.findViewById(R.id.spin_diqu);
		schoolSpinner = w.findViewById(R.id.spin_ed1);
		classInput = w.findViewById(R.id.ed2);
		selectLayout = w.findViewById(R.id.selesch);
		addLayout = w.findViewById(R.id.addsch);
		addClassLayout = w.findViewById(R.id.addclass);
		addClassLayout.setVisibility(View.GONE);
		LinearLayout sexLayout = w.findViewById(R.id.setmysex);
		sexLayout.setVisibility(View.VISIBLE);

		// 按键监听器
		dialog.setOnKeyListener(new BlockKeyListener(this));

		// 监听
		SearchClickListener levelListener = new SearchClickListener(this);
		levelUniversity.setOnClickListener(levelListener);
		levelMiddle.setOnClickListener(levelListener);

		// 下拉列表
		identities = AppUtil.getProvinceList(app.hometown, context);
		ArrayAdapter identityAdapter = new ArrayAdapter(context, android.R.layout.simple_spinner_item, identities);
		identityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		identitySpinner.setAdapter(identityAdapter);

		// 读取已保存的学校设置。监听器挂上之前恢复：每级列表由其监听器的逻辑当场填好，
		// 之后的布局也就没有选择通知来重置下一级
		String tempStr = dbHelper.getConfigValue(AppUtil.KEY_PREFIX + "ui_shezhixuexiao");
		// A missing value becomes "0", which splits into one part and skips the restore.
		if (tempStr == null) tempStr = "0";

		// 获取学校相关信息
		String[] school = tempStr.split("-");

		if (school.length == 4)
		{
			// 设置身份
			{
				// indexOf returns -1 for a name that is no longer listed. The selection is then
				// left as it is, but the listener still runs with -1.
				int profileVal = identities.indexOf(school[0]);
				if (profileVal >= 0) identitySpinner.setSelection(profileVal, true);
				new ProvinceSelectListener(this).onItemSelected(identitySpinner, null, profileVal, 0);
			}

			// 设置城市
			{
				int cityVal = cities.indexOf(school[1]);
				if (cityVal >= 0) citySpinner.setSelection(cityVal, true);
				new CitySelectListener(this).onItemSelected(citySpinner, null, cityVal, 0);
			}

			// 设置地区
			{
				int districtVal = districts.indexOf(school[2]);
				if (districtVal >= 0) districtSpinner.setSelection(districtVal, true);
				new SearchSpinnerListener(this).onItemSelected(districtSpinner, null, districtVal, 0);
			}

			// 设置学校
			{
				// The school list is the last level, so no listener call follows, and an unknown
				// name leaves the selection unchanged.
				int schoolVal = schools.indexOf(school[3]);
				if (schoolVal >= 0) schoolSpinner.setSelection(schoolVal, true);
			}
		}

		identitySpinner.setOnItemSelectedListener(new ProvinceSelectListener(this));
		citySpinner.setOnItemSelectedListener(new CitySelectListener(this));
		districtSpinner.setOnItemSelectedListener(new SearchSpinnerListener(this));
		schoolSpinner.setOnItemSelectedListener(new SchoolSelectListener(this));

		// 刷新
		Button updateBtn = w.findViewById(R.id.update);
		updateBtn.setOnClickListener(new RefreshClickListener(this));

		// 获取界面控件
		Button okBtn = w.findViewById(R.id.queding);
		okBtn.setText(okButton);
		Button cancelBtn = w.findViewById(R.id.quxiao);

		// 绑定点击事件
		okBtn.setOnClickListener(new SchoolConfirmListener(this, what, commandType));
		cancelBtn.setOnClickListener(new SchoolCancelListener(this));

		// 设定窗口参数
		dialog.setContentView(w);
		android.view.WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.width = (int) (AppUtil.getScreenSize(context)[0] - 20F);
		params.height = -2;
		dialog.getWindow().setAttributes(params);
		dialog.show();
	}

	// 等待对话框
	public final void showLoading()
	{
		// 显示数据下载状态
		Toast.makeText(context, "数据下载中，请稍后", Toast.LENGTH_LONG).show();

		// 前端等待代码片段，不占用参数
		View w = LayoutInflater.from(context).inflate(R.layout.dhk_bar, null);

		// 创建等待弹窗
		loadingDialog = new Dialog(context, R.style.mmm);

		// 设定整个弹窗的属性
		loadingDialog.setContentView(w);
		android.view.WindowManager.LayoutParams params = loadingDialog.getWindow().getAttributes();
		params.width = -2;
		params.height = -2;
		loadingDialog.getWindow().setAttributes(params);

		// 按键监听器
		loadingDialog.setOnKeyListener(new LoadingKeyListener(this));

		// 显示
		loadingDialog.show();
	}
}
