package app.album;

import android.view.MotionEvent;
import android.view.View;

final class VoiceTouchListener implements View.OnTouchListener {

	final sjw_chat_new activity;

	VoiceTouchListener(sjw_chat_new sjw_chat_new) {
		activity = sjw_chat_new;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent motionevent) {
		// 0 is ACTION_DOWN, 1 is ACTION_UP and 3 is ACTION_CANCEL. Pressing starts recording and
		// shows the level dialog. Releasing, or a cancelled gesture, sends the voice message of a
		// recording that started and closes the dialog.
		switch (motionevent.getAction()) {
		case 0:
			activity.voiceChatButton.setBackgroundResource(R.drawable.bs1);
			activity.startRecording();
			activity.toaster.showProgress("请开始说话-当前音量大小");
			break;

		case 1:
		case 3:
			activity.voiceChatButton.setBackgroundResource(R.drawable.bs);
			if (activity.recording) activity.sendVoiceMessage();
			sjw_chat_new.clearRecording(activity);
			activity.toaster.dismissProgress();
			break;
		}
		// Returning false lets the button still handle the event itself.
		return false;
	}
}
