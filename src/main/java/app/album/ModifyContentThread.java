package app.album;

import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;

final class ModifyContentThread extends Thread {
    final sjw_xiugai owner;

    ModifyContentThread(sjw_xiugai owner2) {
        super();
        this.owner = owner2;
    }

    public final void run() {
        ArrayList payloadItems = new ArrayList();
        payloadItems.add(sjw_xiugai.labelToCode(this.owner.typeLabel));
        String newValue = this.owner.contentEdit.getText().toString();
        payloadItems.add(newValue);
        payloadItems.add(this.owner.seeValue);

        boolean success = false;
        byte[] payload = AppUtils.buildPayload(this.owner.userNumber,
                "305", AppUtils.sign((ArrayList) null), payloadItems);
        HashMap result = this.owner.cacheHelper.sendForResult(payload, AppUtils.API_URL, AppUtils.API_KEY);
        if (result != null) {
            String resultCode = (String) result.get("p1");
            if (resultCode != null && resultCode.equals("1")) {
                success = true;
                this.owner.appState.getPasswordMap().put(this.owner.hashKey, newValue);
                String sessionKey = AppUtils.getAccountKey(this.owner.context) + AppUtils.getSessionKey(this.owner.context);
                this.owner.dataStore.saveMap(this.owner.appState.settings, sessionKey);
            }
        }
        if (!success) {
            Message msg = new Message();
            msg.what = AppUtils.MSG_TASK_RESULT;
            msg.arg1 = 1;
            this.owner.handler.sendMessage(msg);
        }
    }
}
