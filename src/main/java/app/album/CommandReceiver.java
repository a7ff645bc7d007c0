/*
 * Turns broadcast intents into changes on the service's shared queues and flags, which
 * TaskQueueThread and UdpReceiveThread drain on their own threads. The command int and the
 * string-array payload come from intent extras. Each if block is tested independently, so one
 * intent runs at most one command branch plus the action check. Queues are de-duplicated with
 * contains before adding, and image names of two characters or fewer are ignored.
 */
package app.album;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// 广播接收器：接收发给服务的命令
final class CommandReceiver extends BroadcastReceiver
{
   final sjwservice service;

   CommandReceiver(final sjwservice service){
      this.service = service;
   }

   public final void onReceive(final Context context, final Intent intent){
      // Defaults to 0 when the extra is missing, so no branch runs unless one of the command
      // constants equals 0.
      final int command = intent.getIntExtra(AppUtil.extraCommand, 0);
      final String[] payload = intent.getStringArrayExtra(AppUtil.extraArgs);
      // 更新提示（ACTION_LOGOUT）：下载本版本的安装包
      if (intent.getAction().equals(AppUtil.ACTION_LOGOUT)) sjwservice.startWorker(service, intent.getStringArrayExtra(AppUtil.EXTRA_ACCOUNTS)[0]);
      // cmdText, cmdAddRecordQuery, cmdAddUserQuery and cmdAddTask read payload without a null
      // check, so those commands need a payload.
      if (command == AppUtil.cmdText) service.onReceivedServerCommand(payload[0]);
      // 加入图片下载队列
      if (command == AppUtil.cmdAddImages){
         if (payload != null){
            for (int i = 0; i < payload.length; i++){
               if (payload[i].length() > 2) {
                  if (!service.imageQueue.contains(payload[i])) service.imageQueue.add(payload[i]);
               }
            }
         }
      }

      // 队列较长时插到前面
      if (command == AppUtil.cmdAddImagesFirst){
         if (payload != null){
            for (int i = 0; i < payload.length; i++){
               if (payload[i].length() > 2) {
                  if (!service.imageQueue.contains(payload[i])) {
                     // With more than five queued, a new name goes in at index 4 so it is
                     // downloaded in the next batch, not after the whole queue; e.g. with 8 queued
                     // it becomes position 4 of 9. Because each name is inserted at index 4 in
                     // turn, later payload names end up ahead of earlier ones.
                     if (service.imageQueue.size() > 5) {
                        service.imageQueue.add(4, payload[i]);
                     }
                     else
                     {
                        service.imageQueue.add(payload[i]);
                     }
                  }
               }
            }
         }
      }

      if (command == AppUtil.cmdAddBigImages){
         if (payload != null){
            for (int i = 0; i < payload.length; i++){
               if (payload[i].length() > 2) {
                  if (!service.bigImageQueue.contains(payload[i])) service.bigImageQueue.add(payload[i]);
               }
            }
         }
      }
      if (command == AppUtil.cmdDisable) service.ready = false;
      // 重新读取服务器地址并加入同步任务
      if (command == AppUtil.cmdConfigReady){
         // Reloads the four global server addresses from the store, so later requests on any
         // thread use the saved values.
         AppUtil.SERVER_IP = service.store.getConfigValue(AppUtil.keyServerIp);
         AppUtil.SERVER_URL_1 = service.store.getConfigValue(AppUtil.keyApiUrl);
         AppUtil.SERVER_URL_2 = service.store.getConfigValue(AppUtil.keyPort8026Url);
         AppUtil.SERVER_URL_3 = service.store.getConfigValue(AppUtil.keyPort8027Url);
         // Queues a config sync and a refresh for TaskQueueThread. After 25 seconds
         // LongDelayedPollThread posts message 23, and ServiceHandler2 then restarts the service
         // tasks if no sync is running.
         if (!service.taskQueue.contains(AppUtil.taskSyncConfig)) service.taskQueue.add(AppUtil.taskSyncConfig);
         if (!service.taskQueue.contains(AppUtil.taskRefresh)) service.taskQueue.add(AppUtil.taskRefresh);
         service.ready = true;
         service.syncing = false;
         new LongDelayedPollThread(this).start();
      }
      if (command == AppUtil.cmdAddRecordQuery){
         // Joins the three parts with "-", e.g. a, b, c become "a-b-c". TaskQueueThread splits on
         // "-", so the parts must not contain "-" to come back as the same three values.
         final String query = new StringBuilder(String.valueOf(payload[0])).append("-").append(payload[1]).append("-").append(payload[2]).toString();
         if (!service.recordQueue.contains(query)) service.recordQueue.add(query);
      }
      if (command == AppUtil.cmdAddUserQuery){
         final String uidString = payload[0];
         if (!service.userQueue.contains(uidString)) service.userQueue.add(uidString);
      }
      if (command == AppUtil.cmdAddTask){
         final String taskString = payload[0];
         if (!service.taskQueue.contains(taskString)) service.taskQueue.add(taskString);
      }
   }
}
