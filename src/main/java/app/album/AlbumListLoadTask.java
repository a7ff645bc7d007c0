/*
 * Reloads the album list for one key with request 306. When at least one row comes back, it
 * replaces the cached album table, records the fetch time and posts the list to the UI handler as
 * refresh code 1. A null or empty reply leaves the cache and adapter as they were. The progress
 * indicator is hidden afterwards unless the body throws.
 */
package app.album;

import android.os.Message;

import java.util.ArrayList;

final class AlbumListLoadTask extends Thread {
    private final String albumName;
    final sjw_page page;

    AlbumListLoadTask(sjw_page owner, String name) {
        page = owner;
        albumName = name;
    }

    @Override
    public final void run() {
        ArrayList strArr = new ArrayList();
        strArr.add(albumName);
           
        byte[] sendStr = AppUtil.buildRequest(
                page.selId,
                "306",
                AppUtil.packExtras(null), strArr);
        ArrayList reDataList = page.networkClient.postForList(sendStr, AppUtil.DATA_SERVER, AppUtil.SERVER_PORT);// 返回相簿列表信息
        if (reDataList != null && reDataList.size() > 0) {// 更新本地数据表
            // Runs only on a non-empty reply, before the cached rows are overwritten.
            sjw_page.clearInitialLoad(page);
            page.dataManager.saveComplexList(reDataList, albumName, AppUtil.TABLE_ALBUM, "0", 31);
            // The update time is stored per member as the date and hour, for example "25031714".
            page.dataManager.setConfigValue(AppUtil.TABLE_ALBUM + albumName, AppUtil.currentTime("yyMMddHH"));
            Message msg = new Message();
            msg.what = AppUtil.MSG_REFRESH;
            msg.arg1 = 1;
            msg.obj = reDataList;// 修改相簿列表 (on the UI thread)
            page.uiHandler.sendMessage(msg);
        }
        page.uiHandler.sendEmptyMessage(AppUtil.MSG_HIDE_PROGRESS);
    }
}
