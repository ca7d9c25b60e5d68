/*
 * Stand-in for pager2banner's Banner (com.to.aboomy.pager2banner, not served by any registry): a
 * ViewPager2 that shows a strip of the pages beside the current one.
 */
package com.to.aboomy.pager2banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.CompositePageTransformer;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

public class Banner extends FrameLayout {

    public ViewPager2 viewPager;
    public CompositePageTransformer transformers = new CompositePageTransformer();

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager2(context);
        viewPager.setPageTransformer(transformers);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Shows sideWidth pixels of each neighbouring page, with pageMargin pixels between pages. */
    public void setPageMargin(int sideWidth, int pageMargin) {
        RecyclerView list = (RecyclerView) viewPager.getChildAt(0);
        list.setPadding(sideWidth + pageMargin, 0, sideWidth + pageMargin, 0);
        list.setClipToPadding(false);
        transformers.addTransformer(new MarginPageTransformer(pageMargin));
    }

    public void addPageTransformer(ViewPager2.PageTransformer transformer) {
        transformers.addTransformer(transformer);
    }

    public void setOuterPageChangeListener(ViewPager2.OnPageChangeCallback callback) {
        viewPager.registerOnPageChangeCallback(callback);
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        viewPager.setAdapter(adapter);
    }
}
