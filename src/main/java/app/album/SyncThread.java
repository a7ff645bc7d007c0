/*
 * Runs a background sync for the current user. The friend list and the class list are each read
 * from local storage and fetched from the server only when the stored copy is empty, then saved.
 * The friend list is also handed to app.setPendingList. When the stored sync hash differs from
 * deviceTag("dd"), a list of typed entries is fetched; an entry may post an update notice or
 * refetch both lists. Any exception ends the work early, and message 107 is sent to the handler in
 * every case.
 */
package app.album;

import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;

final class SyncThread extends Thread {
	final sjwmain activity;

	SyncThread(sjwmain activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			ArrayList cached = activity.prefs.getComplexValues(activity.userId,
					AppUtil.KEY_FRIEND_LIST, "0");
			ArrayList list;
			if (cached.size() == 0) {
				byte[] request = AppUtil.buildRequest(activity.userId, "544",
						AppUtil.buildHeader(null), null);
				list = activity.uploader.postForList(request, AppUtil.SERVER_URL,
						AppUtil.API_KEY);
				// A null fetch leaves list null and the pending list unset.
				if (list != null) {
					activity.prefs.saveComplexList(list, activity.userId,
							AppUtil.KEY_FRIEND_LIST, "0", 31);
					activity.app.setPendingList(list);
				}
			} else {
				activity.app.setPendingList(cached);
				list = cached;
			}
			String savedHash = activity.prefs
					.getConfigValue(AppUtil.KEY_SYNC_HASH);
			String currentHash = AppUtil.deviceTag("dd");
			// Only ids longer than three characters are stored as the last user.
			if (activity.userId.length() > 3) {
				activity.prefs.setConfigValue(AppUtil.KEY_LAST_USER,
						activity.userId);
			}
			activity.app.classList = activity.prefs.getComplexValues(activity.userId,
					AppUtil.KEY_CLASS_LIST, "0");
			if (activity.app.classList.size() == 0) {
				byte[] req = AppUtil.buildRequest(activity.userId, "578",
						AppUtil.buildHeader(null), null);
				activity.app.classList = activity.uploader.postForList(req,
						AppUtil.SERVER_URL, AppUtil.API_KEY);
				activity.prefs.saveComplexList(activity.app.classList, activity.userId,
						AppUtil.KEY_CLASS_LIST, "0", 31);
			}
			// The new tag is stored before the fetch, so a failed fetch is not retried until the
			// tag changes again.
			if (!savedHash.equals(currentHash)) {
				activity.prefs.setConfigValue(AppUtil.KEY_SYNC_HASH,
						AppUtil.deviceTag("dd"));
				byte[] req = AppUtil.buildRequest(activity.userId, "546",
						AppUtil.buildHeader(null), null);
				list = activity.uploader.postForList(req, AppUtil.SERVER_URL,
						AppUtil.API_KEY);
				if (list != null) {
					for (int i = 0; i < list.size(); i++) {
						String dataType = (String) ((HashMap) list.get(i))
								.get("p1");
						String dataTime = (String) ((HashMap) list.get(i))
								.get("p2");
						String dataHash = (String) ((HashMap) list.get(i))
								.get("p3");
						String dataContent = (String) ((HashMap) list.get(i))
								.get("p4");
						// A null p4 becomes an empty string, so msg.obj is never null.
						if (dataContent == null) {
							dataContent = "";
						}
						if (dataType.equals("0")) {
							activity.app.latestVersion = dataTime;
							String lastHash = activity.prefs
									.getConfigValue(AppUtil.KEY_LAST_HASH);
							// Only an entry whose p3 differs from the stored KEY_LAST_HASH value
							// goes on to the time comparison.
							if (!lastHash.equals(dataHash)) {
								// gap is p2 minus TIME_OFFSET: above 4 gives arg1 1, 3 or 4 gives
								// arg1 2, and 2 or less sends nothing. A non-numeric p2 throws and
								// jumps to the final message.
								int gap = Integer.valueOf(dataTime).intValue()
										- AppUtil.TIME_OFFSET;
								if (gap > 4) {
									Message msg = new Message();
									msg.what = AppUtil.MSG_SYNC_NOTICE;
									msg.arg1 = 1;
									msg.obj = dataContent;
									activity.handler.sendMessage(msg);
									// break leaves the whole entry loop, so entries after a posted
									// notice are not processed.
									break;
								}
								if (gap > 2) {
									Message msg = new Message();
									msg.what = AppUtil.MSG_SYNC_NOTICE;
									msg.arg1 = 2;
									msg.obj = dataContent;
									activity.handler.sendMessage(msg);
									break;
								}
							}
						}
						if (dataType.equals("1")) {
						}
						if (dataType.equals("2")) {
							String countA = activity.prefs
									.getConfigValue(AppUtil.KEY_COUNT_A);
						}
						if (dataType.equals("3")) {
							String countB = activity.prefs
									.getConfigValue(AppUtil.KEY_COUNT_B);
						}
						if (dataType.equals("4")) {
						}
						// Type 5 refetches and saves the friend list, replacing the stored copy.
						// The class list is refetched only when the friend fetch returned a list.
						if (dataType.equals("5")) {
							byte[] req1 = AppUtil.buildRequest(
									activity.userId, "544",
									AppUtil.buildHeader(null), null);
							ArrayList friends = activity.uploader.postForList(req1,
									AppUtil.SERVER_URL, AppUtil.API_KEY);
							if (friends != null) {
								activity.prefs.saveComplexList(friends, activity.userId,
										AppUtil.KEY_FRIEND_LIST, "0", 31);
								activity.app.setPendingList(friends);
								byte[] req2 = AppUtil.buildRequest(
										activity.userId, "578",
										AppUtil.buildHeader(null), null);
								activity.app.classList = activity.uploader
										.postForList(req2, AppUtil.SERVER_URL,
												AppUtil.API_KEY);
								activity.prefs.saveComplexList(activity.app.classList,
										activity.userId,
										AppUtil.KEY_CLASS_LIST, "0", 31);
							}
						}
					}
				}
			}
		} catch (Exception e) {
		}
		// Outside the try, so it is sent after success and after a caught exception alike.
		activity.handler.sendEmptyMessage(107);
	}

}
