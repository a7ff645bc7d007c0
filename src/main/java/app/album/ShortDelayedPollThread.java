/*
 * Sleeps 15 seconds, then posts message 23 to the service's uiHandler; an interrupted sleep still
 * posts it.
 */
package app.album;

final class ShortDelayedPollThread extends Thread
{
   final sjwservice service;

   ShortDelayedPollThread(final sjwservice service){
      super();
      this.service = service;
   }

   public final void run(){
      try
      {
         Thread.sleep(15000L);
      }
      catch (Exception localException)
      {
      }
      service.uiHandler.sendEmptyMessage(23);
   }
}
