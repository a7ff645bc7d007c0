package app.album;

import android.graphics.Bitmap;

import java.util.ArrayList;

final class PhotoUploadTask extends Thread {
    private final Bitmap bitmap;
    private final String name;
    final sjw_page page;
    
    PhotoUploadTask(sjw_page owner, Bitmap pic, String s) {
        page = owner;
        bitmap = pic;
        name = s;
    }

    @Override
    public final void run() {
        // Request 318 carries selId and the file name, with the JPEG bytes appended after the
        // request. The reply is ignored and no progress message is sent.
        byte[] data = AppUtil.bitmapToBytes(bitmap, "jpg");
        ArrayList albumAlter = new ArrayList();
        albumAlter.add(page.selId);
        albumAlter.add(name);
        byte[] sendBytesString = AppUtil.buildRequest(
                page.selId,
                "318",
                AppUtil.packExtras(null), albumAlter);
        byte[] byteSend = AppUtil.joinBytes(sendBytesString, data);
        page.networkClient.postForMap(byteSend, AppUtil.FILE_SERVER, AppUtil.SERVER_PORT);
    }

}
