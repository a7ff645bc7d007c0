package app.album;

import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;

final class FriendListThread extends Thread {

    final sjw_friend owner;

    FriendListThread(sjw_friend context) {
        owner = context;
    }

    @Override
    public final void run(){
        // Fetch entries from the server; the handler puts them at the front of the list
        byte[] requestData = AppUtil.buildRequest(owner.userId, "582", AppUtil.buildHeader(null), null);
        ArrayList<HashMap<String, String>> responseData = owner.networkHelper.postForList(requestData, AppUtil.serverUrl, AppUtil.timeout);
        if (responseData != null) {
            for (int i = 0; i < responseData.size(); i++) {
                // listlx "1" marks the entries that came from this fetch.
                responseData.get(i).put("listlx", "1");
            }
        }

        // Update internal state and notify handler
        owner.app.pendingFlag = "no";
        owner.dataStore.setConfigValue(AppUtil.keyNewFriends, "0");
        Message msg = new Message();
        msg.what = AppUtil.msgTaskDone;
        msg.arg1 = 9;
        msg.obj = responseData;
        owner.handler.sendMessage(msg);
    }
}
