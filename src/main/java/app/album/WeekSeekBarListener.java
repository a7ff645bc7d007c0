/*
 * Seek-bar listener identical in flow to DaySeekBarListener: progress indexes into values, the
 * result is stored in the owner's seekValue and the label shows prefix, ":", the value and suffix.
 */
package app.album;

import android.widget.SeekBar;
import android.widget.TextView;

final class WeekSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final DialogHelper owner;
	private final int[] values;
	private final TextView label;
	private final String prefix;
	private final String suffix;

	WeekSeekBarListener(DialogHelper owner, int[] values, TextView label,
			String prefix, String suffix) {
		this.owner = owner;
		this.values = values;
		this.label = label;
		this.prefix = prefix;
		this.suffix = suffix;
	}

	@Override
	public final void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {
		// values needs an entry for every reachable progress. For example, values {1,2,4} at
		// progress 1 sets seekValue to 2, which the date listeners turn into offsetDate(14).
		owner.seekValue = this.values[arg1];
		this.label.setText(new StringBuilder(String.valueOf(prefix)).append(":")
				.append(String.valueOf(owner.seekValue))
				.append(this.suffix).toString());
	}

	@Override
	public final void onStartTrackingTouch(SeekBar arg0) {
	}

	@Override
	public final void onStopTrackingTouch(SeekBar arg0) {
	}
}
