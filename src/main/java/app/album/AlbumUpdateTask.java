/*
 * Renames an album on the server without blocking the UI thread. run reads the album id from the
 * owning page's adapter row at index and sends it with the new name as request 311 through the
 * page's network client. It then asks the page's handler to hide the progress prompt. Any failure
 * is swallowed, so the page sees no error.
 */
package app.album;

import java.util.ArrayList;
import java.util.HashMap;

// 相簿改名线程
final class AlbumUpdateTask extends Thread {
    private final int index;
    private final String value;
    final sjw_page page;

    AlbumUpdateTask(sjw_page owner, int position, String name) {
        page = owner;
        index = position;
        value = name;
    }

    @Override
    public final void run() {
        try {
            ArrayList strArr = new ArrayList();
            // Request 311 sends the album id (p2 of the row at index) and its new name. The row and
            // the local store already hold the new name, and the reply is ignored.
            strArr.add((String) ((HashMap) page.albumAdapter.items.get(index)).get("p2"));// 相簿id
            strArr.add(value);// 相簿新名称
            byte[] sendByte = AppUtil.buildRequest(
                    page.selId,
                    "311",
                    AppUtil.packExtras(null), strArr);
            // SERVER_PORT holds AppUtil's 10000 ms connect timeout.
            page.networkClient.httpPost(sendByte, AppUtil.DATA_SERVER, AppUtil.SERVER_PORT);
        } catch (Exception e) {
        }
        // Placed after the catch, so the progress prompt closes on every path.
        page.uiHandler.sendEmptyMessage(AppUtil.MSG_HIDE_PROGRESS);
    }
}
