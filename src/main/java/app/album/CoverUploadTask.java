/*
 * Uploads a bitmap as a photo into the page's current album and, on success, appends it to the
 * cached photo list. The bitmap is encoded as JPEG and written locally under a generated file
 * name. Request 318, carrying albumId and that name, goes to the file server with the image bytes
 * appended after it. A reply "p1" other than "0" is the new photo id, stored with the file name
 * under key "p4". The progress indicator is hidden whatever the outcome.
 */
package app.album;

import android.graphics.Bitmap;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;

final class CoverUploadTask extends Thread {
    private final Bitmap bitmap;
    final sjw_page page;
    
    CoverUploadTask(sjw_page owner, Bitmap pic) {
        page = owner;
        bitmap = pic;
    }

    @Override
    public final void run() {
        byte[] data = AppUtil.bitmapToBytes(bitmap, "jpg");
        ArrayList strArr = new ArrayList();
        strArr.add(page.albumId);// 相簿id
        // The name is "xp", selId, a twelve-digit yyMMddHHmmss timestamp and ".jpg", so two
        // uploads by one user in the same second get the same name.
        String photoPath = "xp" + page.selId + AppUtil.currentTime("yyMMddHHmmss") + ".jpg";
        AppUtil.saveBitmap(bitmap, photoPath, page.app.hometown);
        strArr.add(photoPath);
        byte[] sendByteString = AppUtil.buildRequest(
                page.selId,
                "318",
                AppUtil.packExtras(null), strArr);
        byte[] byteSend = AppUtil.joinBytes(sendByteString, data);
        HashMap returnAlbum = page.networkClient.postForMap(byteSend, AppUtil.FILE_SERVER, AppUtil.SERVER_PORT);
        if (returnAlbum != null) {
            try {
                String photoId = (String) returnAlbum.get("p1");
                if (!photoId.equals("0")) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("p1", page.albumId);// 相簿id
                    map.put("p2", photoId);// 照片id
                    map.put("p3", "");
                    map.put("p4", photoPath);// 照片文件名
                    map.put("p5", "0");
                    ArrayList photos = new ArrayList(page.photoAdapter.items);
                    photos.add(map);// 更新相片表
                    // The whole photo list is saved again with the new row appended, and goes to
                    // the adapter on the UI thread.
                    page.dataManager.saveComplexList(photos, page.memberId, AppUtil.TABLE_PHOTO, page.albumId, 31);
                    Message msg = new Message();
                    msg.what = AppUtil.MSG_REFRESH;// 更新数据
                    msg.arg1 = 3;// 刷新相册
                    msg.obj = photos;
                    page.uiHandler.sendMessage(msg);
                }
            } catch (Exception e) {
            }
        }
        page.uiHandler.sendEmptyMessage(AppUtil.MSG_HIDE_PROGRESS);// 取消更新提示
    }
}
