/*
 * Edits one profile field of the logged-in user, chosen by the "bt" label and the "hashbt" key
 * into the shared infoMap of sjwapp. onCreate sets up one of two modes. Photo mode (flag 3, also
 * the default) offers camera, gallery and built-in picture buttons. Text mode prefills the current
 * value and, for a few labels, keeps a fixed list of choices in options. Picture results pass
 * through onActivityResult, where each source hands its image to a square crop sized by the seek
 * bar, and the cropped result replaces photoBitmap. submitModify stores the chosen visibility and
 * starts ModifyContentThread; labelToCode turns a label into its numeric field code.
 */
package app.album;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;

public class sjw_xiugai extends Activity {
	TextView titleText;
	private Button sendToMailButton, sendMsgButton;
	EditText contentEdit;
	private ImageView photoView;
	/**
	 * hashKey is the infoMap key of the edited field; submitModify writes its visibility under
	 * hashKey + "s1".
	 */
	String hashKey, typeLabel;
	private int userLevel;
	RadioButton seeOption1, seeOption2, seeOption3;
	private LinearLayout photoLayout, pickLayout;
	private RadioGroup seeGroup;
	private TextView hintText;
	/**
	 * Fixed choices for the current label, or null when the label takes free text.
	 */
	String options[];
	/**
	 * 3 selects photo mode and is also the value when the intent has no "flag" extra; any other
	 * value selects text mode.
	 */
	int flag;
	private View.OnLongClickListener longClickListener = new ClearLongClickListener(this);
	private SeekBar resolutionBar;
	/**
	 * Crop output sizes in pixels, indexed by the seek bar position.
	 */
	int[] resolutionValues;
	/**
	 * onCreate sets outputHeight equal to outputWidth, so the crop is square.
	 */
	int outputWidth;
	int outputHeight;
	InputMethodManager inputManager;
	Bitmap photoBitmap;
	Context context;
	sjwapp appState;
	private View.OnClickListener clickListener = new ClearClickListener(this);
	DialogHelper toastHelper;
	AppDatabaseHelper dataStore;
	HttpClient cacheHelper;
	/**
	 * seeValue is the visibility code written by submitModify; userNumber is the "p23" entry of
	 * infoMap.
	 */
	String seeValue, userNumber;
	public Handler handler = new EditHandler(this);
	
	// Maps a profile field label to its numeric field code.
	public static String labelToCode(String msg){
		// Any label not listed returns "0". Each label appears once, so at most one test matches;
		// for example "年龄" gives "3".
		String result = "0";
		if (msg.equals("呢称")) result = "1";
		if (msg.equals("性别")) result = "2";
		if (msg.equals("年龄")) result = "3";
		if (msg.equals("家乡")) result = "4";
		if (msg.equals("大学")) result = "5";
		if (msg.equals("自我介绍")) result = "6";
		if (msg.equals("手机号码")) result = "7";
		if (msg.equals("小学")) result = "8";
		if (msg.equals("邮箱")) result = "9";
		if (msg.equals("喜欢的运动")) result = "10";
		if (msg.equals("爱好")) result = "11";
		if (msg.equals("兴趣对象")) result = "12";
		if (msg.equals("血型")) result = "13";
		if (msg.equals("居住地")) result = "14";
		if (msg.equals("中学")) result = "15";
		if (msg.equals("签名")) result = "16";
		if (msg.equals("单位")) result = "17";
		if (msg.equals("密码")) result = "18";
		if (msg.equals("姓名")) result = "19";
		return result;
	}
	
	static void submitModify(sjw_xiugai activity, int mode) {
		// Mode 2 (the verified password change) copies the new password into appState.password.
		if (mode == 2) activity.appState.password = activity.contentEdit.getText().toString();
		// Options 1 to 3 map to codes "3", "2" and "1"; with none checked, seeValue keeps whatever
		// it held before.
		if (activity.seeOption1.isChecked()) activity.seeValue = "3";
		if (activity.seeOption2.isChecked()) activity.seeValue = "2";
		if (activity.seeOption3.isChecked()) activity.seeValue = "1";
		// Field "p17" always gets "0", overriding the radio choice.
		if (activity.hashKey.equals("p17")) activity.seeValue = "0";
		// The entry is written before the thread is started, so it is visible to that thread; for
		// hashKey "p4" the entry key is "p4s1".
		activity.appState.infoMap.put(activity.hashKey + "s1", activity.seeValue);
		new ModifyContentThread(activity).start();
		activity.toastHelper.showToast("修改请求已提交");
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if (requestCode == AppUtil.REQUEST_CROP && resultCode == RESULT_OK) {
				// The crop result is decoded by AppUtil.decodeIntentBitmap and becomes both the
				// shown image and the kept photoBitmap.
				photoBitmap = AppUtil.decodeIntentBitmap(data, context);
				photoView.setImageBitmap(photoBitmap);
			}
			if (requestCode == 1) {
				// Gallery pick: the chosen image's Uri comes in the result data; without one
				// nothing is cropped.
				Uri tempUri = data.getData();
				if (tempUri != null) {
					Intent cropIntent = AppUtil.cropIntent(tempUri, outputWidth, outputHeight);
					startActivityForResult(cropIntent, AppUtil.REQUEST_CROP);
				}
			}
			if (requestCode == 0) {
				// Camera: the picture is read from the fixed file PHOTO_FILE_NAME under
				// appState.hometown, not from the result data.
				Uri tempUri = Uri.fromFile(new File(appState.hometown, AppUtil.PHOTO_FILE_NAME));
				if (tempUri != null) {
					Intent cropIntent = AppUtil.cropIntent(tempUri, outputWidth, outputHeight);
					startActivityForResult(cropIntent, AppUtil.REQUEST_CROP);
				}
			}
			// A built-in picture from sjw_sysimage comes back by name in "pa" and is cropped the same
			// way from its stored file.
			if (requestCode == AppUtil.REQ_PICK_IMAGE) {
				Uri tempUri = Uri.fromFile(new File(appState.hometown + "/" + AppUtil.imageDir, data.getStringExtra("pa")));
				startActivityForResult(AppUtil.cropIntent(tempUri, outputWidth, outputHeight), AppUtil.REQUEST_CROP);
			}
			if (requestCode == AppUtil.REQUEST_DATA) {
				byte[] bitmapBytes = data.getByteArrayExtra("data");
				// The raw image bytes are written to the app's Downloads folder; a returned "0"
				// means there is no file to crop, so the step stops there.
				String fileName = AppUtil.saveBytes(bitmapBytes, getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).toString());
				if (!fileName.equals("0")) {
					Uri tempUri = Uri.fromFile(new File(fileName));
					if (tempUri != null) {
						Intent cropIntent = AppUtil.cropIntent(tempUri, outputWidth, outputHeight);
						startActivityForResult(cropIntent, AppUtil.REQUEST_CROP);
					}
				}
			}
		}
		// Reached for every result, including cancelled ones.
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify);
		// appState must be set before DialogHelper and the infoMap lookups below use it.
		appState = ((sjwapp) this.getApplication());
		userLevel = AppUtil.USER_TYPE;
		context = this;
		toastHelper = new DialogHelper(context, userLevel, appState);
		dataStore = new AppDatabaseHelper(context, AppUtil.DB_NAME);
		userNumber = (String) appState.infoMap.get("p23");
		cacheHelper = new HttpClient(context);
		inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		sendToMailButton = (Button) findViewById(R.id.xg_sm);
		sendMsgButton = (Button) findViewById(R.id.sendmsg);
		seeGroup = (RadioGroup) findViewById(R.id.xg_see);
		hintText = (TextView) findViewById(R.id.pysm);
		contentEdit = (EditText) findViewById(R.id.xg_edit);
		photoView = (ImageView) findViewById(R.id.xg_photo);
		photoLayout = (LinearLayout) findViewById(R.id.getppp);
		pickLayout = (LinearLayout) findViewById(R.id.xjxc);
		seeOption1 = (RadioButton) findViewById(R.id.see1);
		seeOption2 = (RadioButton) findViewById(R.id.see2);
		seeOption3 = (RadioButton) findViewById(R.id.see3);
		Intent intent = getIntent();
		flag = intent.getIntExtra("flag", 3);
		typeLabel = intent.getStringExtra("bt");
		// Callers must pass "bt": getStringExtra gives null when it is missing. The password label
		// shows both send buttons and hides seeGroup; every other label hides the two buttons.
		if (typeLabel.equals("密码")) {
			sendToMailButton.setText("发送到邮箱");
			sendMsgButton.setVisibility(View.VISIBLE);
			seeGroup.setVisibility(View.GONE);
			sendToMailButton.setOnClickListener(new SendEmailPasswordClickListener(this));
			sendMsgButton.setOnClickListener(new SendSmsPasswordClickListener(this));
		} else {
			sendToMailButton.setVisibility(View.GONE);
			sendMsgButton.setVisibility(View.GONE);
		}
		hashKey = intent.getStringExtra("hashbt");
		String temp;
		if (flag == 3) {
			contentEdit.setVisibility(View.GONE);
			photoLayout.setVisibility(View.VISIBLE);
			pickLayout.setVisibility(View.VISIBLE);
			// Photo mode: the infoMap value names a stored bitmap. A missing entry becomes "0",
			// and if nothing loads, the def drawable is shown.
			temp = (String) appState.infoMap.get(hashKey);
			if (temp == null) temp = "0";
			photoBitmap = AppUtil.loadBitmap(temp, context);
			if (photoBitmap == null) photoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.def);
			photoView.setImageBitmap(photoBitmap);
		} else {
			contentEdit.setVisibility(View.VISIBLE);
			photoLayout.setVisibility(View.GONE);
			pickLayout.setVisibility(View.GONE);
			// The password field starts empty instead of showing the stored value.
			if (typeLabel.equals("密码")) contentEdit.setText("");
			else contentEdit.setText((String) appState.getInfoMap().get(hashKey));
			
			String[] genderLabels = null;
			if (typeLabel.equals("性别")) {
				genderLabels = new String[] {"男性", "女性"};
			}
			if (typeLabel.equals("兴趣对象")) {
				genderLabels = new String[] {"男性", "女性"};
			}
			if (typeLabel.equals("年龄")) {
				// Ages run from 15 to 64: index i holds i + 15, so index 0 is "15" and index 49 is
				// "64".
				genderLabels = new String[50];
				for (int i = 0; i < 50; i++) {
					genderLabels[i] = String.valueOf(i + 15);
				}
			}
			String[] bloodOptions = null;
			if (typeLabel.equals("血型")) {
				bloodOptions = new String[] {"A型", "B型", "AB型", "O型", "其他型"};
				genderLabels = bloodOptions;
			}
			// Labels other than the four handled above leave options null.
			options = genderLabels;
			contentEdit.setOnClickListener(clickListener);
			contentEdit.setOnLongClickListener(longClickListener);
		}
		hintText.setText(typeLabel);
		resolutionBar = (SeekBar) findViewById(R.id.find_seek);
		titleText = (TextView) findViewById(R.id.set_title);
		// Thirteen sizes from 150 to 750 in steps of 50; setMax(12) lets the bar reach every
		// index.
		resolutionValues = new int[] {150, 200, 250, 300, 350, 400, 450, 500, 550, 600, 650, 700, 750};
		resolutionBar.setMax(resolutionValues.length - 1);
		// Index 4 holds 350, so the first crop is 350x350 and the title shows that size.
		resolutionBar.setProgress(4);
		outputWidth = resolutionValues[resolutionBar.getProgress()];
		outputHeight = outputWidth;
		titleText.setText("当前图片输出分辨率：" + String.valueOf(outputWidth) + "x" + String.valueOf(outputHeight));
		resolutionBar.setOnSeekBarChangeListener(new ResolutionSeekListener(this));
		((Button) findViewById(R.id.xg_xj)).setOnClickListener(new CameraClickListener(this));
		((Button) findViewById(R.id.xg_xc)).setOnClickListener(new GalleryClickListener(this));
		((Button) findViewById(R.id.xg_system)).setOnClickListener(new PickImageClickListener(this));
		((Button) findViewById(R.id.xg_fanhui)).setOnClickListener(new FinishClickListener2(this));
		((Button) findViewById(R.id.xg_xiugai)).setOnClickListener(new SubmitClickListener(this));
	}
}
