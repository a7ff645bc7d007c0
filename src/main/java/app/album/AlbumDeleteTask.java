/*
 * Sends request 576 to the data server with the single value passed in as albumId, ignores the
 * reply, then asks the UI handler to hide the progress indicator; no local rows are changed here.
 */
package app.album;

import java.util.ArrayList;

final class AlbumDeleteTask extends Thread {
    private final String albumName;
    final sjw_page page;
    
    AlbumDeleteTask(sjw_page owner, String albumId) {
        page = owner;
        albumName = albumId;
    }

    @Override
    public final void run() {
        ArrayList strArr = new ArrayList();
        strArr.add(albumName);
        byte[] sendByte = AppUtil.buildRequest(
                page.selId,
                "576",
                AppUtil.packExtras(null), strArr);
        page.networkClient.httpPost(sendByte, AppUtil.DATA_SERVER, AppUtil.SERVER_PORT);
        page.uiHandler.sendEmptyMessage(AppUtil.MSG_HIDE_PROGRESS);
    }
}
