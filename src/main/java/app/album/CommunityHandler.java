/*
 * Handles messages for the community screen. Codes 13 and 14 show and hide the loading bar.
 * MSG_CHOICE saves the chosen region and loads its page from host.urlMap. MSG_ITEM_ACTION from the
 * menu switches between the "hd" layout and the news web view.
 */
package app.album;

import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import java.util.HashMap;

final class CommunityHandler extends Handler {

	final sjw_shequ host;

	CommunityHandler(sjw_shequ activity) {
		this.host = activity;
	}

	public final void handleMessage(Message message) {
		if (message.what == 13) {
			host.loadingBar.setVisibility(ProgressBar.VISIBLE);
		}
		if (message.what == 14) {
			host.loadingBar.setVisibility(ProgressBar.INVISIBLE);
		}
		if (message.what == AppUtil.MSG_CHOICE) {
			// The message object must be a non-empty String array whose first entry is the region
			// label. A label matching none of the three below is still toasted and saved, but
			// loads no page.
			String[] options = (String[]) message.obj;
			host.requestHelper.showToast("您选择了：" + options[0]);
			host.settingsStore.updateCityX(options[0]);
			if (options[0].equals("贵阳")) {
				host.webView
						.loadUrl((String) host.urlMap.get("gy"));
			}
			if (options[0].equals("遵义")) {
				host.webView
						.loadUrl((String) host.urlMap.get("zy"));
			}
			if (options[0].equals("安顺")) {
				host.webView
						.loadUrl((String) host.urlMap.get("as"));
			}
		}
		if (message.what == AppUtil.MSG_ITEM_ACTION) {
			if (message.arg1 == AppUtil.ACTION_MENU) {
				// arg2 is the row position in host.menuAdapter.items, and that row's "txt" value
				// picks the branch. A row whose text matches neither label changes nothing.
				String code = (String) ((HashMap) host.menuAdapter.items
						.get(message.arg2))
						.get("txt");
				if (code.equals("社区活动")) {
					host.currentTab = "hd";
					host.navLayoutOne.setVisibility(LinearLayout.GONE);
					host.navLayoutTwo.setVisibility(LinearLayout.VISIBLE);
					host.navLayoutThree.setVisibility(LinearLayout.GONE);
					host.webView.setVisibility(WebView.GONE);
					host.newsButton.setVisibility(Button.INVISIBLE);
				}
				if (code.equals("社区新闻")) {
					host.navLayoutOne.setVisibility(LinearLayout.GONE);
					host.navLayoutTwo.setVisibility(LinearLayout.GONE);
					host.navLayoutThree.setVisibility(LinearLayout.GONE);
					host.webView.setVisibility(WebView.VISIBLE);
					host.newsButton.setVisibility(Button.VISIBLE);
					host.currentTab = "xw";
					// The saved region is posted to host.handler as a MSG_CHOICE, which loads its news.
					String region = host.settingsStore
							.getCityX();
					Message msg = new Message();
					msg.what = AppUtil.MSG_CHOICE;
					msg.obj = new String[] { region };
					host.handler.sendMessage(msg);
				}
			}
		}
	}

}
