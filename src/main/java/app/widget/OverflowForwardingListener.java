/*
 * Touch forwarding for the overflow button. Starting a forward opens the presenter's overflow menu
 * and stopping one hides it, and the popup that receives forwarded events is taken from the
 * presenter's current overflow popup.
 */
package app.widget;

import android.view.View;

import menu.MenuPopup;
import menu.PopupHelper;

public final class OverflowForwardingListener extends ForwardingTouchListener {
    public final OverflowMenuButton overflowButton;

    public OverflowForwardingListener(OverflowMenuButton menuButton, View view) {
        super(view);
        overflowButton = menuButton;
    }

    @Override
    public MenuPopup getPopup() {
        // Stays null until the presenter records an overflow popup, which DeferredTask kind 0 does
        // once the popup is shown.
        PopupHelper overflowPopup = overflowButton.menuPresenter.overflowPopup;
        if (overflowPopup == null) return null;
        return overflowPopup.getPopup();
    }

    @Override
    public boolean onForwardingStarted() {
        overflowButton.menuPresenter.showOverflowMenu();
        return true;
    }

    @Override
    public boolean onForwardingStopped() {
        MenuPresenter presenter = overflowButton.menuPresenter;
        // While an open is still posted, returning false leaves the menu alone so the pending open
        // is not undone.
        if (presenter.postedOpenRunnable != null) return false;
        presenter.hideOverflowMenu();
        return true;
    }
}
