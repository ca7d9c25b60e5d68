/*
 * Stand-in for the ms Banner (com.ms.banner, not served by any registry): a ViewPager whose pages
 * a BannerViewHolder makes from a list; it starts on a chosen page and turns every few seconds.
 */
package com.ms.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

public class Banner extends FrameLayout {

    public static final long TURN_DELAY = 3000L;

    public ViewPager viewPager;
    public List<?> pages;
    public BannerViewHolder<Object> holder;
    public int startPage;
    public final Runnable turn = new Runnable() {
        @Override
        public void run() {
            int count = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
            if (count > 1) viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count);
            postDelayed(this, TURN_DELAY);
        }
    };

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The data of the pages and the holder that makes a page's view from it. */
    @SuppressWarnings("unchecked")
    public void setPages(List<?> pages, BannerViewHolder<?> holder) {
        this.pages = pages;
        this.holder = (BannerViewHolder<Object>) holder;
    }

    /** The page shown first. */
    public void setCurrentPage(int page) {
        startPage = page;
    }

    /** How many pages on each side are kept alive. */
    public void setOffscreenPageLimit(int limit) {
        viewPager.setOffscreenPageLimit(limit);
    }

    /** Builds the pages and starts turning them. */
    public void start() {
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View page = holder.createView(container.getContext(), position, pages.get(position));
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.setCurrentItem(startPage, false);
        removeCallbacks(turn);
        postDelayed(turn, TURN_DELAY);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        viewPager.addOnPageChangeListener(listener);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turn);
        super.onDetachedFromWindow();
    }

    /** Makes the view of one page. */
    public interface BannerViewHolder<T> {
        View createView(Context context, int position, T data);
    }
}
