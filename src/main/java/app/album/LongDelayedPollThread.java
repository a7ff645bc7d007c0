/*
 * Waits 25 seconds, then posts message 23 to the service's uiHandler; an interrupted sleep still
 * posts it.
 */
package app.album;

final class LongDelayedPollThread extends Thread
{
	final CommandReceiver receiver;

	LongDelayedPollThread(CommandReceiver commandReceiver){
		this.receiver = commandReceiver;
	}

	public final void run(){
		try{
			Thread.sleep(25000L);
		}catch(Exception e){
		}
		this.receiver.service.uiHandler.sendEmptyMessage(23);
	}
}
