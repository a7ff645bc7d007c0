/*
 * Fetches data for one account with op 586 off the UI thread. A non-null result is saved through
 * dataStore.saveSchoolClasses along with two timestamps, and owner.handler is then notified with
 * msgTaskDone and arg1 11.
 */
package app.album;

import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;

final class ChatHistoryThread extends Thread {

    final sjw_friend owner;
    private final String accountId;

    ChatHistoryThread(sjw_friend context,String loadAccount) {
        owner = context;
        accountId = loadAccount;
    }

    @Override
    public final void run(){
        ArrayList<String> requestItems = new ArrayList<String>();
        requestItems.add(this.accountId);
        byte[] historyData = AppUtil.buildRequest(owner.userId, "586", AppUtil.buildHeader(null), requestItems);
        ArrayList<HashMap<String, String>> historyResult = owner.networkHelper.postForList(historyData, AppUtil.serverUrl, AppUtil.timeout);

        // A null result skips both the save and the timestamp updates, so the values stored by the
        // last success stay in place.
        if (historyResult != null) {
            owner.dataStore.saveSchoolClasses(historyResult);
            // Stores the date and hour under a per-account key, for example "25031714". The full
            // time goes to keyHistoryTime.
            owner.dataStore.setConfigValue(new StringBuilder(String.valueOf(AppUtil.keyHistoryPrefix)).append(this.accountId).toString(), AppUtil.formatNow("yyMMddHH"));
            owner.dataStore.setConfigValue(AppUtil.keyHistoryTime, AppUtil.formatNow("yy-MM-dd HH:mm:ss"));
        }
        // Sent on success and failure alike; the message carries no result, so the handler cannot
        // tell the two apart from it.
        Message msg = new Message();
        msg.what = AppUtil.msgTaskDone;
        msg.arg1 = 11;
        owner.handler.sendMessage(msg);
    }
}
