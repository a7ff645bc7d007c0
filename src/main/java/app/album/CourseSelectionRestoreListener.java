/*
 * When the first spinner changes, fills the second spinner with AppUtil.getThirdLevelList for the
 * selected value and the owner's hometown. If savedValues holds a matching earlier choice, it
 * moves the second spinner back to that entry.
 */
package app.album;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;

final class CourseSelectionRestoreListener implements
		AdapterView.OnItemSelectedListener {
	final DialogHelper owner;
	private final Spinner firstSpinner;
	private final Spinner secondSpinner;
	private final String[] savedValues;

	CourseSelectionRestoreListener(DialogHelper owner, Spinner firstSpinner,
			Spinner secondSpinner, String[] packed) {
		this.owner = owner;
		this.firstSpinner = firstSpinner;
		this.secondSpinner = secondSpinner;
		this.savedValues = packed;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {

		String selectedValue = this.firstSpinner.getSelectedItem().toString();
		ArrayList<String> courseClasses = AppUtil.getThirdLevelList(selectedValue,
				owner.application.hometown, owner.context);

		ArrayAdapter<String> localArrayAdapter1 = new ArrayAdapter<String>(
				owner.context, android.R.layout.simple_spinner_item,
				courseClasses);
		localArrayAdapter1
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		this.secondSpinner.setAdapter(localArrayAdapter1);

		// Restoring needs exactly three saved values, with entry 1 equal to the current first
		// selection. For example, saved {"x","A","B"} with "A" selected and list ["C","B"] selects
		// position 1.
		if (this.savedValues != null
				&& this.savedValues.length == 3
				&& this.savedValues[1].equals(selectedValue)) {

			// If saved entry 2 is not in the list, or the list is empty, position 0 is selected.
			int targetPosition = 0;
			for (int i = 0; i < courseClasses.size(); i++) {

				if (this.savedValues[2].equals(courseClasses.get(i))) {
					targetPosition = i;
					break;
				}
			}

			this.secondSpinner.setSelection(targetPosition, true);
		}
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
