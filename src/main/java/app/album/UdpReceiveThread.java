/*
 * Keeps a UDP session with the server for the service. It first waits until a usable uid is
 * stored, then loops while service.alive, sending a heartbeat packet now and then and blocking on
 * the socket for pushed datagrams. Each datagram is parsed into a map whose t field picks the
 * handling, and most pushed messages are acknowledged with a packet carrying their id. New items
 * are announced by broadcasting to the stored listener action, or by a status-bar notice when that
 * action is "0". It shares service.socket, packet, packetData, uid and the syncing, ready and
 * alive flags with the rest of the service.
 */
package app.album;

import android.content.Intent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.util.HashMap;

// UDP 线程：定时发送心跳并接收服务器推送（999、5840、322）
final class UdpReceiveThread extends Thread
{
   final sjwservice service;

   UdpReceiveThread(final sjwservice service){
      super();
      this.service = service;
   }

   /**
    * Same containment check as in TaskQueueThread: the canonical target must start with the
    * canonical base plus a separator, and a null name or an I/O error gives false.
    */
   private static boolean isInsideDir(final String dir, final String name){
      if (name == null) return false;
      try {
         final File base = new File(dir).getCanonicalFile();
         final File target = (dir.length() == 0 ? new File(name) : new File(dir, name)).getCanonicalFile();
         return target.getPath().startsWith(base.getPath().endsWith(File.separator) ? base.getPath() : base.getPath() + File.separator);
      } catch (IOException e) {
         return false;
      }
   }

   public final void run(){
      boolean bSmooth;
      // 等待本地保存的 uid
      service.uid = service.store.getConfigValue(AppUtil.keyUid);
      if (service.uid == null) {
         bSmooth = true;
      } else {
         bSmooth = false;
      }
      // Polls the store every three seconds and exits only once the uid is longer than four
      // characters; e.g. "0" or "1234" keep it waiting.
      while (bSmooth){
         try {
            Thread.sleep(3000L);
            service.uid = service.store.getConfigValue(AppUtil.keyUid);
            if (service.uid == null) {
                bSmooth = true;
            } else {
                if (service.uid.length() > 4) {
                    bSmooth = false;
                }
            }
         }catch (Exception localException1){
         }
      }
      // 心跳计数，超过 20 时发送心跳包
      int v2 = 21;
      // 未启用时的等待次数
      int v5 = 0;
      final byte[] arrayOfByte1 = new byte[1024];
      final DatagramPacket incomingPacket = new DatagramPacket(arrayOfByte1, arrayOfByte1.length);
      while (service.alive){
         // Set true on every pass, so ServiceHandler2 skips the restart on message 23 unless
         // something clears the flag between passes.
         service.syncing = true;
         if (!service.ready) {
            // 未启用时等待，连续超过 100 次后停止服务
            try
            {
               Thread.sleep(3000L);
            }
            catch (Exception localException3)
            {
            }
            // With three-second waits, the 101st consecutive not-ready pass (about five minutes)
            // sends 345, which stops the service.
            if (++v5 > 100) service.uiHandler.sendEmptyMessage(345);
         }
         else
         {
            v5 = 0;
            // Heartbeats follow receive passes, not time. v2 is reset to 0 after each heartbeat
            // and after each parsed packet, and grows by 3 on each failed receive (1 here plus 2
            // below). When every receive fails, a heartbeat goes out every seventh pass: 2, 5, 8 …
            // 20, then 21 triggers the send.
            if (++v2 > 20){
               try {
                  if (!service.uid.equals("0")){
                     // The uid must parse as an int. Otherwise the exception is caught and this
                     // heartbeat is skipped, while v2 is still reset below.
                     service.packetData = AppUtil.buildUdpPacket(Integer.valueOf(service.uid).intValue(), 1000);
                     service.packet = new DatagramPacket(service.packetData, service.packetData.length, InetAddress.getByName(AppUtil.SERVER_IP), AppUtil.UDP_PORT);
                     service.socket.send(service.packet);
                  }else{
                	  // uid 为 0 时重新读取
                      service.uid = service.store.getConfigValue(AppUtil.keyUid);
                      service.packetData = AppUtil.buildUdpPacket(Integer.valueOf(service.uid).intValue(), 1000);
                      service.packet = new DatagramPacket(service.packetData, service.packetData.length, InetAddress.getByName(AppUtil.SERVER_IP), AppUtil.UDP_PORT);
                      service.socket.send(service.packet);
                  }
               } catch (Exception localException2) {
               }
               v2 = 0;
            }
            boolean receiveFailed = false;
            try
            {
                // setData restores the full 1024-byte length, because receive shrinks the packet's
                // length to the size of the previous datagram.
                incomingPacket.setData(arrayOfByte1);
                // Blocks until a datagram arrives or the socket's timeout, if one is set, fires; a
                // timeout lands in the outer catch as a failed receive.
                service.socket.receive(incomingPacket);
                // Datagrams shorter than 10 bytes count as failures and do not reset the heartbeat
                // counter.
                if (incomingPacket.getLength() < 10){
                   receiveFailed = true;
                }
                else{
                 try {
                  final String s = new String(incomingPacket.getData(), 0, incomingPacket.getLength(), "UTF-8");
                  final HashMap mapForLongPoll = AppUtil.parseMessage(s);
                  // A null map, or one with two entries or fewer, becomes type "0", which matches
                  // no handler. A larger map without t yields null, and the next line throws into
                  // the inner catch.
                  final String s2 = ((mapForLongPoll!=null)&&(mapForLongPoll.size()>2)) ? (String)mapForLongPoll.get("t") : "0";
                  if (s2.equals("999")){
                      String status = (String) mapForLongPoll.get("status");
                      service.onReceivedServerCommand(status);
                  }
                  else{
                       boolean isF5=false;
                       // Reread for every message, so registering or clearing a listener takes
                       // effect on the next packet.
                       service.listenerAction = service.store.getConfigValue(AppUtil.keyListenerAction);
                       // 5840：回执并保存通知内容
                       if (s2.equals("5840")) {
                         int matchID;
                         try {
                            // A missing or non-numeric p1 gives 0, which skips the acknowledgement
                            // but still saves the notice.
                            matchID = Integer.valueOf((String)mapForLongPoll.get("p1")).intValue();
                         } catch (Exception localException4) {
                            matchID = 0;
                         }
                         if (matchID > 0) {
                             // The acknowledgement echoes the notice id with code 5000.
                             service.packetData = AppUtil.buildUdpPacket(matchID, 5000);
                             service.packet = new DatagramPacket(service.packetData, service.packetData.length, InetAddress.getByName(AppUtil.SERVER_IP), AppUtil.UDP_PORT);
                             service.socket.send(service.packet);
                         }
                         service.store.setConfigValue(AppUtil.keyNoticeInfo, (String)mapForLongPoll.get("p2"));
                         if(!service.listenerAction.equals("0")){
                             sjwservice.playRing(service);
                             final String[] arrayOfString17 = { "OK" };
                             final Intent intent17 = new Intent();
                             intent17.setAction(service.listenerAction);
                             intent17.putExtra(AppUtil.extraCommand, AppUtil.cmdNotice);
                             intent17.putExtra(AppUtil.extraArgs, arrayOfString17);
                             service.sendBroadcast(intent17);
                         }else{
                               // With no listener, isF5 defers the announcement to the
                               // notification after both type checks.
                               isF5=true;
                         }
                       }
                      if (s2.equals("322"))
                      {
                       int finalinteger8;
                       try{
                           // p8 must be a positive integer for the message to be handled at all;
                           // otherwise nothing is acknowledged, stored or announced.
                           finalinteger8 = Integer.valueOf((String)mapForLongPoll.get("p8")).intValue();
                       }
                       catch (Exception localException8) {
                           finalinteger8 = 0;
                       }
                           if (finalinteger8 > 0) {
                               // Acknowledged with code 5000 before anything is stored, so the
                               // server gets the acknowledgement even if a later step throws.
                               service.packetData = AppUtil.buildUdpPacket(Integer.valueOf((String)mapForLongPoll.get("p8")).intValue(), 5000);
                               service.packet = new DatagramPacket(service.packetData, service.packetData.length, InetAddress.getByName(AppUtil.SERVER_IP), AppUtil.UDP_PORT);
                               service.socket.send(service.packet);
                              String str = (String)mapForLongPoll.get("p3");
                               // Type "3" messages first download the picture named in p9 into
                               // downloadDir, after the containment check.
                               if (str.equals("3")){
                            	   // 3 - 图片
                                  String  pictureName = (String)mapForLongPoll.get("p9");
                                  if (isInsideDir(String.valueOf(service.downloadDir), pictureName)){
                                  ByteArrayOutputStream imageBytes = service.parser.httpGet(new StringBuilder(String.valueOf(AppUtil.imageUrl)).append(pictureName).toString(), AppUtil.requestOption);
                                  // Responses of 100 bytes or fewer are not saved.
                                  if ((imageBytes != null)&&(imageBytes.size()>100)){
                                 	 AppUtil.saveImageBytes(pictureName, imageBytes, service.downloadDir);
                                  }
                                  }
                               }
                              // Only a positive return count below plays the ring and broadcasts
                              // cmdNewMessage, or marks the notification as due.
                              final int savedCount = service.store.insertMessage(mapForLongPoll, (String)mapForLongPoll.get("p5"), (String)mapForLongPoll.get("p1"), AppUtil.messageFlag, (String)mapForLongPoll.get("p7"), (String)mapForLongPoll.get("p8"), AppUtil.messageState, (String)mapForLongPoll.get("p13"));
                                  final String p3 = (String)mapForLongPoll.get("p3");
                                  final String number4 = (String)mapForLongPoll.get("p4");
                                  final String number5 = (String)mapForLongPoll.get("p5");
                               // For type "1", the latest p4 is kept per sender under
                               // keyLastTextPrefix plus p5.
                               if ((p3 != null) && (p3.equals("1"))) service.store.setConfigValue(new StringBuilder(String.valueOf(AppUtil.keyLastTextPrefix)).append(number5).toString(), number4);
                               // A pending flag of "yes" for this sender is switched to "OK", so
                               // this runs once per sender. The sender's user record is then
                               // updated with a p22 group code taken from the store.
                               if (service.store.getConfigValue(new StringBuilder(String.valueOf(AppUtil.keyPendingPrefix)).append(number5).toString()).equals("yes")){
                                     service.store.setConfigValue(new StringBuilder(String.valueOf(AppUtil.keyPendingPrefix)).append(number5).toString(), "OK");
                                     final HashMap user = service.store.getUserMap(number5);
                                     user.put("p22", service.store.getGroupCode(AppUtil.encodeKey, service.uid));
                                     service.store.updateUserFromMap(user);
                               }
                              if (savedCount > 0){
                              	  if(!service.listenerAction.equals("0")){
                                          sjwservice.playRing(service);
                                          final String[] arrayOfString15 = { "OK" };
                                          final Intent intent15 = new Intent();
                                          intent15.setAction(service.listenerAction);
                                          intent15.putExtra(AppUtil.extraCommand, AppUtil.cmdNewMessage);
                                          intent15.putExtra(AppUtil.extraArgs, arrayOfString15);
                                          service.sendBroadcast(intent15);
                                  }else{
                                          isF5=true;
                                  }
                               }
                          }
                      }
               // 没有界面监听时显示通知
               if(service.listenerAction.equals("0") && isF5){
            	    String notice = "有新消息";
    	    	    AppUtil.showNotification(service, notice, AppUtil.notifyId);
               }
                  }
                  // A fully handled packet resets the heartbeat counter, so steady traffic
                  // postpones heartbeats.
                  v2 = 0;
                 } catch (Exception localException6) {
                  // A parsing or handling error also resets v2 before the +2 below, so the count
                  // restarts at 2.
                  v2 = 0;
                  receiveFailed = true;
                 }
                }
            }catch (Exception localException5) {
               receiveFailed = true;
            }
            if (receiveFailed) v2 = v2 + 2;
         }
      }
      // Runs once service.alive turns false and the loop exits, storing listen state "0".
      service.store.setConfigValue(AppUtil.keyListenState, "0");
   }
}
