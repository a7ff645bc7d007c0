/*
 * Fetches another member's profile with request 563, sending "4" and memberId, and stores the
 * reply map in the page's otherProfile field for the handler to read later. When a map comes back
 * it is saved under memberId with its "p9" value, and "p9" is also posted as the message object
 * with refresh code 6.
 */
package app.album;

import android.os.Message;

import java.util.ArrayList;

final class AlbumInfoTask extends Thread {
    final sjw_page page;
    
    AlbumInfoTask(sjw_page albumPage) {
        page = albumPage;
    }
    
    @Override
    public final void run() {
        ArrayList array = new ArrayList();
        array.add("4");
        array.add(page.memberId);
        byte[] sendByte = AppUtil.buildRequest(
                page.selId,
                "563",
                AppUtil.packExtras(null), array);
        page.otherProfile = page.networkClient.postForMap(sendByte, AppUtil.DATA_SERVER, AppUtil.SERVER_PORT);
        if (page.otherProfile != null) {// 更新用户信息数据
            page.dataManager.saveUserRecord(page.otherProfile, page.memberId, AppUtil.TABLE_PROFILE, (String) page.otherProfile.get("p9"));
            Message msg = new Message();
            msg.what = AppUtil.MSG_REFRESH;// 更新数据
            msg.arg1 = 6;// 打开用户内容
            msg.obj = (String) page.otherProfile.get("p9");
            page.uiHandler.sendMessage(msg);
        }
    }
}
