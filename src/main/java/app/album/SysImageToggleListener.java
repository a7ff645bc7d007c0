/*
 * Sets host.imagePrefix to "msc" when checked and "dsc" when unchecked, then calls loadImages, so
 * every toggle reloads the images.
 */
package app.album;

import android.widget.CompoundButton;

final class SysImageToggleListener implements CompoundButton.OnCheckedChangeListener {

	final sjw_sysimage host;

	SysImageToggleListener(sjw_sysimage activity) {
		this.host = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean checked) {
		if (checked) {
			host.imagePrefix = "msc";
		} else {
			host.imagePrefix = "dsc";
		}
		host.loadImages();
	}

}
