package app.album;

import android.widget.CompoundButton;

//保存原图选择框监听
final class CutBitmapCheckListener implements CompoundButton.OnCheckedChangeListener  
{
	final cut_bitmap activity;
	
	CutBitmapCheckListener(cut_bitmap activity) {
		this.activity = activity;
	}

	/**
	 * Stores the box state as the string "yes" or "no" under saveOriginalKey.
	 */
	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		if(isChecked)
		{
			activity.prefs.setConfigValue(AppUtil.saveOriginalKey, "yes");
		}else{
			activity.prefs.setConfigValue(AppUtil.saveOriginalKey, "no");
		}
	}
}
