/*
 * Click listener that finishes the photolist activity it was built with, on any click.
 */
package app.album;

import android.view.View;

final class BackClickListener implements View.OnClickListener {

	final photolist activity;

	BackClickListener(photolist photolist) {
		activity = photolist;
	}

	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
