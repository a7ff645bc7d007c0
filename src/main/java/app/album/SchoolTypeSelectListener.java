/*
 * Switches between two layouts based on the type spinner's text. The fixed add-school label shows
 * the add-school layout, sets pickFlag to "2" and shows a toast through the owner. Any other item
 * shows the form layout and sets pickFlag to "1".
 */
package app.album;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;

final class SchoolTypeSelectListener implements
		AdapterView.OnItemSelectedListener {
	final DialogHelper owner;
	private final Spinner typeSpinner;
	private final LinearLayout formLayout;
	private final LinearLayout addSchoolLayout;

	SchoolTypeSelectListener(DialogHelper owner, Spinner typeSpinner,
			LinearLayout formLayout, LinearLayout addSchoolLayout) {
		this.owner = owner;
		this.typeSpinner = typeSpinner;
		this.formLayout = formLayout;
		this.addSchoolLayout = addSchoolLayout;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {

		// The match is exact string equality with the label, so any change to the spinner's item
		// text must be copied here.
		if (this.typeSpinner.getSelectedItem().toString()
				.equals("我的母校不在本列表-增加学校")) {
			this.formLayout.setVisibility(View.GONE);
			this.addSchoolLayout.setVisibility(View.VISIBLE);

			owner.pickFlag = "2";
			owner.showToast("数据下载中，请稍后");
		} else {
			this.formLayout.setVisibility(View.VISIBLE);
			this.addSchoolLayout.setVisibility(View.GONE);

			owner.pickFlag = "1";
		}
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
