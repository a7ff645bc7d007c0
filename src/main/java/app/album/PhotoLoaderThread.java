/*
 * Works through photolist.downloading from the front. Each photo is downloaded and, if that
 * succeeds, saved as big- plus its name under app.hometown. The entry is then removed and message
 * 1 posted for PhotoHandler. downloadRunning is cleared when the queue is empty.
 */
package app.album;

final class PhotoLoaderThread extends Thread {

	final photolist activity;

	PhotoLoaderThread(photolist photolist) {
		super();
		activity = photolist;
	}

	@Override
	public final void run() {
		while (activity.downloading.size() > 0) {
			activity.loadedBitmap = activity.httpClient.downloadBitmap(AppUtil.photoUrlPrefix
					+ (String) activity.downloading.get(0), AppUtil.timeout);
			if (activity.loadedBitmap != null) {
				AppUtil.saveBitmap(activity.loadedBitmap,
						"big-" + (String) activity.downloading.get(0),
						activity.app.hometown);
			}
			activity.downloading.remove(0);
			activity.handler.sendEmptyMessage(1);
		}
		activity.downloadRunning = false;
	}
}
