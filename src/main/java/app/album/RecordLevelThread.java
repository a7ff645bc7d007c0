/*
 * Polls the recorder's peak level every 200 ms while recording is set, posting each positive
 * reading to the chat handler as msgUpdate with arg1 1 and the level in arg2, and adding to
 * recordElapsed.
 */
package app.album;

import android.os.Message;

final class RecordLevelThread extends Thread {
    final sjw_chat_new chat;

    RecordLevelThread(sjw_chat_new chat) {
        this.chat = chat;
    }

    @Override
    public final void run() {
        while (chat.recording) {
            int max = 0;
            if (chat.recorder != null) {
                try {
                    max = this.chat.recorder.getMaxAmplitude();
                } catch (Exception e) {
                    max = 0;
                }
            }
            if (max > 0) {
                Message msg = new Message();
                msg.what = AppUtil.msgUpdate;
                msg.arg1 = 1;
                msg.arg2 = max;
                this.chat.handler.sendMessage(msg);
            }
            try {
                sleep(200L);
                chat.recordElapsed += 200;
            } catch (InterruptedException e) {
                // An interrupted sleep adds no time; the loop just re-checks recording.
                continue;
            }
        }
    }
}
