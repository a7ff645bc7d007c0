package app.album;

import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;

final class CredentialLoginThread extends Thread
{
   private final String accountId;
   private final String credential;

final sjwmain main;

   CredentialLoginThread(final sjwmain p0, final String p1, final String p2){
      super();
      main = p0;
      accountId = p1;
      credential = p2;
   }

   public final void run(){
      final ArrayList danqianlist1 = new ArrayList();
      if (main.loginMode == 1){
         // 使用传入的账号和凭据登录
         main.uid = accountId;
         danqianlist1.add("1");
         danqianlist1.add(accountId);
         danqianlist1.add(credential);
         danqianlist1.add(AppUtil.macAddress);
         danqianlist1.add("0");
      }
   else{
    main.uid = accountId;
    danqianlist1.add("3");
    danqianlist1.add(AppUtil.getDeviceId(main.context));
    danqianlist1.add("");
    danqianlist1.add(AppUtil.macAddress);
    danqianlist1.add("0");
    }
      final byte[] arrayOfByte1 = AppUtil.buildRequest(main.uid, "302", AppUtil.buildParams((ArrayList) null), danqianlist1);
      final HashMap hashMap1 = main.net.postForMap(arrayOfByte1, AppUtil.apiUrl, AppUtil.requestOption);
      if (hashMap1 == null){
         final Message handlerMessage=new Message();
         handlerMessage.what=main.loginWhat;
         // 无响应
         handlerMessage.arg1=1;
         // 消息队列，发送信息:1
         main.handler.sendMessage(handlerMessage);
      }
      else
      {
         String statusCode = (String)hashMap1.get("p2");
         main.heartbeatHost = (String)hashMap1.get("h1");
         if (statusCode == null) {
            statusCode = "01";
         }

         if (statusCode.equals("20"))
         {
            if (hashMap1.containsKey("p3"))
            {
               main.session.config = (String)hashMap1.get("p3");
            }
            else
            {
               main.session.config = AppUtil.defaultConfig;
            }
            danqianlist1.clear();
            danqianlist1.add("3");
            danqianlist1.add("0");
            main.uid = (String)hashMap1.get("m");
            final byte[] arrayOfByte2 = AppUtil.buildRequest(main.uid, "563", AppUtil.buildParams((ArrayList) null), danqianlist1);
            final ArrayList danqianlist2 = main.net.postForList(arrayOfByte2, AppUtil.apiUrl, AppUtil.requestOption);
            if ((danqianlist2 != null) && (danqianlist2.size() > 0)){
               ((HashMap)danqianlist2.get(0)).put("mem_server", AppUtil.serverIp);
               final String myuid = (new StringBuilder(String.valueOf(AppUtil.getDeviceTag(main.context)))).append(AppUtil.getDeviceId(main.context)).toString();
               final String tuid = (String)((HashMap)danqianlist2.get(0)).get("p22");
               main.store.saveAccountList(danqianlist2, "p23", "p22", myuid, tuid);
               // 重新读取本地账号并更新 uid
               final String taijjuri = main.store.getValue(AppUtil.keyUid);
               main.session.account = main.store.loadAccount(taijjuri, myuid);
               main.uid= (String)main.session.account.get("p23");
            }


            final Message handlerMessage = new Message();
            // 服务器响应，发送信息:2
            handlerMessage.what = main.loginWhat;
            handlerMessage.arg1 = 2;
            main.handler.sendMessage(handlerMessage);
         }
         else
         {
            final Message handlerMessage = new Message();
            // 登录失败
            handlerMessage.what = main.loginWhat;
            handlerMessage.arg1 = 3;
            main.handler.sendMessage(handlerMessage);
         }
      }
   }
}
