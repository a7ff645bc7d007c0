/*
 * Sends a voice chat message on a worker thread. It builds the same positional field list as
 * SendTextThread, with type "3", a fixed display text and the content in the eighth slot, then
 * appends the audio file's bytes to the packet and posts it. The outcome reaches the chat handler
 * as msgUpdate with arg1 3 and either h1-h2 from the reply or "00-0".
 */
package app.album;

import android.os.Message;

import java.util.HashMap;

final class SendVoiceThread extends Thread {
    final sjw_chat_new chat;
    private final String content;
    private final String path;

    SendVoiceThread(sjw_chat_new chat, String content, String path) {
        this.chat = chat;
        this.content = content;
        this.path = path;
    }

    @Override
    public final void run() {
        int success = 0;
        chat.items.clear();
        chat.items.add(chat.otherId);
        chat.items.add(chat.chatType);
        chat.items.add("3");
        chat.items.add("我收到的语音,点击播放");
        chat.items.add(chat.ownId);
        chat.items.add(chat.senderId);
        chat.items.add(AppUtil.formatTime("yyyy-MM-dd HH:mm"));
        chat.items.add(content);
        chat.items.add("");
        chat.items.add((String) chat.app.infoMap.get("p1"));
        chat.items.add("");
        chat.items.add(chat.groupSn);
        chat.items.add(chat.userKey);
        chat.items.add(chat.qjPos);
        chat.items.add((String) chat.app.infoMap.get("p9"));
        chat.items.add(chat.senderKey);
        byte[] packet = AppUtil.buildPacket(chat.ownId, "322", AppUtil.buildSign(null), chat.items);
        // The whole recording at path is read into memory and merged after the header packet,
        // whereas the text sender merges a null body.
        byte[] body = AppUtil.readFile(path).toByteArray();
        byte[] merged = AppUtil.mergePackets(packet, body);
        HashMap result = chat.httpClient.postForMap(merged, AppUtil.urlB, AppUtil.encoding);
        // A missing h2 is reported as "0", so a reply with only h1 "9" yields "9-0".
        if ((result != null) && (result.containsKey("h1"))) {
            success = 1;
            String serverTime ="0";
            if (result.containsKey("h2")) {
                serverTime = (String) result.get("h2");
            } else {
                serverTime = "0";
            }
            Message msgUpdate1 = new Message();
            msgUpdate1.what = AppUtil.msgUpdate;
            msgUpdate1.arg1 = 3;
            msgUpdate1.obj = (result.get("h1") + "-" + serverTime);
            chat.handler.sendMessage(msgUpdate1);
        }
        if (success == 0) {
            Message msgUpdate = new Message();
            msgUpdate.what = AppUtil.msgUpdate;
            msgUpdate.arg1 = 3;
            msgUpdate.obj = "00-0";
            chat.handler.sendMessage(msgUpdate);
        }
    }

}
