/*
 * Callbacks for pager events: scroll progress with a pixel offset, a move from one page to
 * another, selection, and scroll-state changes.
 */
package app.pager.transform;

import androidx.annotation.Px;

/**
 * <br> ClassName:   PageListener
 * <br> Description: 页面改变监听
 */
public interface PageListener {

    void onPageScrolled(int position, float positionOffset, @Px int positionOffsetPixels);

    void onPageChanged(int fromPosition, int toPosition);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
