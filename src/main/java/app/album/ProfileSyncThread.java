/*
 * Updates the user's profile on the server off the UI thread with two independent requests, op 587
 * and then op 305, copying each accepted change into owner.app.infoMap. The second request is sent
 * whatever the first returned. infoMap is then saved under a key built from AppUtil's save
 * directory and name, and owner.handler always gets msgTaskDone with arg1 12.
 */
package app.album;

import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;

final class ProfileSyncThread extends Thread {

    final sjw_friend owner;
    private final String[] args;

    /**
     * profileData must have at least eight elements, since run reads up to index 7.
     */
    ProfileSyncThread(sjw_friend context,String[] profileData) {
        owner = context;
        args = profileData;
    }

    @Override
    public final void run(){
        // Update basic profile info and user status
        ArrayList<String> requestItems = new ArrayList<String>();
        requestItems.add(this.args[3]);
        requestItems.add(this.args[4]);
        requestItems.add(this.args[5]);
        requestItems.add(this.args[0]);
        // Only an exact match with the literal sends "1"; any other value sends "2".
        if (this.args[6].equals("大学")) {
            requestItems.add("1");
        } else {
            requestItems.add("2");
        }
        requestItems.add(owner.dataStore.getSchoolCodeByCollege(this.args[4], this.args[0]));
        byte[] updateData = AppUtil.buildRequest(owner.userId, "587", AppUtil.buildHeader(null), requestItems);
        HashMap<String, String> updateResponse = owner.networkHelper.postForMap(updateData, AppUtil.serverUrl, AppUtil.timeout);
        if (updateResponse != null) {
            String status = updateResponse.get("p2");
            // A p2 of one character or less, for example "0", is ignored, while "15" would be
            // stored as p5.
            if ((status != null) && (status.length() > 1)) {
                owner.app.infoMap.put("p4", this.args[0]);
                owner.app.infoMap.put("p5", status);
                owner.dataStore.clearWeiboTable();
                owner.dataStore.setConfigValue(AppUtil.keyProfileTime, "2012-01-01 01:01:22");
            }
        }

        // Submit field p11
        ArrayList<String> fieldItems = new ArrayList<String>();
        fieldItems.add("2");
        fieldItems.add(this.args[7]);
        fieldItems.add("0");
        byte[] genderRequest = AppUtil.buildRequest(owner.userId, "305", AppUtil.buildHeader(null), fieldItems);
        HashMap<String, String> genderResponse = owner.networkHelper.postForMap(genderRequest, AppUtil.serverUrl, AppUtil.timeout);
        // Any non-null reply counts as success here; its content is not checked.
        if (genderResponse != null) {
            owner.app.infoMap.put("p11", this.args[7]);
        }

        // Save user info
        String deviceKey = new StringBuilder(String.valueOf(AppUtil.getSaveDir(owner.context))).append(AppUtil.getSaveName(owner.context)).toString();
        owner.dataStore.saveMyUserData(owner.app.infoMap, deviceKey);

        // Notify handler
        Message msg = new Message();
        msg.what = AppUtil.msgTaskDone;
        msg.arg1 = 12;
        owner.handler.sendMessage(msg);
    }
}
