/*
 * Reloads the chat list from the local message store when a refresh broadcast arrives while
 * loading is set, using the query strings ChatLoadThread prepared, then redraws the adapter.
 */
package app.album;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ChatReceiver extends BroadcastReceiver{
    final sjw_chat_new chat;

    ChatReceiver(sjw_chat_new chat) {
        this.chat = chat;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if ((chat.loading) && (intent.getIntExtra(AppUtil.extraType, 0) == AppUtil.typeRefresh)) {
            chat.chatAdapter.messages = chat.requestHelper.queryMessages(chat.tempKey, chat.tempValue);
            chat.chatAdapter.myId = chat.ownId;
            chat.chatAdapter.notifyDataSetChanged();
        }
    }


}
