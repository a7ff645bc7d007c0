package app.album;

import android.view.View;

final class FinishClickListener2 implements View.OnClickListener {
    final sjw_xiugai owner;

    FinishClickListener2(sjw_xiugai owner2) {
        this.owner = owner2;
    }

    public final void onClick(View arg2) {
        this.owner.finish();
    }
}
