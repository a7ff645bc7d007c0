/*
 * Shows one contact taken from the application's shared mapA: a name and a dial button labelled
 * with the phone number. When the contact key from "p23" is longer than two characters, it also
 * shows extra details and a loaded avatar; otherwise it shows a fixed notice and the default
 * photo. The buttons and the info text each hand this activity to a separate listener class.
 * promptSetPhoneNumber lets other classes open a radio dialog through this activity's
 * DialogHelper.
 */
package app.album;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;

public class mhd_new_txl_xx extends Activity {
	sjwapp app;
	Context context;
	DialogHelper dialogHelper;
	AppDatabaseHelper db_ud;
	HttpClient http;
	LoadingDialog pd;

	HashMap mapA;
	TextView txt;
	private TextView txt_ddmsg;
	private Bitmap avatar;

	// Asks the user to set a phone number before this feature can be used.
	static void promptSetPhoneNumber(mhd_new_txl_xx activity) {
		activity.dialogHelper.showRadioSelectDialog("\u8981\u6d41\u7545\u5730\u4f7f\u7528\u672c\u529f\u80fd,\u5fc5\u987b\u5148\u8bbe\u7f6e\u7535\u8bdd\u53f7\u7801",
				"\u6240\u6709\u4eba", "\u597d\u53cb\u5f55", "\u901a\u8baf\u5f55", "\u8bbe\u7f6e\u53f7\u7801",
				"\u6682\u4e0d\u8bbe\u7f6e", AppUtil.MSG_DIALOG_RESULT, 1, "");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mhd_txl_xx);
		app = (sjwapp) this.getApplication();
		this.myKey = (String) app.infoMap.get("p23");

		mapA = app.mapA;

		this.context = this;
		dialogHelper = new DialogHelper(context, AppUtil.modeContactDetail,app);

		db_ud = new AppDatabaseHelper(context, AppUtil.userDbName);
		http = new HttpClient(this.context);
		pd = new LoadingDialog(this.context);

		Button backButton = (Button) this.findViewById(R.id.txl_fh_xx);
		backButton.setOnClickListener(new FinishClickListener(this));
		TextView nameView = (TextView) this.findViewById(R.id.txl_na);
		txt = (TextView) this.findViewById(R.id.txl_qm);
		txt_ddmsg = (TextView) this.findViewById(R.id.txl_ddmsg);
		ImageView iv_tx = (ImageView) this.findViewById(R.id.txl_tx);
		Button btn_dh = (Button) this.findViewById(R.id.txl_bddh);
		Button btn_sendmsg = (Button) this.findViewById(R.id.txl_send);
		Button btn_voice = (Button) this.findViewById(R.id.txl_voice);
		Button btn_yq = (Button) this.findViewById(R.id.txl_yq);
		// "p23" must be present in mapA, since userKey is used below without a null check.
		this.name = (String) mapA.get("p25");
		this.userKey = (String) mapA.get("p23");
		this.phone = (String) mapA.get("p21");
		// A key of "1" becomes "0", which then takes the non-member branch below because its
		// length is 1.
		if(this.userKey.equals("1")){
			this.userKey = "0";
		}

		nameView.setText(this.name);
		// Keys of three or more characters select the detailed view; shorter ones hide the second
		// info line.
		if (this.userKey.length() > 2) {
			txt.setText("DD:"+(String) mapA.get("p9"));
			txt_ddmsg.setText("DD\u53f7:"+this.userKey);
			Bitmap bm = AppUtil.loadAvatar((String) mapA.get("p1"),
					mhd_new_txl_xx.this.context);
			if (bm == null) {
				bm = app.photoBitmap;
			}
			if (bm != null) {
				iv_tx.setImageBitmap(bm);
			}
		} else {
			txt_ddmsg.setVisibility(View.GONE);
			txt.setText("\u8be5\u7528\u6237\u8fd8\u4e0d\u662f\u4f1a\u5458");
			Bitmap bm = app.photoBitmap;
			if(bm != null){
				iv_tx.setImageBitmap(bm);
			}
		}
		
		txt.setOnClickListener(new AddFriendClickListener(this));

		if (avatar != null) {
			iv_tx.setImageBitmap(avatar);
		}

		// A missing phone shows up as "null" in the label through string concatenation.
		btn_dh.setText("\u62e8\u6253\u7535\u8bdd--" + this.phone);
		btn_dh.setOnClickListener(new DialClickListener(this));
		btn_sendmsg.setOnClickListener(new SmsClickListener(this));
		btn_voice.setOnClickListener(new ChatClickListener2(this));
		btn_yq.setOnClickListener(new GroupFeatureClickListener(this));
				
	}
	
	/**
	 * Created with the instance, so it exists before onCreate runs.
	 */
	public Handler handler = new ChatInfoHandler( this );
	 String name;
	 String phone;
	 String userKey;
	 String myKey;
	 
	
};
