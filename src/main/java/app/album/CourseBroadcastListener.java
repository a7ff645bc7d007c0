/*
 * When a spinner item is selected, rebuilds the target spinner from owner.store.getSchoolNames,
 * using the selected school and grade and an age value from the radio buttons. If that local list
 * has fewer than two entries, it also sends a broadcast that asks for class data, carrying the
 * selected course and grade. In both cases the target spinner gets the local list. The first
 * layout is then shown, the second hidden, and pickFlag set to "1".
 */
package app.album;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;

import java.util.ArrayList;

final class CourseBroadcastListener implements
		AdapterView.OnItemSelectedListener {
	final DialogHelper owner;
	private final RadioButton radioOne;
	private final RadioButton radioTwo;
	private final Spinner schoolSpinner;
	private final Spinner gradeSpinner;
	private final Spinner courseSpinner;
	private final Spinner targetSpinner;
	private final LinearLayout firstLayout;
	private final LinearLayout secondLayout;

	CourseBroadcastListener(DialogHelper owner, RadioButton radioOne, RadioButton radioTwo,
			Spinner schoolSpinner, Spinner gradeSpinner,
			Spinner courseSpinner, Spinner targetSpinner,
			LinearLayout firstLayout, LinearLayout secondLayout) {
		this.owner = owner;
		this.radioOne = radioOne;
		this.radioTwo = radioTwo;
		this.schoolSpinner = schoolSpinner;
		this.gradeSpinner = gradeSpinner;
		this.courseSpinner = courseSpinner;
		this.targetSpinner = targetSpinner;
		this.firstLayout = firstLayout;
		this.secondLayout = secondLayout;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {

		String ageStr = "1";
		if (this.radioOne.isChecked()) {
			ageStr = "1";
		}
		ageStr = "1";
		// Only radioTwo affects the outcome: checked gives "2", anything else gives "1".
		if (this.radioTwo.isChecked()) {
			ageStr = "2";
		}
		ArrayList<String> classList = owner.store.getSchoolNames(
				this.schoolSpinner.getSelectedItem().toString(), ageStr, this.gradeSpinner
						.getSelectedItem().toString());

		// too few local entries: ask for the data by broadcast
		if (classList.size() < 2) {
			// The extra is a three-element array of the selected course text, the selected grade
			// text and a fixed "0". The course spinner must therefore have a selection whenever
			// the local list is short.
			String[] infoStr = new String[3];
			infoStr[0] = this.courseSpinner.getSelectedItem().toString();
			infoStr[1] = this.gradeSpinner.getSelectedItem().toString();
			infoStr[2] = "0";
			Intent intent = new Intent();
			intent.setAction(AppUtil.broadcastAction);
			intent.putExtra(AppUtil.extraCommandKey, AppUtil.classDataCommand);
			intent.putExtra(AppUtil.extraDataKey, infoStr);
			// sendBroadcast does not wait for a reply, so the code below still uses the short
			// local list. For example, with an empty list the target spinner is given no items.
			owner.context.sendBroadcast(intent);
		}
		ArrayAdapter<String> classAdapter = new ArrayAdapter<String>(
				owner.context, android.R.layout.simple_spinner_item,
				classList);
		classAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		this.targetSpinner.setAdapter(classAdapter);
		this.firstLayout.setVisibility(View.VISIBLE);
		this.secondLayout.setVisibility(View.GONE);

		// pickFlag is shared with the other listeners of the same owner; SchoolTypeSelectListener
		// sets it to "2" when the add-school layout is shown.
		owner.pickFlag = "1";
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
