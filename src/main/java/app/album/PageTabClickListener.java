/*
 * Dispatches every click on sjw_page to the page's own helpers by comparing the clicked view with
 * each of its buttons. Tabs reset the list and photo views before their own handler runs. The
 * next-photo step updates pageIndex and currentPhoto before it opens the photo.
 */
package app.album;

import android.view.View;

import java.util.HashMap;

/**
 * sjw_page's own click handler for the back button, the three tabs, the bottom buttons and the
 * action button. Each check below is a separate if, so every branch is tested on every click.
 */
final class PageTabClickListener implements View.OnClickListener {
	final sjw_page page;

	PageTabClickListener(sjw_page page) {
		this.page = page;
	}

	@Override
	public final void onClick(View view) {
		if (page.topButton.equals(view))
			page.handleBack();
		// A tab always brings the list back, since the photo view may still be showing.
		if (page.firstTab.equals(view) || page.secondTab.equals(view) || page.thirdTab.equals(view)) {
			page.listView.setVisibility(View.VISIBLE);
			page.photoView.setVisibility(View.GONE);
		}
		if (page.firstTab.equals(view)) {
			sjw_page.showProfileTab(page);
			// Once the profile tab is shown, the action button's label follows the profile
			// adapter's status.
			page.actionButton.setText(page.profileAdapter.status);
		}
		// The album tab always opens at the album list (mode 1).
		if (page.secondTab.equals(view)) {
			page.tabMode = 1;
			page.switchMode(page.tabMode);
		}
		if (page.thirdTab.equals(view))
			sjw_page.showTrendsTab(page);
		if (page.prevOrAddRadio.equals(view))
			sjw_page.onFirstBottomButton(page);
		// "分享" does nothing. "下一张" steps forward and wraps from the last photo to the first.
		if (page.nextRadio.equals(view) && page.nextRadio.getText().toString().equals("下一张")) {
			// With 5 photos and pageIndex 4, the increment gives 5, which is not below the size,
			// so the index wraps to 0 and that photo's p4 becomes currentPhoto.
			page.pageIndex++;
			if (page.pageIndex >= page.photoAdapter.items.size())
				page.pageIndex = 0;
			page.currentPhoto = (String) ((HashMap) page.photoAdapter.items.get(page.pageIndex)).get("p4");
			sjw_page.openPhoto(page, page.pageIndex);
		}
		if (page.actionButton.equals(view))
			sjw_page.onActionButton(page);
		// As in onCreate, only the owner gets the action button.
		if (!page.memberId.equals(page.selId))
			page.actionButton.setVisibility(View.INVISIBLE);
	}
}
