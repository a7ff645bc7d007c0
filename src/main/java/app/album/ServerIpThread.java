/*
 * Asks the lookup URL for the server IP. When a non-empty ip comes back, it rebuilds the three
 * global server URLs on ports 8025, 8026 and 8027 and calls main.onServerIpReady. Every failure
 * path sends message 110 to main.handler instead, so the caller always hears back exactly once.
 */
package app.album;

import java.util.HashMap;

final class ServerIpThread extends Thread
{
   final sjwmain main;

   ServerIpThread(final sjwmain main){
      super();
      this.main = main;
   }

   public final void run(){
      // Sent with null params and a null body, unlike the other requests in these threads.
      final byte[] request = AppUtil.buildRequest(main.userId, "337", null, null);
      final HashMap hashMap = main.uploader.postForMap(request, AppUtil.ipLookupUrl, AppUtil.requestOption);
      if (hashMap == null){
         // 无法取得服务器IP
         main.handler.sendEmptyMessage(110);
      }
      else
      {
         final String str1 = (String)hashMap.get("ip");
         if (str1 == null)
         {
            // 响应中没有 ip
            main.handler.sendEmptyMessage(110);
         }
         else
         {
            if (str1.equals("")){
               // ip 为空
               main.handler.sendEmptyMessage(110);
            }
            else if (!str1.equals("")){
               // 取得IP后更新服务器地址并继续
               AppUtil.SERVER_IP = str1;
               AppUtil.SERVER_URL_1 = "http://" + AppUtil.SERVER_IP + ":8025/";
               AppUtil.SERVER_URL_2 = "http://" + AppUtil.SERVER_IP + ":8026/";
               AppUtil.SERVER_URL_3 = "http://" + AppUtil.SERVER_IP + ":8027/";
               main.app.infoMap.put("mem_server", str1);
               main.onServerIpReady();
            }
         }
      }
   }
}
