/*
 * Opens photolist for a tapped photo, passing the list kind "dzxx", the record id as sjbh, and the
 * photo index fixed when the listener was built as lo.
 */
package app.album;

import android.content.Intent;
import android.view.View;

final class DzxxPhotoClickListener implements View.OnClickListener  
{

	final dzxxyl activity;

	private final int position;

	DzxxPhotoClickListener(dzxxyl activity,int position) {
		this.activity = activity;
		this.position=position;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent();
        intent.setClass(activity.context,photolist.class);
        intent.putExtra("lb","dzxx");
        intent.putExtra("sjbh", activity.recordId);
        intent.putExtra("lo",this.position);
        activity.startActivity(intent);
	}
}
