/*
 * When main.app.stateFlag is set, broadcasts cmdConfigReady with a one-element payload to the
 * service action. CommandReceiver then reloads the server addresses, queues the sync tasks and
 * marks the service ready.
 */
package app.album;

import android.content.Intent;

final class StatusBroadcastThread extends Thread
{
   final sjwmain main;

   StatusBroadcastThread(final sjwmain main){
      super();
      this.main = main;
   }

   public final void run(){
      // 通知服务重新读取配置
      if (main.app.stateFlag){
         final String[] arrayOfString1 = { "0" };
         final Intent intent = new Intent();
         intent.setAction(AppUtil.serviceAction);
         intent.putExtra(AppUtil.extraCommand, AppUtil.cmdConfigReady);
         intent.putExtra(AppUtil.extraArgs, arrayOfString1);
         main.sendBroadcast(intent);
      }
   }
}
