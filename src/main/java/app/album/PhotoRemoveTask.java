/*
 * Sends request 310 to the data server with "0" and the page's extraInfo, the path chosen for
 * deletion, and ignores the reply. It reaches the page through the handler that starts it.
 */
package app.album;

import java.util.ArrayList;

final class PhotoRemoveTask extends Thread {
    final PageMessageHandler handler;
    
    PhotoRemoveTask(PageMessageHandler owner) {
        handler = owner;
    }

    @Override
    public final void run() {
        // 传递删除信息
        ArrayList strArr = new ArrayList();
        strArr.add("0");
        strArr.add(handler.page.extraInfo);// 照片
        byte[] sendByte = AppUtil.buildRequest(
                handler.page.selId,
                "310",
                AppUtil.packExtras(null), strArr);
        handler.page.networkClient.postForMap(sendByte, AppUtil.DATA_SERVER, AppUtil.SERVER_PORT);
    }
}
