/*
 * Dialog key listener whose onKey result, chosen by the state set in the constructor, tells the
 * dialog whether the key was consumed.
 */
package app.album;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyListener implements DialogInterface.OnKeyListener {
	final DialogHelper owner;
	private final int state;

	BackKeyListener(DialogHelper owner) {
		this.owner = owner;
		// With state 1, onKey returns false for every key, so the dialog keeps its default key
		// handling.
		this.state = 1;
	}

	@Override
	public final boolean onKey(DialogInterface arg0, int code, KeyEvent arg2) {
		boolean returnValue = false;
		switch (this.state) {
		case 1:
			returnValue = false;
			break;
		case 2: // consume the key event
		case 3:
			returnValue = true;
			break;
		}
		return returnValue;
	}
}
