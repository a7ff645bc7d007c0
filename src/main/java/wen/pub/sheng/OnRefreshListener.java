/*
 * Runs on the UI thread from MyListView's touch handling, once per completed pull.
 */
package wen.pub.sheng;

/**
 * Called by MyListView when the list is pulled down past its top and released.
 */
public interface OnRefreshListener {
	public void onRefresh();
}
