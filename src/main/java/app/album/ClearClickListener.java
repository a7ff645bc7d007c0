/*
 * Handles a tap on the profile editor's text field. It either clears the field and opens a picker
 * whose answer EditHandler writes back, or it makes the field editable again.
 */
package app.album;

import android.view.View;

final class ClearClickListener implements View.OnClickListener {
    final sjw_xiugai owner;

    ClearClickListener(sjw_xiugai owner) {
        this.owner = owner;
    }

    public final void onClick(View arg2) {
        // With no option list, only the residence and hometown labels get the area picker, and its
        // answer comes back as MSG_SET_RANGE.
        if (this.owner.options == null) {
            if (this.owner.typeLabel.equals("居住地") || this.owner.typeLabel.equals("家乡")) {
                // The keyboard is hidden before the dialog opens so that it does not cover the
                // picker.
                this.owner.inputManager.hideSoftInputFromWindow(this.owner.contentEdit.getWindowToken(), 0);
                this.owner.contentEdit.setText("");
                this.owner.toastHelper.showAreaDialog(AppUtil.MSG_SET_RANGE, 2, null);
            } else {
                this.owner.contentEdit.setEnabled(true);
            }
        } else {
            this.owner.inputManager.hideSoftInputFromWindow(this.owner.contentEdit.getWindowToken(), 0);
            this.owner.contentEdit.setText("");
            // Because the text was cleared just before, the item appended by MSG_APPEND_TEXT
            // becomes the whole field.
            this.owner.toastHelper.showListDialog("请您选择", "", this.owner.options, AppUtil.MSG_APPEND_TEXT, 1);
        }
    }
}
