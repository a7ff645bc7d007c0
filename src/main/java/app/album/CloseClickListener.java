/*
 * Click listener that finishes the given photolist activity on any click, just as
 * BackClickListener does.
 */
package app.album;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {

	final photolist activity;

	CloseClickListener(photolist photolist) {
		activity = photolist;
	}

	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
