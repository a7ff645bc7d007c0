/*
 * Handles taps on sjw_yxyy's grid images and its back button. An image tap opens the link at that
 * image's index. Back either closes the screen or returns from the grid to the navigation view.
 */
package app.album;

import android.view.View;

final class ItemClickListener implements View.OnClickListener {
    final sjw_yxyy owner;

    ItemClickListener(sjw_yxyy owner) {
        this.owner = owner;
    }

    public final void onClick(View view) {
        // The loop does not stop at a match, and each index i must line up with the item shown in
        // that view.
        for (int i = 0; i < this.owner.imageViews.size(); ++i) {
            if (this.owner.imageViews.get(i).equals(view)) {
                sjw_yxyy.openItemLink(this.owner, i);
            }
        }
        if (this.owner.backButton.equals(view)) {
            if (this.owner.needsReload) {
                this.owner.finish();
            } else {
                // 0 is VISIBLE and 8 is GONE. imageViews is cleared together with the grid so that
                // indices stay aligned with the views rebuilt after requestReload.
                this.owner.navLayout.setVisibility(0);
                this.owner.gridLayout.setVisibility(8);
                this.owner.gridLayout.removeAllViews();
                this.owner.imageViews.clear();
                sjw_yxyy.requestReload(this.owner);
            }
        }
    }
}
