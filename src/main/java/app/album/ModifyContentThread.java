/*
 * Sends one profile field change from sjw_xiugai to the server off the UI thread. On success it
 * updates the in-memory info map and its saved copy; on failure it reports to EditHandler.
 */
package app.album;

import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;

final class ModifyContentThread extends Thread {
    final sjw_xiugai owner;

    ModifyContentThread(sjw_xiugai owner) {
        super();
        this.owner = owner;
    }

    public final void run() {
        ArrayList payloadItems = new ArrayList();
        // The items go in request order: the code for the field label, the edited text, then the
        // visibility value seeValue.
        payloadItems.add(sjw_xiugai.labelToCode(this.owner.typeLabel));
        String newValue = this.owner.contentEdit.getText().toString();
        payloadItems.add(newValue);
        payloadItems.add(this.owner.seeValue);

        boolean success = false;
        byte[] payload = AppUtil.buildPayload(this.owner.userNumber,
                "305", AppUtil.sign(null), payloadItems);
        HashMap result = this.owner.cacheHelper.postForMap(payload, AppUtil.API_URL, AppUtil.API_KEY);
        if (result != null) {
            String resultCode = (String) result.get("p1");
            // Only a p1 of "1" counts as accepted. The storage key is the account key followed by
            // the session key, the same key the other profile saves use.
            if (resultCode != null && resultCode.equals("1")) {
                success = true;
                this.owner.appState.getInfoMap().put(this.owner.hashKey, newValue);
                String sessionKey = AppUtil.getAccountKey(this.owner.context) + AppUtil.getSessionKey(this.owner.context);
                this.owner.dataStore.saveMyUserData(this.owner.appState.infoMap, sessionKey);
            }
        }
        // A null reply, a missing p1 or any other code all send MSG_TASK_RESULT with arg1 1, which
        // EditHandler shows as a failure toast. Success sends nothing.
        if (!success) {
            Message msg = new Message();
            msg.what = AppUtil.MSG_TASK_RESULT;
            msg.arg1 = 1;
            this.owner.handler.sendMessage(msg);
        }
    }
}
