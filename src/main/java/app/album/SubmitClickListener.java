/*
 * Submits sjw_xiugai's edit. In photo mode it saves the image locally, records the image and its
 * visibility, and uploads it. A password edit first asks for the old password, and any other field
 * goes straight to submitModify.
 */
package app.album;

import android.view.View;

final class SubmitClickListener implements View.OnClickListener {
    final sjw_xiugai owner;

    SubmitClickListener(sjw_xiugai owner) {
        this.owner = owner;
    }

    public final void onClick(View arg9) {
        if (this.owner.flag==3) {
            String savedImage = (String) this.owner.appState.infoMap.get(this.owner.hashKey);
            // A missing entry becomes "0", whose length of 1 forces a new file name below.
            if (savedImage == null) {
                savedImage = "0";
            }

            String imageName;
            // Names longer than three characters are reused, so the saved file is overwritten
            // under the same name. Otherwise a new name is made: for user 42 it is "me42" plus a
            // twelve-digit timestamp plus ".jpg".
            if (savedImage.length() > 3) {
                AppUtil.saveImage(this.owner.photoBitmap, savedImage, this.owner.appState.hometown);
                imageName = savedImage;
            } else {
                imageName = "me" + this.owner.userNumber + AppUtil.formatTime("yyMMddHHmmss") + ".jpg";
                AppUtil.saveImage(this.owner.photoBitmap, imageName, this.owner.appState.hometown);
                this.owner.appState.infoMap.put(this.owner.hashKey, imageName);
            }

            // The options are checked in order, so the last checked one wins. With none checked,
            // seeValue keeps its earlier value.
            if (this.owner.seeOption1.isChecked()) {
                this.owner.seeValue = "3";
            }
            if (this.owner.seeOption2.isChecked()) {
                this.owner.seeValue = "2";
            }
            if (this.owner.seeOption3.isChecked()) {
                this.owner.seeValue = "1";
            }
            // The visibility is stored next to the photo key, for example as "p1s1" for p1.
            this.owner.appState.infoMap.put(this.owner.hashKey+ "s1", this.owner.seeValue);

            String storageKey = AppUtil.getAccountKey(this.owner.context) + AppUtil.getSessionKey(this.owner.context);
            this.owner.dataStore.saveMyUserData(this.owner.appState.infoMap, storageKey);

            // The local save happens before the upload thread starts, and the toast shows at once
            // without waiting for the upload.
            new UploadThread(this, imageName).start();
            this.owner.toastHelper.showToast("修改请求已提交");
        } else if (this.owner.typeLabel.equals("密码")) {
            // The typed password comes back to EditHandler with arg1 3.
            this.owner.toastHelper.showInputDialog("请输入原密码(初始密码为123456)", AppUtil.MSG_DIALOG_RESULT, 3);
        } else {
            sjw_xiugai.submitModify(this.owner, 1);
        }
    }
}
