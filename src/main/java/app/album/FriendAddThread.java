/*
 * Adds a friend entry with op 570 off the UI thread, built from the fields array and
 * owner.params[0]. On a status other than null or "0" it appends the entry to a copy of the
 * adapter's items and saves that list and the user record. When fields[2] is "2" it also sends op
 * 548 and ignores the response. Both requests finish before the handler is told.
 */
package app.album;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressWarnings("rawtypes")
final class FriendAddThread extends Thread {

    final sjw_friend owner;
    private final String[] fields;

    /**
     * friendFields must have at least seven elements, since run reads indexes 0 to 6.
     */
    FriendAddThread(sjw_friend context,String[] friendFields) {
        owner = context;
        fields = friendFields;
    }

    @Override
    public final void run() {
        // Send the op 570 request
        ArrayList<String> requestItems = new ArrayList<String>();
        requestItems.add(this.fields[1]);
        // Joins fields 3, 4, 5, 6 and 0 with dashes; for example {"a","b","2","c","d","e","f"}
        // gives "c-d-e-f-a".
        requestItems.add(new StringBuilder(String.valueOf(this.fields[3])).append("-").append(this.fields[4])
                .append("-").append(this.fields[5]).append("-").append(this.fields[6]).append("-")
                .append(this.fields[0]).toString());
        requestItems.add(owner.params[0]);
        requestItems.add("2");

        byte[] friendRequestData = AppUtil.buildRequest(owner.userId, "570", AppUtil.buildHeader(null), requestItems);
        HashMap<String, String> friendResponse = owner.networkHelper.postForMap(friendRequestData, AppUtil.serverUrl, AppUtil.timeout);
        ArrayList groups = null;
        if (friendResponse != null) {
            String status = friendResponse.get("p1");
            // Any status other than "0" is accepted and stored as p2 of the new entry, for example
            // "15".
            if ((status != null) && !status.equals("0")) {
                HashMap<String, String> nameEntry = new HashMap();
                nameEntry.put("p1", requestItems.get(0));
                nameEntry.put("p2", status);
                nameEntry.put("p3", owner.userId);
                nameEntry.put("p4", requestItems.get(1));
                nameEntry.put("p5", owner.userId);
                nameEntry.put("p6", requestItems.get(2));
                // The list with the new entry goes to the adapter on the UI thread.
                groups = new ArrayList(owner.listAdapter.items);
                groups.add(nameEntry);
                owner.dataStore.saveGroupList(groups, "p5", "p6", "p2", requestItems.get(2));

                // A missing p25 falls back to "0" as the timestamp passed to saveUserRecord.
                String lastTimestamp = (String) owner.app.infoMap.get("p25");
                if (lastTimestamp != null) {
                } else {
                    lastTimestamp = "0";
                }
                String timestamp = lastTimestamp;
                owner.dataStore.saveUserRecord(owner.app.infoMap, owner.userId, status, timestamp);
            }
        }

        // Checked whether or not the first request succeeded.
        if (this.fields[2].equals("2")) {
            // Reusing the list does not affect the entry built above, because its values were
            // already copied out as strings.
            requestItems.clear();
            requestItems.add(this.fields[3]);
            requestItems.add(this.fields[4]);
            requestItems.add(this.fields[0]);
            requestItems.add(this.fields[6]);
            requestItems.add(this.fields[5]);

            byte[] favoriteData = AppUtil.buildRequest(owner.userId, "548", AppUtil.buildHeader(null), requestItems);
            owner.networkHelper.httpPost(favoriteData, AppUtil.serverUrl, AppUtil.timeout);
        }

        // Reuses the shared owner.message and sends it whatever the outcome, with the new list
        // (null on failure).
        owner.message.what = AppUtil.msgTaskDone;
        owner.message.arg1 = 1;
        owner.message.obj = groups;
        owner.handler.sendMessage(owner.message);
    }
}
