/*
 * On click, refills the course spinner from the school and grade chosen in two other spinners,
 * plus an age value taken from two radio buttons. The list comes from owner.store.getSchoolNames
 * and is wrapped in a standard spinner adapter. The first layout is then shown and the second
 * hidden, and the owner's pickFlag is set to "1", the same value SchoolTypeSelectListener sets
 * when its form layout is visible.
 */
package app.album;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;

import java.util.ArrayList;

final class ClassTypeSubmitListener implements View.OnClickListener {
	final DialogHelper owner;
	private final RadioButton radioOne;
	private final RadioButton radioTwo;
	private final Spinner schoolSpinner;
	private final Spinner gradeSpinner;
	private final Spinner courseSpinner;
	private final LinearLayout firstLayout;
	private final LinearLayout secondLayout;

	ClassTypeSubmitListener(DialogHelper owner, RadioButton radioOne, RadioButton radioTwo,
			Spinner schoolSpinner, Spinner gradeSpinner,
			Spinner courseSpinner, LinearLayout firstLayout,
			LinearLayout secondLayout) {
		this.owner = owner;
		this.radioOne = radioOne;
		this.radioTwo = radioTwo;
		this.schoolSpinner = schoolSpinner;
		this.gradeSpinner = gradeSpinner;
		this.courseSpinner = courseSpinner;
		this.firstLayout = firstLayout;
		this.secondLayout = secondLayout;
	}

	@Override
	public final void onClick(View arg0) {
		String ageStr = "1";
		if (this.radioOne.isChecked()) {
			ageStr = "1";
		}
		ageStr = "1";
		// The result is "2" when radioTwo is checked and "1" in every other case, including when
		// neither button is checked.
		if (this.radioTwo.isChecked()) {
			ageStr = "2";
		}
		// The school and grade spinners must each have a selection, since toString is called on
		// whatever getSelectedItem returns.
		ArrayList<String> classList = owner.store.getSchoolNames(
				this.schoolSpinner.getSelectedItem().toString(), ageStr, this.gradeSpinner
						.getSelectedItem().toString());

		ArrayAdapter<String> localArrayAdapter = new ArrayAdapter<String>(
				owner.context, android.R.layout.simple_spinner_item,
				classList);
		localArrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		this.courseSpinner.setAdapter(localArrayAdapter);

		this.firstLayout.setVisibility(View.VISIBLE);
		this.secondLayout.setVisibility(View.GONE);

		owner.pickFlag = "1";
	}
}
