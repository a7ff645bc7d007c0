/*
 * Loads the photo list of one album with request 309 and posts refresh code 2 to the UI handler
 * whether or not rows came back, then hides the progress indicator. A non-empty reply is saved
 * under memberId and the album key, its fetch time is recorded, and it is sent as the message
 * object. Otherwise the object is null and the handler keeps the photos already in its adapter.
 */
package app.album;

import android.os.Message;

import java.util.ArrayList;

final class FriendListTask extends Thread {
    private final String albumName;
    private final int type;
    final sjw_page page;
    
    FriendListTask(sjw_page owner, String name) {
        page = owner;
        albumName = name;
        type = 2;
    }

    @Override
    public final void run() {
        ArrayList strArr = new ArrayList();
        strArr.add(albumName);
        byte[] sendPhoto = AppUtil.buildRequest(
                page.selId,
                "309",
                AppUtil.packExtras(null), strArr);
        ArrayList reDatas = page.networkClient.postForList(sendPhoto, AppUtil.DATA_SERVER, AppUtil.SERVER_PORT);// 返回相片列表信息
        ArrayList photos = null;
        if (reDatas != null && reDatas.size() > 0) {// 更新相片数据
            page.dataManager.setConfigValue(AppUtil.TABLE_PHOTO + albumName, AppUtil.currentTime("yyMMddHH"));
            page.dataManager.saveComplexList(reDatas, page.memberId, AppUtil.TABLE_PHOTO, albumName, 31);
            photos = reDatas;// 修改相片列表 (on the UI thread)
        }
        Message msg = new Message();
        msg.what = AppUtil.MSG_REFRESH;
        msg.arg1 = type;
        msg.obj = photos;
        page.uiHandler.sendMessage(msg);
        page.uiHandler.sendEmptyMessage(AppUtil.MSG_HIDE_PROGRESS);
    }
}
