/*
 * Handles a click on the more button of the last PairGridAdapter row. It dispatches a "getmore"
 * message whose arg2 is that row's left record index.
 */
package app.album;

import android.os.Message;
import android.view.View;

/*更多按钮点击监听器~~*/
final class PairMoreClickListener implements View.OnClickListener {
	private final int position;
	final PairGridAdapter adapter;

	PairMoreClickListener(PairGridAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Message msg = new Message();
		msg.what = AppUtil.MESSAGE_WHAT;
		msg.arg1 = AppUtil.ARG_PAIR_GRID;
		msg.arg2 = position;
		msg.obj = "getmore";
		adapter.dispatchMessage(msg);

	}

}
