/*
 * Image button for the overflow menu. It opens its presenter's overflow menu on click and forwards
 * drags to it through OverflowForwardingListener. It never asks for a divider on either side, and
 * it keeps its background's touch hotspot centred on the padded content area.
 */
package app.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.SoundEffectConstants;

import appres.AttrIds;
import drawable.DrawableHelper;

public final class OverflowMenuButton extends TintedImageView implements ActionMenuChild {
    public final MenuPresenter menuPresenter;

    public OverflowMenuButton(MenuPresenter presenter, Context context) {
        super(context, AttrIds.actionOverflowButtonStyle);
        menuPresenter = presenter;
        setClickable(true);
        setFocusable(true);
        // 0 is View.VISIBLE.
        setVisibility(0);
        setEnabled(true);
        TooltipHelper.setTooltipText(this, getContentDescription());
        setOnTouchListener(new OverflowForwardingListener(this, this));
    }

    @Override
    public boolean needsDividerBefore() {
        return false;
    }

    @Override
    public boolean needsDividerAfter() {
        return false;
    }

    @Override
    public boolean performClick() {
        // If the superclass reports the click as handled, the menu is not opened a second time.
        if (super.performClick()) return true;

        playSoundEffect(SoundEffectConstants.CLICK);
        menuPresenter.showOverflowMenu();
        return true;
    }

    @Override
    public boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        Drawable d = getDrawable();
        Drawable bg = getBackground();
        if (d != null && bg != null) {
            int width = getWidth();
            int height = getHeight();
            // Example: a 48x40 view with left padding 8, right 4 and no vertical padding gives
            // bgSize 24, centerX (48+4)/2 = 26 and centerY 20. The hotspot bounds are then 2,-4 to
            // 50,44, a square sized by the larger side even if it reaches outside the view.
            int bgSize = Math.max(width, height) / 2;
            int paddingOffsetsX = (getPaddingLeft() - getPaddingRight());
            int paddingOffsetsY = (getPaddingTop() - getPaddingBottom());
            int centerX = (width + paddingOffsetsX) / 2;
            int centerY = (height + paddingOffsetsY) / 2;
            DrawableHelper.setHotspotBounds(bg, centerX - bgSize, centerY - bgSize, centerX + bgSize, bgSize + centerY);
        }
        return changed;
    }
}
