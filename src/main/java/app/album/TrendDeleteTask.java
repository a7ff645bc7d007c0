/*
 * Deletes one post on a background thread. It builds request 312 with the post id, posts it to the
 * data server through page's networkClient, then tells page's uiHandler to hide the progress
 * prompt.
 */
package app.album;

import java.util.ArrayList;

final class TrendDeleteTask extends Thread {
    private final String trendId;
    final sjw_page page;

    TrendDeleteTask(sjw_page owner, String id) {
        page = owner;
        trendId = id;
    }

    @Override
    public final void run() {
        ArrayList strArr = new ArrayList();
        strArr.add(trendId);
        // Request 312 sends the post id (p13) as its only argument. The post's result is ignored,
        // and the progress prompt is hidden once the post returns.
        byte[] sendByte = AppUtil.buildRequest(
                page.selId,
                "312",
                AppUtil.packExtras(null), strArr);
        page.networkClient.httpPost(sendByte, AppUtil.DATA_SERVER, AppUtil.SERVER_PORT);
        page.uiHandler.sendEmptyMessage(AppUtil.MSG_HIDE_PROGRESS);
    }
}
