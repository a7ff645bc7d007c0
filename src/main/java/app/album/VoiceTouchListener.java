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
		// 0 is ACTION_DOWN and 1 is ACTION_UP. Pressing starts recording and shows the level
		// dialog. Releasing sends the voice message and closes the dialog.
		switch (motionevent.getAction()) {
		case 0:
			activity.voiceChatButton.setBackgroundResource(R.drawable.bs1);
			activity.startRecording();
			activity.toaster.showProgress("请开始说话-当前音量大小");
			break;

		case 1:
			activity.voiceChatButton.setBackgroundResource(R.drawable.bs);
			activity.sendVoiceMessage();
			sjw_chat_new.clearRecording(activity);
			activity.toaster.dismissProgress();
			break;
		}
		// Returning false lets the button still handle the event itself.
		return false;
	}
}
