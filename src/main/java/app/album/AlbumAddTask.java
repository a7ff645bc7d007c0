/*
 * Creates an album on the server from a two-element input and, on success, appends a local row for
 * it. args[0] is the permission label picked in the dialog and args[1] the album name. The label
 * becomes code "1", "2" or "3", and request 307 sends the name and code to the data server. A
 * reply whose "p1" is not "0" is taken as the new album id. The progress indicator is hidden at
 * the end whether the request succeeded, failed or threw.
 */
package app.album;

import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;

// 相簿添加线程
final class AlbumAddTask extends Thread {
    private final String[] args;
    final sjw_page page;

    AlbumAddTask(sjw_page owner, String[] data) {
        page = owner;
        args = data;
    }

    @Override
    public final void run() {
        try {
            ArrayList<String> albumterm = new ArrayList<String>();
            albumterm.add(args[1]);
            // The code starts at "1", so a label matching none of the three checks gets the same
            // code as the first option.
            String quanxian = "1";
            if (args[0].equals("所有人")) {// 相簿权限
                quanxian = "1";// 所有人
            }
            if (args[0].equals("好友录")) {// 相簿权限
                quanxian = "2";// 好友录
            }
            if (args[0].equals("通信录")) {// 相簿权限
                quanxian = "3";// 通信录
            }
            albumterm.add(quanxian);
            byte[] sendByte = AppUtil.buildRequest(
                    page.selId,
                    "307",
                    AppUtil.packExtras(null), albumterm);
            HashMap uploadResult = page.networkClient.postForMap(sendByte, AppUtil.DATA_SERVER, AppUtil.SERVER_PORT);
            if (uploadResult != null) {
                String albumId = (String) uploadResult.get("p1");
                if (!albumId.equals("0")) {// 上传成功
                    HashMap<String, String> hashMap = new HashMap<String, String>();
                    hashMap.put("p1", page.selId);// 用户编号
                    hashMap.put("p2", albumId);// 服务器相簿id
                    hashMap.put("p3", args[1]);// 相簿名称
                    hashMap.put("p4", "0");// 封面
                    hashMap.put("p5", AppUtil.currentTime("yyyy-MM-dd HH:mm:ss"));// 创建时间
                    // The copy is taken from the adapter's current items off the UI thread; the
                    // adapter itself is only replaced when the handler gets refresh code 4.
                    ArrayList albums = new ArrayList(page.albumAdapter.items);
                    albums.add(hashMap);// 更新表中数据
                    // The whole album list is saved again with the new row appended, keyed by
                    // selId, and goes to the adapter on the UI thread.
                    page.dataManager.saveComplexList(albums, page.selId, AppUtil.TABLE_ALBUM, "0", 31);
                    Message messager = new Message();
                    messager.what = AppUtil.MSG_REFRESH;// 更新数据
                    messager.arg1 = 4;// 更新相簿
                    messager.obj = albums;
                    page.uiHandler.sendMessage(messager);
                }
            }
        } catch (Exception e) {
        }
        page.uiHandler.sendEmptyMessage(AppUtil.MSG_HIDE_PROGRESS);// 取消更新提示
    }
}
