/*
 * Uploads the photo chosen in sjw_xiugai with its slot number, visibility and file name. It runs
 * on a background thread started by SubmitClickListener.
 */
package app.album;

import java.util.ArrayList;

final class UploadThread extends Thread {
    final SubmitClickListener parent;
    private final String fileName;

    UploadThread(SubmitClickListener parent, String fileName) {
        super();
        this.parent = parent;
        this.fileName = fileName;
    }

    public final void run() {
        // number of the photo slot being replaced, "0" when the key is none of p1..p3
        String selectedField = "0";
        if (this.parent.owner.hashKey.equals("p1")) {
            selectedField = "1";
        }
        if (this.parent.owner.hashKey.equals("p2")) {
            selectedField = "2";
        }
        if (this.parent.owner.hashKey.equals("p3")) {
            selectedField = "3";
        }

        ArrayList payloadItems = new ArrayList();
        payloadItems.add(selectedField);
        payloadItems.add(this.parent.owner.seeValue);
        payloadItems.add(this.fileName);

        // The request body is the built payload followed by the bitmap encoded as JPEG. The bitmap
        // is read from the owner when the thread runs, not when it is created.
        byte[] payload = AppUtil.combine(
                AppUtil.buildPayload(this.parent.owner.userNumber, "317",
                        AppUtil.sign(null), payloadItems),
                AppUtil.encodeImage(this.parent.owner.photoBitmap, "jpg"));
        // The reply is not checked and no message is sent, so a failed upload leaves the local
        // save in place with no notice.
        this.parent.owner.cacheHelper.httpPost(payload, AppUtil.UPLOAD_URL, AppUtil.API_KEY);
    }
}
