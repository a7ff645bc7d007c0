/*
 * Closes the sjw_xiugai screen when its view is tapped; nothing is saved here.
 */
package app.album;

import android.view.View;

final class FinishClickListener2 implements View.OnClickListener {
    final sjw_xiugai owner;

    FinishClickListener2(sjw_xiugai owner) {
        this.owner = owner;
    }

    public final void onClick(View arg2) {
        this.owner.finish();
    }
}
