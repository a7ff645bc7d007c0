package app.album;

final class ExitThread extends Thread {
	final sjwmain activity;

	ExitThread(sjwmain activity) {
		this.activity = activity;
	}

	/**
	 * clearCaches runs first, so the activity finishes only after it returns.
	 */
	@Override
	public final void run() {
		this.activity.app.clearCaches();
		this.activity.finish();
	}

}
