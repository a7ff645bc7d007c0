package app.album;

import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Fetches groups with op 569 (type "3"), keeps them in owner.interestGroups, caches them and
 * hands their p1 names to the handler, which puts them in classAdapter.
 */
final class MemberListThread extends Thread {

    final sjw_friend owner;
    private final String userId;
    private final String nickname;

    MemberListThread(sjw_friend context,String inputUserId,String inputNickname) {
        owner = context;
        userId = inputUserId;
        nickname = inputNickname;
    }

    @Override
    public final void run(){
        ArrayList<String> requestItems = new ArrayList<String>();
        requestItems.clear();
        requestItems.add("3");
        requestItems.add(this.userId);
        requestItems.add(this.nickname);
        byte[] requestData = AppUtil.buildRequest(owner.userId, "569", AppUtil.buildHeader(null), requestItems);
        // owner.interestGroups is null when the request is skipped, fails or gets a reply of 30
        // bytes or fewer.
        owner.interestGroups = owner.networkHelper.postForList(requestData, AppUtil.serverUrl, AppUtil.timeout);
        ArrayList names = new ArrayList();

        if (owner.interestGroups != null) {
            if (owner.interestGroups.size() > 0) {
                // The cache key is groupCachePrefix followed by the nickname.
                owner.dataStore.saveComplexList(owner.interestGroups, owner.userId, new StringBuilder(String.valueOf(AppUtil.groupCachePrefix)).append(this.nickname).toString(), this.userId, 2);
                for (int i = 0; i < owner.interestGroups.size(); i++) {
                    String groupName = (String) ((HashMap) owner.interestGroups.get(i)).get("p1");
                    names.add(groupName);
                }
            }
        }

        // Sent in every case, including failure and an empty result (no names).
        Message msg = new Message();
        msg.what = AppUtil.MSG_CLASSES_LOADED;
        msg.obj = names;
        owner.handler.sendMessage(msg);
    }
}
