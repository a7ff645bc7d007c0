/*
 * Uploads account details in two server requests on a background thread, then saves the merged
 * account info locally and notifies the UI handler. The args array is read by position: indexes 0,
 * 3, 4, 5 and 6 feed the first request and index 7 the second, so callers must pass at least eight
 * elements. Both requests go to SERVER_URL_1 through main.uploader. Their results are written into
 * the shared main.app.infoMap before the snapshot is saved, so the save sees both updates when
 * they succeeded.
 */
package app.album;

import java.util.ArrayList;
import java.util.HashMap;

// 账号更新线程：上传账号资料并保存本地账号快照
final class AccountSyncThread extends Thread
{
   private final String[] args;
   final sjwmain main;

   AccountSyncThread(final sjwmain main, final String[] args){
      super();
      this.main = main;
      this.args = args;
   }

   public final void run(){
      // Fields go in the order the server reads them: args 3, 4, 5 and 0, then a type flag, then a
      // school code looked up from args 4 and 0.
      final ArrayList localArrayList1 = new ArrayList();
      localArrayList1.add(args[3]);
      localArrayList1.add(args[4]);
      localArrayList1.add(args[5]);
      localArrayList1.add(args[0]);
      // Any value other than exactly "大学" sends "2".
      if (args[6].equals("大学")) {
         localArrayList1.add("1");
      } else {
         localArrayList1.add("2");
      }
      localArrayList1.add(main.prefs.getSchoolCodeByCollege(args[4], args[0]));
      final byte[] schoolRequest = AppUtil.buildRequest(main.userId, "587", AppUtil.buildParams(null), localArrayList1);
      final HashMap hashMap1 = main.uploader.postForMap(schoolRequest, AppUtil.SERVER_URL_1, AppUtil.requestOption);
      if (hashMap1 != null) {
         final String str1 = (String)hashMap1.get("p2");
         // A p2 of one character or less counts as failure, so infoMap keeps its old p4 and p5 and
         // the weibo table is left untouched.
         if ((str1 != null) && (str1.length() > 1)) {
            main.app.infoMap.put("p4", args[0]);
            main.app.infoMap.put("p5", str1);
            main.prefs.clearWeiboTable();
            main.prefs.setConfigValue(AppUtil.keyUpdateTime, "2012-01-01 01:01:22");
         }
      }
      final ArrayList localArrayList2 = new ArrayList();
      localArrayList2.add("2");
      localArrayList2.add(args[7]);
      localArrayList2.add("0");
      final byte[] genderRequest = AppUtil.buildRequest(main.userId, "305", AppUtil.buildParams(null), localArrayList2);
      final HashMap hashMap2 = main.uploader.postForMap(genderRequest, AppUtil.SERVER_URL_1, AppUtil.requestOption);
      // Only a non-null response is checked; the contents of hashMap2 are not inspected before p11
      // is stored.
      if (hashMap2 != null) {
         main.app.infoMap.put("p11", args[7]);
      }
      // 保存本地账号快照
      final String str2 = new StringBuilder(String.valueOf(AppUtil.getDeviceTag(main.context))).append(AppUtil.getDeviceId(main.context)).toString();
      // Runs even when both requests failed, so the snapshot is always saved under the device tag
      // plus device id key, and msgAccountSaved is always sent.
      main.prefs.saveMyUserData(main.app.infoMap, str2);
      main.handler.sendEmptyMessage(AppUtil.msgAccountSaved);
   }
}
