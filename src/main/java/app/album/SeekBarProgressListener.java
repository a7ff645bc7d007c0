/*
 * Maps each seek bar step to a value from freqVals, stores it in the host's seekValue and shows it
 * in freqText as label:value followed by units.
 */
package app.album;

import android.widget.SeekBar;
import android.widget.TextView;

final class SeekBarProgressListener
  implements SeekBar.OnSeekBarChangeListener
{
  SeekBarProgressListener(DialogHelper host, int[] freqVals, TextView freqText, String label, String units)
  {
    this.host = host;
    this.freqVals = freqVals;
    this.freqText = freqText;
    this.label = label;
    this.units = units;
  }

  final DialogHelper host;
  private final int[] freqVals;
  private final TextView freqText;
  private final String label;
  private final String units;

  public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    // progress is used as an index, so the bar's max must be at most freqVals.length - 1; e.g.
    // freqVals {5,10,20} with progress 2 sets seekValue 20 and shows "Rate:20Hz" for label "Rate"
    // and units "Hz".
    this.host.seekValue = this.freqVals[progress];
    this.freqText.setText(new StringBuilder(String.valueOf(this.label)).append(":").append(String.valueOf(this.host.seekValue)).append(this.units).toString());
  }

  public final void onStartTrackingTouch(SeekBar seekBar) {
  }

  public final void onStopTrackingTouch(SeekBar seekBar) {
  }
}
