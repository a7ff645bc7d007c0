/*
 * Logs in on a background thread, preferring the uid and p17 saved in main.app.infoMap and falling
 * back to a device-id login when no uid is saved. A successful login (p2 "20") stores the config
 * string, fetches the user list, saves it under device tag plus device id, and reloads infoMap
 * from the saved data. Results go to main.handler with what = main.loginType and arg1 set to 1 for
 * no response or no status, 2 for success and 3 for any other status. It shares main.userId,
 * main.mode and main.app fields with CredentialLoginThread.
 */
package app.album;

import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;

// 登录线程：用保存的 uid 或设备信息登录，并下载账号数据
final class LoginThread extends Thread
{
   final sjwmain main;

   LoginThread(final sjwmain main){
      super();
    this.main = main;
   }

   public final void run(){
      final ArrayList danqianlist1 = new ArrayList();
      if (main.mode == 1){
         // 优先尝试用上次保存的 uid 登录
         if (main.app.infoMap != null) main.userId=(String) main.app.infoMap.get("p23");
         if (main.userId == null){
            // 没有保存的 uid 时改用类型 3 登录
            main.mode = 3;
            main.userId = "0";
            danqianlist1.add("3");
            danqianlist1.add(AppUtil.getDeviceId(main.context));
            danqianlist1.add("");
            danqianlist1.add(AppUtil.macAddress);
            danqianlist1.add("0");
         }
         else
         {
            danqianlist1.add("1");
            danqianlist1.add(main.userId);
            danqianlist1.add((String)main.app.infoMap.get("p17"));
            danqianlist1.add(AppUtil.macAddress);
            danqianlist1.add("0");
         }
      }
   else{
    // Device login sends user id "0" and an empty credential.
    main.userId = "0";
    danqianlist1.add("3");
    danqianlist1.add(AppUtil.getDeviceId(main.context));
    danqianlist1.add("");
    danqianlist1.add(AppUtil.macAddress);
    danqianlist1.add("0");
    }
   final byte[] loginRequestBytes = AppUtil.buildRequest(main.userId, "302", AppUtil.buildParams(null), danqianlist1);
   final HashMap loginResponse = main.uploader.postForMap(loginRequestBytes, AppUtil.SERVER_URL_1, AppUtil.requestOption);
      if (loginResponse == null){
         Message handlerMessage=new Message();
         handlerMessage.what=main.loginType;
         // 无响应
         handlerMessage.arg1=1;
         // 消息队列，发送信息:1
         main.handler.sendMessage(handlerMessage);
      }
      else
      {
         String statusCode = (String)loginResponse.get("p2");
         main.heartbeatHost = (String)loginResponse.get("h1");
         if (statusCode == null) {
        	 // The marker "011" routes a missing status to arg1 1, the same code as no response.
        	 // CredentialLoginThread reports the same case as 3.
        	 statusCode = "011";
         }
      if (statusCode.equals("20")){
         if (loginResponse.containsKey("p3")){
            main.app.config = (String) loginResponse.get("p3");
         }
         else
         {
        	// 服务器未返回 p3 时使用默认配置
            main.app.config = AppUtil.defaultConfig;
      }
         // The list is cleared and reused for the user-list request, with body "3","0" and the
         // server's m value as user id.
         danqianlist1.clear();
         danqianlist1.add("3");
         danqianlist1.add("0");
         main.userId = (String)loginResponse.get("m");
         final byte[] loadSchoolDataRequest = AppUtil.buildRequest(main.userId, "563", AppUtil.buildParams(null), danqianlist1);
         ArrayList loadSchoolDataResponse = main.uploader.postForList(loadSchoolDataRequest, AppUtil.SERVER_URL_1, AppUtil.requestOption);
         if ((loadSchoolDataResponse != null) && (loadSchoolDataResponse.size() > 0)) {
         ((HashMap)loadSchoolDataResponse.get(0)).put("mem_server", AppUtil.SERVER_IP);
         // The key made of device tag plus device id must match the one used when reading the data
         // back, or getMyUserData would look up a different record.
         final String deviceKey = new StringBuilder(String.valueOf(AppUtil.getDeviceTag(main.context))).append(AppUtil.getDeviceId(main.context)).toString();
         final String newUid = (String)((HashMap)loadSchoolDataResponse.get(0)).get("p22");
         main.prefs.saveUserList(loadSchoolDataResponse, "p23", "p22", deviceKey, newUid);
         // 拿到uid后，刷新本地缓存uid
         main.app.infoMap = main.prefs.getMyUserData(main.userId, deviceKey);
         main.userId = (String)main.app.infoMap.get("p23");
         }

         // Sent even when the user-list request fails; the success message does not depend on it.
         final Message handlerMessage = new Message();
         // 服务器响应，发送信息:2
         handlerMessage.what = main.loginType;
         handlerMessage.arg1 = 2;
         main.handler.sendMessage(handlerMessage);
      }
      else if (statusCode.equals("011")){
         final Message handlerMessage = new Message();
         handlerMessage.what = main.loginType;
         // 未返回状态码
         handlerMessage.arg1 = 1;
         main.handler.sendMessage(handlerMessage);
      }
      else
      {
         final Message handlerMessage = new Message();
         // 登录失败
         handlerMessage.what = main.loginType;
         handlerMessage.arg1 = 3;
         main.handler.sendMessage(handlerMessage);
      }
      }
   }
}
