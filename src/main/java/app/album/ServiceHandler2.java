/*
 * Runs service actions on the handler's thread by message code: 1 shows obj as a short toast, 10
 * opens the file path in obj if it exists, 23 restarts the tasks unless a sync is running, and 345
 * stops the service.
 */
package app.album;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.io.File;

final class ServiceHandler2 extends Handler
{
   final sjwservice service;

   ServiceHandler2(final sjwservice service){
      super();
      this.service = service;
   }

   public final void handleMessage(final Message msg){
      if (msg.what == 1){
         final String info_prompt = (String)msg.obj;
         Toast.makeText(service, info_prompt, Toast.LENGTH_SHORT).show();
      }
      if (msg.what == 10){
         final String filepath = (String)msg.obj;
         final File file = new File(filepath);
         if (file.exists()) sjwservice.openFile(service, file);
      }
      if ((msg.what == 23) && (!service.syncing)) {
         service.stopTasks();
         service.startTasks();
      }
      if (msg.what == 345) service.stopSelf();
   }
}
