/*
 * When a spinner item is selected, rebuilds the course spinner's options. If radioTwo is not
 * checked, the only option is a fixed label. Otherwise the options are the third-level list for
 * the selected school and the owner's hometown, with that same label appended at the end.
 */
package app.album;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.Spinner;

import java.util.ArrayList;

final class FilterSpinnerLoadListener implements
		AdapterView.OnItemSelectedListener {
	final DialogHelper owner;
	private final RadioButton radioOne;
	private final RadioButton radioTwo;
	private final Spinner schoolSpinner;
	private final Spinner courseSpinner;

	FilterSpinnerLoadListener(DialogHelper owner, RadioButton radioOne, RadioButton radioTwo,
			Spinner schoolSpinner, Spinner courseSpinner) {
		this.owner = owner;
		this.radioOne = radioOne;
		this.radioTwo = radioTwo;
		this.schoolSpinner = schoolSpinner;
		this.courseSpinner = courseSpinner;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {

		ArrayList<String> courseClasses = new ArrayList<String>();
		String ageStr = "1";
		if (this.radioOne.isChecked()) {
			ageStr = "1";
		}
		ageStr = "1";
		if (this.radioTwo.isChecked()) {
			ageStr = "2";
		}
		// ageStr is "2" only when radioTwo is checked, so every other state takes this
		// single-entry branch.
		if (ageStr.equals("1")) {
			courseClasses.add("不限");
		} else {
			// The school spinner must have a selection here. The fixed label is added to the
			// returned list itself, so it always ends up last; for example, ["A","B"] becomes
			// ["A","B", label].
			courseClasses = AppUtil.getThirdLevelList(this.schoolSpinner
					.getSelectedItem().toString(), owner.application.hometown,
					owner.context);
			courseClasses.add("不限");
		}
		ArrayAdapter<String> classAdapter = new ArrayAdapter<String>(
				owner.context, android.R.layout.simple_spinner_item,
				courseClasses);
		classAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		this.courseSpinner.setAdapter(classAdapter);
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
