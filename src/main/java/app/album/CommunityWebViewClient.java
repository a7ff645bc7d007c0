/*
 * Keeps link navigation inside the same WebView and drives the loading bar. The bar shows on each
 * intercepted link and hides when a page finishes.
 */
package app.album;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

final class CommunityWebViewClient extends WebViewClient {

	final sjw_shequ host;

	CommunityWebViewClient(sjw_shequ activity) {
		this.host = activity;
	}

	public final void onPageFinished(WebView view, final String url) {
		host.loadingBar.setVisibility(ProgressBar.INVISIBLE);
	}

	public final boolean shouldOverrideUrlLoading(WebView view,
			final String url) {
		host.loadingBar.setVisibility(ProgressBar.VISIBLE);
		view.loadUrl(url);
		// Returning true means the URL counts as handled here, because it was already loaded with
		// view.loadUrl.
		return true;
	}

}
