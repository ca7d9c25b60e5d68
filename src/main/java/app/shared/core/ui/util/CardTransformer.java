package app.shared.core.ui.util;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import app.gallery.adapter.ViewProvider;

/**
 * Enlarges the card of the page in the middle of the pager, up to 1 + MAX_GROWTH at the centre;
 * while disabled every card keeps its normal size.
 */
public class CardTransformer implements ViewPager.PageTransformer {

    public static final float MAX_GROWTH = 0.1f;

    public ViewPager viewPager;
    public ViewProvider provider;
    public boolean enabled;

    public CardTransformer(ViewPager viewPager, ViewProvider provider) {
        this.viewPager = viewPager;
        this.provider = provider;
    }

    /** Switches the growth on or off and applies it to the pages at once. */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        int width = clientWidth();
        for (int i = 0; i < viewPager.getChildCount(); i++) {
            View page = viewPager.getChildAt(i);
            // The same position ViewPager would pass: the page's offset from the scroll in client
            // widths, or 0 before layout.
            transformPage(page, width == 0 ? 0 : (page.getLeft() - viewPager.getScrollX()) / (float) width);
        }
    }

    public int clientWidth() {
        return viewPager.getMeasuredWidth() - viewPager.getPaddingLeft() - viewPager.getPaddingRight();
    }

    /** ViewPager counts position from its left edge with the padding, so the centred page is not 0. */
    @Override
    public void transformPage(@NonNull View page, float position) {
        int width = clientWidth();
        // E.g. width 800 and paddingLeft 100: the centred page arrives as 0.125 and becomes 0.
        float fromCentre = width == 0 ? position : position - viewPager.getPaddingLeft() / (float) width;
        // Full growth (1.1) at the centre, falling linearly to 1 one page away; e.g. half a page
        // away gives 1.05.
        float scale = enabled ? 1 + MAX_GROWTH * Math.max(0, 1 - Math.abs(fromCentre)) : 1;
        for (int i = 0; i < provider.getCount(); i++) {
            View card = provider.getViewAt(i);
            // Only cards whose direct parent is this page are scaled.
            if (card != null && card.getParent() == page) {
                card.setScaleX(scale);
                card.setScaleY(scale);
            }
        }
    }
}
