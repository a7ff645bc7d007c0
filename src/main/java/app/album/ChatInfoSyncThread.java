/*
 * Posts the phone number and category code from ChatInfoHandler off the main thread, as request
 * 305 with leading argument "7", using the activity's myKey and http client. The post's return
 * value is not used. After the post returns, the thread sends MSG_REQUEST_DONE with arg1 2 back
 * through the handler so the progress dialog is hidden.
 */
package app.album;

import android.os.Message;

import java.util.ArrayList;

/**
 * 后台线程：发送请求 305（类型 7），提交电话号码与类别编码，避免网络IO阻塞主线程。
 */
final class ChatInfoSyncThread extends Thread {

    final ChatInfoHandler owner;
    private final String phone;
    private final String role;

    /**
     * 构造线程
     *
     * @param handler 所属的信息处理器
     * @param phone 电话号码
     * @param role 类别编码，1=通讯录, 2=好友录, 3=所有人
     */
    ChatInfoSyncThread(ChatInfoHandler handler, String phone, String role) {
        owner = handler;
        this.phone = phone;
        this.role = role;
    }

    @Override
    public void run() {
        ArrayList args = new ArrayList();
        args.add("7");  // 请求类型
        args.add(phone);  // 电话号码
        args.add(role);    // 类别编码
        byte[] msgPack = AppUtil.buildRequest(owner.owner.myKey, "305", AppUtil.buildHeader(null), args);
        owner.owner.http.httpPost(msgPack,AppUtil.SERVER_HOST,AppUtil.SERVER_PORT);
        Message msg = new Message();
        msg.what = AppUtil.MSG_REQUEST_DONE;
        msg.arg1 = 2;
        owner.sendMessage(msg);
    }
}
