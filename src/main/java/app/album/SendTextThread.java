/*
 * Sends one text chat message to the server on a worker thread and reports the outcome to the chat
 * handler as msgUpdate with arg1 3. The message fields go into chat.items in a fixed positional
 * order. When image mode is active, it afterwards posts a follow-up request, clears image mode and
 * stores an updated group code in the user record.
 */
package app.album;

import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;

final class SendTextThread extends Thread {
    final sjw_chat_new chat;
    private final String content;
    private final String extra;

    SendTextThread(sjw_chat_new chat, String content, String extra) {
        this.chat = chat;
        this.content = content;
        this.extra = extra;
    }

    @Override
    public final void run() {
        int success = 0;
        // Cleared and rebuilt in full because SendVoiceThread fills the same list; the order of
        // adds is the packet's field order.
        chat.items.clear();
        chat.items.add(chat.otherId);
        chat.items.add(chat.chatType);
        chat.items.add("1");
        chat.items.add(content);
        chat.items.add(chat.ownId);
        chat.items.add(chat.senderId);
        chat.items.add(AppUtil.formatTime("yyyy-MM-dd HH:mm"));
        chat.items.add(extra);
        chat.items.add("");
        chat.items.add((String) chat.app.infoMap.get("p1"));
        chat.items.add("");
        chat.items.add(chat.groupSn);
        chat.items.add(chat.userKey);
        chat.items.add(chat.qjPos);
        chat.items.add((String) chat.app.infoMap.get("p9"));
        chat.items.add(chat.senderKey);
        byte[] packet = AppUtil.mergePackets(AppUtil.buildPacket(chat.ownId, "322", AppUtil.buildSign(null), chat.items), null);
        HashMap result = chat.httpClient.postForMap(packet, AppUtil.urlB, AppUtil.encoding);
        // Success needs h1 in the reply, and obj becomes h1 and h2 joined by '-': h1 "57" with no
        // h2 gives "57-0". A null reply or one without h1 sends "00-0".
        if ((result != null) && (result.containsKey("h1"))) {
            success = 1;
            String serverTime =  "0";
            if ((result.containsKey("h2"))) {
                serverTime = (String) result.get("h2");
            } else {
                serverTime = "0";
            }
            Message msgSendDone = new Message();
            msgSendDone.what = AppUtil.msgUpdate;
            msgSendDone.arg1 = 3;
            msgSendDone.obj = (result.get("h1") + "-" + serverTime);
            chat.handler.sendMessage(msgSendDone);
        }
        if (success == 0) {
            Message msgSendDone2 = new Message();
            msgSendDone2.what = AppUtil.msgUpdate;
            msgSendDone2.arg1 = 3;
            msgSendDone2.obj = "00-0";
            chat.handler.sendMessage(msgSendDone2);
        }
        if (chat.imageMode) {
            ArrayList items4 = new ArrayList();
            // Uses the first entry of app.listQ, so that list must not be empty here.
            items4.add(chat.app.listQ.get(0));
            items4.add("1");
            byte[] packet4 = AppUtil.buildPacket(chat.ownId, "583", AppUtil.buildSign(null), items4);
            chat.httpClient.httpPost(packet4, AppUtil.urlA, AppUtil.encoding);
            sjw_chat_new.clearImageMode(chat);
            chat.userInfo.put("p22", chat.requestHelper.getGroupCode(AppUtil.roleStaff, chat.ownId));
            chat.requestHelper.updateUserFromMap(chat.userInfo);
        }
    }
}
