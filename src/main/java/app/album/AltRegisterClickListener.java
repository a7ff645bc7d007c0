/*
 * Switches a registration form between a typed field and a spinner, taking the direction from the
 * clicked button's current label. Going to the spinner swaps which of the two buttons is enabled.
 * It also posts a request on a background thread, built from up to five entries of the shared
 * items list. The reply's p1 to p5 values then replace that list on the UI thread. Going back
 * reverses the label, the visibility and the button states.
 */
package app.album;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.HashMap;

final class AltRegisterClickListener implements View.OnClickListener {

	private final Spinner spinner;
	private final EditText inputText;
	private final Button firstButton;
	private final Button secondButton;
	private final ArrayAdapter adapter;
	private final ArrayList items;
	final sjwmain activity;

	AltRegisterClickListener(sjwmain activity, Spinner spinner,
			EditText inputText, Button firstButton, Button secondButton,
			ArrayAdapter adapter, ArrayList items) {
		this.activity = activity;
		this.spinner = spinner;
		this.inputText = inputText;
		this.firstButton = firstButton;
		this.secondButton = secondButton;
		this.adapter = adapter;
		this.items = items;
	}

	@Override
	public final void onClick(View v) {
		// The button label is the toggle state, so both literals must stay identical for the two
		// branches to alternate.
		if (((Button) v).getText().toString().equals("另选注册号")) {
			((Button) v).setText("返回");
			this.spinner.setVisibility(View.VISIBLE);
			this.inputText.setVisibility(View.GONE);
			this.firstButton.setEnabled(false);
			this.secondButton.setEnabled(true);
			ArrayList reqParams = new ArrayList();
			reqParams.add("0");
			reqParams.add("0");
			reqParams.add("0");
			reqParams.add("0");
			reqParams.add("0");
			// With an adapter present, the five defaults are dropped and the first five items are
			// copied; index 4 is added before the break.
			if (this.adapter != null) {
				reqParams.clear();
				for (int i = 0; i < this.items.size(); i++) {
					reqParams.add((String) this.items.get(i));
					if (i >= 4)
						break;
				}
			}
			// Pads the list to five: two items a and b become a, b, 0, 0, 0.
			while (reqParams.size() < 5) {
				reqParams.add("0");
			}
			byte[] req = AppUtil.buildRequest("0", "327",
					AppUtil.buildHeader(null), reqParams);
			new Thread() {
				public void run() {
					final HashMap value = activity.uploader.postForMap(req, AppUtil.SERVER_URL,
							AppUtil.API_KEY);
					activity.runOnUiThread(new Runnable() {
						public void run() {
							// The array always has five slots, so the test below passes and the
							// list is replaced even on a null reply, with five null entries.
							String items[] = new String[5];
							if (value != null) {
								items[0] = (String) value.get("p1");
								items[1] = (String) value.get("p2");
								items[2] = (String) value.get("p3");
								items[3] = (String) value.get("p4");
								items[4] = (String) value.get("p5");
							}
							if (items.length > 4) {
								// Qualified because the local array shadows the field of the same
								// name.
								AltRegisterClickListener.this.items.clear();
								for (int i = 0; i < 5; i++) {
									AltRegisterClickListener.this.items.add(items[i]);
								}
								adapter.notifyDataSetChanged();
							}
						}
					});
				}
			}.start();
		} else {
			((Button) v).setText("另选注册号");
			this.spinner.setVisibility(View.GONE);
			this.inputText.setVisibility(View.VISIBLE);
			this.firstButton.setEnabled(true);
			this.secondButton.setEnabled(false);
		}

	}

}
