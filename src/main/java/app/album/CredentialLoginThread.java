/*
 * Logs in on a background thread, using either the given account and credential (mode 1) or the
 * device id, then on success fetches the user list and refreshes the cached account. It sets
 * main.userId, main.heartbeatHost, main.app.config and main.app.infoMap, which other code reads
 * after the result message arrives. The outcome goes to main.handler as a message with what =
 * main.loginType and arg1 set to 1 for no response, 2 for success and 3 for any other status.
 */
package app.album;

import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;

final class CredentialLoginThread extends Thread
{
   private final String accountId;
   private final String credential;

final sjwmain main;

   CredentialLoginThread(final sjwmain main, final String accountId, final String credential){
      super();
      this.main = main;
      this.accountId = accountId;
      this.credential = credential;
   }

   public final void run(){
      // Login body: a type code, an id, a credential, the MAC address and "0".
      final ArrayList danqianlist1 = new ArrayList();
      if (main.mode == 1){
         // 使用传入的账号和凭据登录
         main.userId = accountId;
         danqianlist1.add("1");
         danqianlist1.add(accountId);
         danqianlist1.add(credential);
         danqianlist1.add(AppUtil.macAddress);
         danqianlist1.add("0");
      }
   else{
    // In device mode the passed accountId is still used as the request's user id, while the body
    // carries the device id and an empty credential.
    main.userId = accountId;
    danqianlist1.add("3");
    danqianlist1.add(AppUtil.getDeviceId(main.context));
    danqianlist1.add("");
    danqianlist1.add(AppUtil.macAddress);
    danqianlist1.add("0");
    }
      final byte[] loginRequest = AppUtil.buildRequest(main.userId, "302", AppUtil.buildParams(null), danqianlist1);
      final HashMap hashMap1 = main.uploader.postForMap(loginRequest, AppUtil.SERVER_URL_1, AppUtil.requestOption);
      if (hashMap1 == null){
         final Message handlerMessage=new Message();
         handlerMessage.what=main.loginType;
         // 无响应
         handlerMessage.arg1=1;
         // 消息队列，发送信息:1
         main.handler.sendMessage(handlerMessage);
      }
      else
      {
         String statusCode = (String)hashMap1.get("p2");
         main.heartbeatHost = (String)hashMap1.get("h1");
         // A missing p2 becomes "01", which is not "20", so that case is reported as arg1 3 rather
         // than 1.
         if (statusCode == null) {
            statusCode = "01";
         }

         if (statusCode.equals("20"))
         {
            if (hashMap1.containsKey("p3"))
            {
               main.app.config = (String)hashMap1.get("p3");
            }
            else
            {
               main.app.config = AppUtil.defaultConfig;
            }
            // The same list is reused for the second request, so it must be cleared first. Its new
            // body is "3","0", and the user id switches to the server's m value.
            danqianlist1.clear();
            danqianlist1.add("3");
            danqianlist1.add("0");
            main.userId = (String)hashMap1.get("m");
            final byte[] userRequest = AppUtil.buildRequest(main.userId, "563", AppUtil.buildParams(null), danqianlist1);
            final ArrayList userList = main.uploader.postForList(userRequest, AppUtil.SERVER_URL_1, AppUtil.requestOption);
            if ((userList != null) && (userList.size() > 0)){
               ((HashMap)userList.get(0)).put("mem_server", AppUtil.SERVER_IP);
               final String myuid = (new StringBuilder(String.valueOf(AppUtil.getDeviceTag(main.context)))).append(AppUtil.getDeviceId(main.context)).toString();
               final String tuid = (String)((HashMap)userList.get(0)).get("p22");
               // Saved under the key made of device tag plus device id, with the first entry's p22
               // passed along.
               main.prefs.saveUserList(userList, "p23", "p22", myuid, tuid);
               // 重新读取本地账号并更新 uid
               main.app.infoMap = main.prefs.getMyUserData(main.userId, myuid);
               // userId ends as the saved p23, replacing the m value used for the list request.
               main.userId= (String)main.app.infoMap.get("p23");
            }


            // Success is reported even when the user list is null or empty; in that case infoMap
            // is simply not refreshed.
            final Message handlerMessage = new Message();
            // 服务器响应，发送信息:2
            handlerMessage.what = main.loginType;
            handlerMessage.arg1 = 2;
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
