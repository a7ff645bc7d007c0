/*
 * When the school spinner's selection changes, loads the second-level list for it into the course
 * spinner. If preset values are given, it restores a saved course position. The preset layout
 * matches the settings array built by SubmitSettingsListener, where index 4 is the first spinner's
 * position and index 5 is the second's.
 */
package app.album;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;

final class SchoolSpinnerSelectListener implements
		AdapterView.OnItemSelectedListener {
	final DialogHelper owner;
	private final Spinner schoolSpinner;
	private final Spinner courseSpinner;
	private final String[] presetValues;

	SchoolSpinnerSelectListener(DialogHelper owner, Spinner schoolSpinner,
			Spinner courseSpinner, String[] presetValues) {
		this.owner = owner;
		this.schoolSpinner = schoolSpinner;
		this.courseSpinner = courseSpinner;
		this.presetValues = presetValues;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {

		ArrayList<String> courseList = AppUtil.getSecondLevelList(this.schoolSpinner
				.getSelectedItem().toString(), owner.application.hometown,
				owner.context);
		ArrayAdapter<String> localArrayAdapter1 = new ArrayAdapter<String>(
				owner.context, android.R.layout.simple_spinner_item,
				courseList);
		localArrayAdapter1
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		this.courseSpinner.setAdapter(localArrayAdapter1);

		// At least six entries are required. For example, preset[4]="3" and preset[5]="2" select
		// course position 2, but only while the school spinner sits at position 3.
		if (this.presetValues != null && this.presetValues.length > 5) {
			String currentPos = String.valueOf(this.schoolSpinner
					.getSelectedItemPosition());
			if (this.presetValues[4].equals(currentPos)) {
				// preset[5] must be numeric, or Integer.valueOf throws NumberFormatException. It
				// should also be a valid index in the newly loaded list.
				int coursePos = Integer.valueOf(this.presetValues[5]);
				this.courseSpinner.setSelection(coursePos, true);
			}
		}
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
