/*
 * Collects the profile form into one eight-element string array and sends it as obj with the what,
 * arg1 and arg2 given at construction, then closes the dialog. The order is fixed: school, detail
 * text, helper.pickFlag, province, city, year, level, gender, so receivers read it by position.
 */
package app.album;

import android.app.Dialog;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

final class ProfileSubmitClick implements View.OnClickListener {
	final DialogHelper helper;
	private final int what;
	private final int arg1;
	private final int arg2;
	private final Spinner provinceSpinner;
	private final Spinner citySpinner;
	private final Spinner yearSpinner;
	private final RadioButton universityButton;
	private final RadioButton middleSchoolButton;
	private final RadioButton maleButton;
	private final Spinner schoolSpinner;
	private final EditText detailEdit;
	private final EditText schoolEdit;
	private final Dialog dialog;

	ProfileSubmitClick(DialogHelper helper, int what1, int arg11, int arg21, Spinner province1, Spinner city1, Spinner year1, RadioButton university1, RadioButton middleSchool1,
			RadioButton male1, Spinner school1, EditText detail1, EditText schoolText1, Dialog dialog1) {
		this.helper = helper;
		what = what1;
		arg1 = arg11;
		arg2 = arg21;
		provinceSpinner = province1;
		citySpinner = city1;
		yearSpinner = year1;
		universityButton = university1;
		middleSchoolButton = middleSchool1;
		maleButton = male1;
		schoolSpinner = school1;
		detailEdit = detail1;
		schoolEdit = schoolText1;
		dialog = dialog1;
	}

	@Override
	public final void onClick(View v) {
		Message msg = new Message();
		msg.what = what;
		msg.arg1 = arg1;
		msg.arg2 = arg2;
		// Each spinner needs a selected item here, because toString is called on the result
		// directly.
		String province = provinceSpinner.getSelectedItem().toString();
		String city = citySpinner.getSelectedItem().toString();
		String year = yearSpinner.getSelectedItem().toString();
		// level stays "1" when neither school button is checked; if both were checked the
		// middle-school value, assigned last, would win.
		String level = "1";
		if(universityButton.isChecked()) level = "大学";
		if(middleSchoolButton.isChecked()) level = "中学";
		// gender is "女性" unless the male button is checked, so an unchecked pair also sends "女性".
		String gender = "女性";
		if(maleButton.isChecked()) gender = "男性";
		// pickFlag must be non-null. In mode "1" the school comes from the spinner, otherwise
		// from the free-text field.
		if(helper.pickFlag.equals("1")){
			// Both branches fill the same eight slots and only index 0 differs, so a receiver can
			// read result[2] to learn which source filled result[0].
			String[] result = {schoolSpinner.getSelectedItem().toString(), detailEdit.getText().toString(), helper.pickFlag, province,city,year,level,gender};
			msg.obj = result;	
		}else{
			String[] result = {schoolEdit.getText().toString(), detailEdit.getText().toString(), helper.pickFlag, province,city,year,level,gender};
			msg.obj = result;	
		}
		AppUtil.sendMessage(msg, helper.context, helper.userType);
		dialog.dismiss();		
	}

}
