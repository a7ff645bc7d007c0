/*
 * Sleeps one second sixty times, posting 19 to myrun's handler from the 37th second, and also 29
 * from the 52nd.
 */
package app.album;

final class TimeoutThread extends Thread {

	final myrun host;

	TimeoutThread(myrun myrun) {
		super();
		host = myrun;
	}

	@Override
	public final void run() {
		for (int i = 0; i < 60; i++) {
			try {
				Thread.sleep(1000L);
			} catch (InterruptedException ie) {
			}
			if (i > 35) {
				host.handler.sendEmptyMessage(19);
			}
			if (i > 50) {
				host.handler.sendEmptyMessage(29);
			}
		}
	}
}
