/*
 * When a selection is made, reads the school spinner's current item and loads
 * AppUtil.getSecondLevelList for it and the owner's hometown. The result becomes the course
 * spinner's adapter.
 */
package app.album;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;

final class SchoolSpinnerLoadListener implements
		AdapterView.OnItemSelectedListener {
	final DialogHelper owner;
	private final Spinner schoolSpinner;
	private final Spinner courseSpinner;

	SchoolSpinnerLoadListener(DialogHelper owner, Spinner schoolSpinner,
			Spinner courseSpinner) {
		this.owner = owner;
		this.schoolSpinner = schoolSpinner;
		this.courseSpinner = courseSpinner;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {

		// The school spinner is read directly rather than through parent, so it must have a
		// selection when this runs.
		ArrayList<String> courseClasses = AppUtil.getSecondLevelList(schoolSpinner
				.getSelectedItem().toString(), owner.application.hometown,
				owner.context);
		ArrayAdapter<String> classAdapter = new ArrayAdapter<String>(
				owner.context, android.R.layout.simple_spinner_item,
				courseClasses);
		classAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		courseSpinner.setAdapter(classAdapter);
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
