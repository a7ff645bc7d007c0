/*
 * Background step that waits briefly, prepares the chat screen's message query and read-mark
 * update, resolves the peer's profile and sender code, then asks the screen's handler to refresh.
 * The SQL strings it stores in tempKey and tempValue are later used by ChatReceiver through
 * queryMessages. When no local record of the peer exists, the profile is fetched from the server
 * and may be cached locally.
 */
package app.album;

import android.database.DatabaseUtils;

import java.util.ArrayList;

final class ChatLoadThread extends Thread{
    final sjw_chat_new chat;

    ChatLoadThread(sjw_chat_new chat) {
        this.chat = chat;
    }

    /**
     * Escapes and single-quotes a value for SQL via sqlEscapeString; String.valueOf turns null
     * into the text null rather than failing.
     */
    private static String quote(Object value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    @Override
    public final void run() {
        // Waits half a second first; an interrupt only shortens the wait and the thread carries
        // on.
        try {
            sleep(500L);
        } catch (InterruptedException localInterruptedException) {
        }
        // Chat type "1" selects messages in both directions between the two users, plus those
        // between the peer and the group. Any other type reads everything addressed to the group.
        // If otherId or groupFlag is null, nothing is built here.
        if (chat.chatType.equals("1")) {
            if ((chat.otherId != null) && (chat.groupFlag != null)) {
                chat.tempKey = String.format(
                        "select msgnr from wen_msg where (msgfrom=%s and msgto=%s) or (msgfrom=%s and msgto=%s) or (msgfrom=%s and msgto=%s) or (msgfrom=%s and msgto=%s)",
                        quote(chat.ownId), quote(chat.otherId), quote(chat.otherId), quote(chat.ownId), quote(chat.otherId), quote(chat.groupSn), quote(chat.groupSn), quote(chat.otherId));
                chat.tempValue = String.format(
                        "update wen_msg set msgstatus=%s where (msgfrom=%s and msgto=%s) or (msgfrom=%s and msgto=%s) or (msgfrom=%s and msgto=%s) or (msgfrom=%s and msgto=%s)",
                        quote(AppUtil.statusRead), quote(chat.ownId), quote(chat.otherId), quote(chat.otherId), quote(chat.ownId), quote(chat.otherId), quote(chat.groupSn), quote(chat.groupSn), quote(chat.otherId));
                // Group "0" or voice mode looks the user up by id alone; otherwise the lookup is
                // scoped by group.
                if (!chat.groupSn.equals("0")) {
                    if (!chat.voiceMode) {
                        chat.userInfo = chat.requestHelper.getUserByType(chat.groupSn, chat.otherId);
                    } else {
                        chat.userInfo = chat.requestHelper.getUserMap(chat.otherId);
                    }
                } else {
                    chat.userInfo = chat.requestHelper.getUserMap(chat.otherId);
                }
                // With no local record, the sender code falls back to "5" and the profile is
                // requested from the server. It is cached only when the reply has more than 26
                // entries and carries p9.
                if (chat.userInfo.size() == 0) {
                    chat.senderId = "5";
                    ArrayList items = new ArrayList();
                    items.add("4");
                    items.add(chat.otherId);
                    byte[] bytes = AppUtil.buildPacket(chat.ownId, "563", AppUtil.buildSign(null), items);
                    chat.userInfo = chat.httpClient.postForMap(bytes, AppUtil.urlA, AppUtil.encoding);
                    if ((chat.userInfo != null) && (chat.userInfo.size() > 26)) {
                        String avatar = (String) chat.userInfo.get("p9");
                        if (avatar != null) {
                            chat.requestHelper.replaceUser(chat.userInfo, chat.otherId, chat.groupFlag, (String) chat.userInfo.get("p9"));
                        }
                    }
                } else {
                    // Maps the group's role to a sender code; a flag matching no role leaves
                    // senderId as it was.
                    if (chat.groupFlag.equals(AppUtil.roleTeacher)) {
                        chat.senderId = "4";
                    }
                    if (chat.groupFlag.equals(AppUtil.roleParent)) {
                        chat.senderId = "1";
                    }
                    if (chat.groupFlag.equals(AppUtil.roleStudent)) {
                        chat.senderId = "2";
                    }
                    if (chat.groupFlag.equals(AppUtil.roleStaff)) {
                        chat.senderId = "3";
                    }
                    if (chat.groupFlag.equals(AppUtil.roleGuest)) {
                        chat.senderId = "5";
                    }
                    if (chat.groupFlag.equals(AppUtil.roleOther1)) {
                        chat.senderId = "6";
                    }
                    if (chat.groupFlag.equals(AppUtil.roleOther2)) {
                        chat.senderId = "7";
                    }
                    if (chat.groupFlag.equals(AppUtil.roleOther3)) {
                        chat.senderId = "8";
                    }
                    if (chat.groupFlag.equals(AppUtil.roleOther4)) {
                        chat.senderId = "9";
                    }
                }
                chat.groupSn.equals("0");
            }
        } else {
            chat.tempKey = String.format("select msgnr from wen_msg where msgto=%s", quote(chat.groupSn));
            chat.tempValue = String.format("update wen_msg set msgstatus=%s where msgto=%s",
                    quote(AppUtil.statusRead), quote(chat.groupSn));
        }
        // Sent on both branches, even when the one-to-one ids are missing and no query was built.
        chat.handler.sendEmptyMessage(AppUtil.msgRefresh);
    }


}
