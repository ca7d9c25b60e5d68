/*
 * Gives position-indexed access to page views plus their count, as ViewPagerAdapter does.
 */
package app.gallery.adapter;

import android.view.View;

public interface ViewProvider {
    View getViewAt(int position);
    int getCount();
}
