package app.album;

import android.widget.CompoundButton;

import java.util.HashMap;

/**
 * Keeps the row map's "check" entry in step with the checkbox, using the "yes"/"no" values
 * CheckListAdapter reads.
 */
final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    CheckChangeListener(CheckListAdapter adapter,int position){
		  this.adapter=adapter;
	      this.position=position;
    }
    final CheckListAdapter adapter;
	private final int position;
	@Override 
	public final void onCheckedChanged(CompoundButton buttonView,boolean isChecked){
		if (isChecked)
            ((HashMap)adapter.items.get(position)).put("check","yes");
          else
            ((HashMap)adapter.items.get(position)).put("check","no");
	}
}
