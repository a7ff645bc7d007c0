/*
 * Builds the "more" page. Two buttons share one click listener, a two-row list is filled from
 * fixed texts, and dialog results come back through handler (NewhdHandler), which calls
 * startUpgrade or logout. NewhdItemClickListener matches rows by their text, so the texts added
 * here must equal the ones it compares.
 */
package app.album;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * The "more" page: software upgrade, logout, and the rows 我的积分 (recommend the app) and 帮助
 * (AboutDialog). Opened with extra "jf": "0" from the main screen, "我的积分" after recommending
 * the app, which opens the points part at once.
 */
public class sjw_newhd extends Activity
{
	private Context context;
	sjwapp app;
	DialogHelper toaster;
	AppDatabaseHelper prefs;
	AboutDialog about;
	Button setupButton;
	Button setTcButton;
	private ListView settingsList;
	NoticeListAdapter settingsAdapter;
	private View.OnClickListener clickListener = new ButtonClickListener(this);
	public Handler handler = new NewhdHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newhd);
		app = (sjwapp) this.getApplication();
		context = this;
		toaster = new DialogHelper(context, AppUtil.dialogMode, app);
		// Here the app database is used only for the auto-login setting.
		prefs = new AppDatabaseHelper(context, AppUtil.DB_NAME);
		about = new AboutDialog(context, AppUtil.dialogMode);
		setupButton = (Button) findViewById(R.id.newhd_sj);
		setTcButton = (Button) findViewById(R.id.newhd_tc);
		setupButton.setOnClickListener(clickListener);
		setTcButton.setOnClickListener(clickListener);
		settingsList = (ListView) findViewById(R.id.newhd_list);
		settingsAdapter = new NoticeListAdapter(context, AppUtil.dialogMode, app);
		ArrayList<String> rows = new ArrayList<String>();
		rows.add("我的积分");
		rows.add("帮助");
		settingsAdapter.setItems(rows);
		settingsList.setAdapter(settingsAdapter);
		settingsList.setOnItemClickListener(new NewhdItemClickListener(this));
		String jf = getIntent().getStringExtra("jf");
		// This check runs after the list is set up, so the recommend dialog opens over the
		// finished page. A missing extra is tolerated.
		if (jf != null && jf.equals("我的积分")) showPoints();
	}

	// 我的积分: points come from recommending the app, so the recommend dialog is shown
	final void showPoints()
	{
		toaster.showRecommendDialog("推荐好友加入，即可获得积分", "我正在使用本软件，推荐你也来使用");
	}

	// 软件升级: the service downloads this variant's APK when it receives ACTION_LOGOUT, as after
	// MainHandler's update prompt (LogoutBroadcastThread)
	final void startUpgrade()
	{
		Intent intent = new Intent();
		intent.setAction(AppUtil.ACTION_LOGOUT);
		intent.putExtra(AppUtil.EXTRA_REASON, AppUtil.LOGOUT_REASON);
		// The app id is carried as the only entry of the accounts extra.
		intent.putExtra(AppUtil.EXTRA_ACCOUNTS, new String[]{AppUtil.APP_ID});
		sendBroadcast(intent);
	}

	// 退出登录: nothing stored is deleted; the next start asks for the login again, and the main
	// screen, seeing loggedIn false when it resumes, stops the service's sync and closes
	final void logout()
	{
		prefs.setConfigValue(AppUtil.PREF_AUTO_LOGIN, "yes");
		// loggedIn is cleared before finish(), so it is already false when the screen below
		// resumes.
		app.loggedIn = false;
		finish();
	}
}
