/*
 * Receives the results of the profile editor's dialogs and background work on the UI thread and
 * applies them to sjw_xiugai. These cover picked text, area ranges, password mailing, password
 * checks and failure toasts.
 */
package app.album;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

final class EditHandler extends Handler {
    final sjw_xiugai owner;

    EditHandler(sjw_xiugai owner) {
        super();
        this.owner = owner;
    }

    public final void handleMessage(Message msg) {
        String selectedItem;
        // obj is a String array, and only its first entry is appended to the current text.
        if (msg.what == AppUtil.MSG_APPEND_TEXT) {
            selectedItem = ((String[]) msg.obj)[0];
            this.owner.contentEdit.setText(this.owner.contentEdit.getText().toString() + selectedItem);
        }

        if (msg.what == AppUtil.MSG_SET_RANGE) {
            String[] rangeValues = (String[]) msg.obj;
            // The two range values are joined with a hyphen, so {"A","B"} becomes "A-B".
            this.owner.contentEdit.setText(rangeValues[0] + "-" + rangeValues[1]);
        }

        // arg1 is the reply code passed to showInputDialog: 1 for email, 2 for SMS and 3 for the
        // old-password check. obj[0] is the typed text.
        if (msg.what == AppUtil.MSG_DIALOG_RESULT) {
            String input = ((String[]) msg.obj)[0];
            if (msg.arg1 == 1) {
                // Sends the value stored under hashKey in the info map to the address that was
                // typed in.
                AppUtil.sendEmailNotice(this.owner.context, input, "我的DD社交网密码",
                        (String) this.owner.appState.getInfoMap().get(this.owner.hashKey));
            }
            if (msg.arg1 == 2) {
                ArrayList recipients = new ArrayList();
                recipients.add(input);
                AppUtil.sendSmsNotice(this.owner.context,
                        (String) this.owner.appState.getInfoMap().get(this.owner.hashKey), recipients);
            }
            if (msg.arg1 == 3) {
                // Only an exact match with the stored password lets submitModify run, and it runs
                // with mode 2.
                if (input.equals(this.owner.appState.password)) {
                    sjw_xiugai.submitModify(this.owner, 2);
                } else {
                    this.owner.toastHelper.showToast("密码验证失败");
                }
            }
        }

        // ModifyContentThread sends this when the server did not accept the change.
        if (msg.what == AppUtil.MSG_TASK_RESULT && msg.arg1 == 1) {
            this.owner.toastHelper.showToast("修改内容失败");
        }
    }
}
