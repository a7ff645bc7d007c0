/*
 * Routes clicks from the community screen's back button and region button. The back button steps
 * through a state machine kept in host.currentTab. From "xw" it walks the web view's history and
 * then returns to "dh". From "dh" it closes the activity, from "hd" it returns to "dh", and any
 * other value moves to "hd". The region button opens a three-entry list dialog with
 * AppUtil.MSG_CHOICE as its reply code.
 */
package app.album;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

final class CommunityClickListener implements View.OnClickListener {

	final sjw_shequ host;

	CommunityClickListener(sjw_shequ activity) {
		this.host = activity;
	}

	public final void onClick(final View view) {
		if (host.activityButton.equals(view)) {
			if (host.currentTab.equals("xw")) {
				if (host.webView.canGoBack()) {
					host.webView.goBack();
				} else {
					host.currentTab = "dh";
					host.navLayoutOne.setVisibility(LinearLayout.VISIBLE);
					host.navLayoutTwo.setVisibility(LinearLayout.GONE);
					host.navLayoutThree.setVisibility(LinearLayout.GONE);
					host.webView.setVisibility(WebView.GONE);
					host.newsButton.setVisibility(Button.INVISIBLE);
				}
			} else {
				if (host.currentTab.equals("dh")) {
					host.finish();
				} else if (host.currentTab.equals("hd")) {
					host.currentTab = "dh";
					host.navLayoutOne.setVisibility(LinearLayout.VISIBLE);
					host.navLayoutTwo.setVisibility(LinearLayout.GONE);
					host.navLayoutThree.setVisibility(LinearLayout.GONE);
					host.webView.setVisibility(WebView.GONE);
					host.newsButton.setVisibility(Button.INVISIBLE);
				} else {
					host.currentTab = "hd";
					host.newsButton.setVisibility(Button.INVISIBLE);
					host.navLayoutOne.setVisibility(LinearLayout.GONE);
					host.navLayoutTwo.setVisibility(LinearLayout.VISIBLE);
					host.navLayoutThree.setVisibility(LinearLayout.GONE);
					host.webView.setVisibility(WebView.GONE);
				}
			}
		}
		// This check is separate from the one above, not an else-branch, so both are tested on
		// every click.
		if (host.newsButton.equals(view)) {
			String[] labels = new String[] { "贵阳", "遵义", "安顺" };
			host.requestHelper.showListDialog("请选择地区", "", labels,
					AppUtil.MSG_CHOICE, 1);
		}
	}

}
