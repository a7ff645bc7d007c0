/*
 * Worker loop that runs while service.alive and drains the shared queues filled by
 * CommandReceiver. Each pass handles one task, one user query and one record query, then up to
 * eleven small and eleven large images, then sleeps two seconds. A task either runs syncUpdates or
 * re-downloads the group and user lists into service.store. Downloads go through service.parser
 * and are written under service.downloadDir only after isInsideDir confirms the resolved path
 * stays inside it. Each element is removed from its queue before it is processed, so a failed
 * request is not retried.
 */
package app.album;

import android.graphics.Bitmap;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

final class TaskQueueThread extends Thread
{
   final sjwservice service;

   TaskQueueThread(final sjwservice service){
      super();
      this.service = service;
   }

   /**
    * Resolves both paths canonically, so ".." segments and links are followed. The target is
    * accepted only if its path starts with the base path plus a separator; e.g. base /d with name
    * a.jpg gives /d/a.jpg, which is accepted, while ../x gives /x, which is rejected. The base
    * itself never matches, and a null name or an I/O error returns false.
    */
   private static boolean isInsideDir(final String dir, final String name){
      if (name == null) return false;
      try {
         final File base = new File(dir).getCanonicalFile();
         // With an empty dir, the name is resolved against the process working directory.
         final File target = (dir.length() == 0 ? new File(name) : new File(dir, name)).getCanonicalFile();
         // Adding the separator stops a sibling such as /data2 from matching the base /data.
         return target.getPath().startsWith(base.getPath().endsWith(File.separator) ? base.getPath() : base.getPath() + File.separator);
      } catch (IOException e) {
         return false;
      }
   }

   public final void run()
   {
      while (service.alive)
      {
         if (service.taskQueue.size() > 0)
         {
            final String str1 = (String)service.taskQueue.get(0);
            // Removed before it is handled, so the head is consumed even if the request below
            // fails.
            service.taskQueue.remove(0);
            if (str1.equals(AppUtil.taskRefresh)) sjwservice.syncUpdates(service);
            if (str1.equals(AppUtil.taskSyncConfig))
            {
               // The uid is read fresh from the store for each sync rather than taken from
               // service.uid.
               final String uid1 = service.store.getConfigValue(AppUtil.keyUid);
               final ArrayList localArrayList1 = new ArrayList();
               localArrayList1.clear();
               localArrayList1.add("1");
               localArrayList1.add("0");
               localArrayList1.add("0");
               // First request body "1","0","0". A non-empty result is saved as groups keyed by
               // p5, p6 and p2, with the first entry's p6 passed along.
               final byte[] arrayOfByte1 = AppUtil.buildRequest(uid1, "569", AppUtil.buildParams((ArrayList) null), localArrayList1);
               final ArrayList danqianlist1 = service.parser.postForList(arrayOfByte1, AppUtil.SERVER_URL_1, AppUtil.requestOption);
               if ((danqianlist1 != null) && (danqianlist1.size() > 0))
               {
                  final String str4 = (String)((HashMap)danqianlist1.get(0)).get("p6");
                  service.store.saveGroupList(danqianlist1, "p5", "p6", "p2", str4);
               }
               // The same list object is reused, so it is cleared before the second body "2","0"
               // is built.
               localArrayList1.clear();
               localArrayList1.add("2");
               localArrayList1.add("0");
               final byte[] arrayOfByte2 = AppUtil.buildRequest(uid1, "563", AppUtil.buildParams((ArrayList) null), localArrayList1);
               final ArrayList danqianlist2 = service.parser.postForList(arrayOfByte2, AppUtil.SERVER_URL_1, AppUtil.requestOption);
               if ((danqianlist2 != null) && (danqianlist2.size() > 0))
               {
                  final String str6 = new StringBuilder(String.valueOf(AppUtil.getDeviceTag(service.appContext))).append(AppUtil.getDeviceId(service.appContext)).toString();
                  // Saved under the device tag plus device id key; reindexUsers runs only after a
                  // non-empty save.
                  service.store.saveUserList(danqianlist2, "p23", "p22", str6, "123");
                  service.store.reindexUsers();
               }
               // 通信录已同步并排序: 主菜单的通信录入口 (MENU_SORT) 就绪
               if (danqianlist2 != null) service.store.setConfigValue(AppUtil.KEY_MODE, "sort");
            }
         }
         if (service.userQueue.size() > 0)
         {
            final String uid2 = (String)service.userQueue.get(0);
            service.userQueue.remove(0);
            final ArrayList danqianlist3 = new ArrayList();
            danqianlist3.add(uid2);
            // User queries are sent with service.uid, while the other requests here read the uid
            // from the store.
            final byte[] arrayOfByte3 = AppUtil.buildRequest(service.uid, "586", AppUtil.buildParams((ArrayList) null), danqianlist3);
            final ArrayList danqianlist4 = service.parser.postForList(arrayOfByte3, AppUtil.SERVER_URL_1, AppUtil.requestOption);
            if (danqianlist4 != null)
            {
               for (int i = 0; i < danqianlist4.size(); i++) service.store.updateUserFromMap((HashMap)danqianlist4.get(i));
               // After a successful query, the hour of the fetch is stored under a per-user key
               // (prefix plus uid), and the full timestamp under one shared key.
               final String str7 = AppUtil.formatNow("HH");
               service.store.setConfigValue(new StringBuilder(String.valueOf(AppUtil.keyUserHourPrefix)).append(uid2).toString(), str7);
               final String str8 = AppUtil.formatNow("yy-MM-dd HH:mm:ss");
               service.store.setConfigValue(AppUtil.keyUserQueryTime, str8);
            }
         }
         if (service.recordQueue.size() > 0)
         {
            // Expects the three parts that CommandReceiver joined with "-".
            final String[] arrayOfString = ((String)service.recordQueue.get(0)).split("-");
            service.recordQueue.remove(0);
            final ArrayList danqianlist5 = new ArrayList();
            danqianlist5.add(arrayOfString[0]);
            danqianlist5.add(arrayOfString[1]);
            danqianlist5.add(arrayOfString[2]);
            final String uid3 = service.store.getConfigValue(AppUtil.keyUid);
            final byte[] arrayOfByte4 = AppUtil.buildRequest(uid3, "545", AppUtil.buildParams((ArrayList) null), danqianlist5);
            final ArrayList schools = service.parser.postForList(arrayOfByte4, AppUtil.SERVER_URL_1, AppUtil.requestOption);
            if (schools != null) service.store.insertSchools(schools);
         }
         // 每轮最多下载 11 张图片
         if (service.imageQueue.size() > 0)
         {
            // The check after the increment breaks when i reaches 11. Names rejected by
            // isInsideDir or failing to download still count toward that limit.
            int i = 0;
            while (service.imageQueue.size() > 0)
            {
               final String str3 = (String)service.imageQueue.get(0);
               service.imageQueue.remove(0);
               try
               {
                  // Names that would resolve outside downloadDir are dropped without a download.
                  if (isInsideDir(String.valueOf(service.downloadDir), str3))
                  {
                     final String str5 = new StringBuilder(String.valueOf(AppUtil.imageUrl)).append(str3).toString();
                     final Bitmap imgBitmap = service.parser.downloadBitmap(str5, AppUtil.requestOption);
                     // A null bitmap from a failed download is skipped. Exceptions from either
                     // call are swallowed, so one bad image does not end the loop.
                     if (imgBitmap != null)
                        AppUtil.saveBitmap(imgBitmap, str3, service.downloadDir);
                  }
               }catch (Exception e) {
               }
               i++;
               if (i > 10) break;
            }
         }
         if (service.bigImageQueue.size() > 0)
         {
            int k = 0;
            while (service.bigImageQueue.size() > 0){

               String imageKey = (String)service.bigImageQueue.get(0);
               service.bigImageQueue.remove(0);
               try
               {
                   // Large images are checked and saved under the name prefixed with "big-", while
                   // the URL uses the bare key.
                   if (isInsideDir(String.valueOf(service.downloadDir), "big-" + imageKey)){
                   final String str8 = new StringBuilder(String.valueOf(AppUtil.bigImageUrl)).append(imageKey).toString();
                   final Bitmap imgBitmap = service.parser.downloadBitmap(str8, AppUtil.requestOption);
                   if (imgBitmap != null){
            	       AppUtil.saveBitmap(imgBitmap, "big-" + imageKey, service.downloadDir);
                   }
                   }
               }catch (final Exception localException){
               }
               k++;
               // As with small images, at most eleven large images are taken per pass, and the
               // rest wait for the next pass.
               if (k > 10) break;
            }
         }
         try
         {
            // The two-second pause sets the polling rate. An interrupt only cuts the sleep short,
            // and the loop continues until service.alive is false.
            Thread.sleep(2000L);
         }
         catch (final InterruptedException localInterruptedException)
         {
         }
      }
   }
}
