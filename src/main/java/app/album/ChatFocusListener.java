/*
 * When the chat input gains focus, hides the extra-options layout, clears showingMore and resets
 * the avatar button label; losing focus changes nothing.
 */
package app.album;

import android.view.View;

final class ChatFocusListener implements View.OnFocusChangeListener{
    final sjw_chat_new chat;

    ChatFocusListener(sjw_chat_new chat) {
        this.chat = chat;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            chat.chatTxLayout.setVisibility(8);
            chat.showingMore = false;
            chat.showAvatarButton.setText("显示形象");
        }
    }
}
