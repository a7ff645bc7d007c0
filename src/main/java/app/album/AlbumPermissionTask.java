/*
 * Sends request 543 to change one album's permission: the second element is the album value and
 * the first the chosen label, mapped as in album creation. The reply is ignored and the progress
 * indicator is hidden afterwards, also when the body throws.
 */
package app.album;

import java.util.ArrayList;

// 相簿权限设置线程
final class AlbumPermissionTask extends Thread {
    private final String[] args;
    final sjw_page page;
    
    AlbumPermissionTask(sjw_page owner, String[] data) {
        page = owner;
        args = data;
    }

    @Override
    public final void run() {
        try {
            ArrayList strArr = new ArrayList();
            strArr.add(args[1]);
            // "0" is sent only when none of the three labels matches.
            String quanxian = "0";
            if (args[0].equals("所有人")) {// 相簿权限
                quanxian = "1";// 所有人
            }
            if (args[0].equals("好友录")) {// 相簿权限
                quanxian = "2";// 好友录
            }
            if (args[0].equals("通信录")) {// 相簿权限
                quanxian = "3";// 通信录
            }
            strArr.add(quanxian);
            byte[] sendByte = AppUtil.buildRequest(
                    page.selId,
                    "543",
                    AppUtil.packExtras(null), strArr);
            page.networkClient.httpPost(sendByte, AppUtil.DATA_SERVER, AppUtil.SERVER_PORT);
        } catch (Exception e) {
        }
        page.uiHandler.sendEmptyMessage(AppUtil.MSG_HIDE_PROGRESS);
    }
}
