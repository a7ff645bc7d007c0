/*
 * Tracks a pull-to-refresh gesture inside dispatchTouchEvent with three fields. pulling marks a
 * drag that began at, or reached, the top. startY is where the drag is measured from. refreshing
 * blocks a second onRefresh until onRefreshComplete. Every event still passes on to the normal
 * ListView handling.
 */
package wen.pub.sheng;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView that refreshes when pulled down past its top: with the first item showing, a drag of
 * more than PULL_DISTANCE dp followed by a release calls the listener's onRefresh once; the list
 * stays refreshing until onRefreshComplete().
 */
public class MyListView extends ListView {
	private static final int PULL_DISTANCE = 60;
	private OnRefreshListener listener;
	private boolean refreshing = false;
	private boolean pulling = false;
	private float startY;

	public MyListView(Context context) {
		super(context);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setListAdapter(ListAdapter adapter) {
		setAdapter(adapter);
	}

	public void setListListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	public void onRefreshComplete() {
		refreshing = false;
	}

	private boolean atTop() {
		// The list counts as at the top when row 0 is first and its top edge is not above the top
		// padding, or when it has no rows.
		return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
	}

	// Watched in dispatchTouchEvent so the gesture is seen even when a row handles the touch itself.
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			pulling = atTop();
			startY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (!pulling && atTop()) {
				pulling = true;
				// Restarting here means only the drag made after the list reaches the top counts
				// toward the distance.
				startY = event.getY();
			}
			break;
		case MotionEvent.ACTION_UP:
			// Converts pixels to dp: at density 2, a 150 px drag is 75 dp, which is more than the
			// 60 needed.
			float distance = (event.getY() - startY) / getResources().getDisplayMetrics().density;
			if (pulling && !refreshing && distance > PULL_DISTANCE && atTop() && listener != null) {
				refreshing = true;
				listener.onRefresh();
			}
			pulling = false;
			break;
		case MotionEvent.ACTION_CANCEL:
			pulling = false;
			break;
		}
		return super.dispatchTouchEvent(event);
	}
}
