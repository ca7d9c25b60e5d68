/*
 * Stand-in for QMUITabSegment of QMUI 1.x (com.qmuiteam:qmui 1.x is not served; 2.x moved the
 * class and dropped Tab). Only the members the app calls: a row of text tabs tied to a ViewPager,
 * with an indicator drawable under the selected tab. notifyDataChanged() builds the tab views from
 * the added tabs.
 */
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class QMUITabSegment extends LinearLayout {
    public static final int MODE_SCROLLABLE = 0;
    public static final int MODE_FIXED = 1;

    private final List<Tab> tabs = new ArrayList<>();
    private ViewPager viewPager;
    private int mode = MODE_SCROLLABLE;
    private boolean hasIndicator;
    private boolean indicatorWidthAdjustContent;
    private Drawable indicatorDrawable;
    private int normalColor = Color.GRAY;
    private int selectedColor = Color.BLACK;
    private int selected;

    public static class Tab {
        public final CharSequence text;

        public Tab(CharSequence text) {
            this.text = text;
        }
    }

    public QMUITabSegment(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
    }

    public void addTab(Tab tab) {
        tabs.add(tab);
    }

    /** Follows the pager's page; the tabs stay the ones added (the app passes false). */
    public void setupWithViewPager(ViewPager pager, boolean useAdapterTitle) {
        // useAdapterTitle is ignored here, so tabs never come from the adapter's page titles as
        // they do in QMUI. Only page selection is heard, so the indicator jumps to the new tab
        // rather than sliding with the scroll.
        viewPager = pager;
        selected = pager.getCurrentItem();
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setHasIndicator(boolean hasIndicator) {
        this.hasIndicator = hasIndicator;
    }

    public void setIndicatorWidthAdjustContent(boolean adjust) {
        indicatorWidthAdjustContent = adjust;
    }

    public void setIndicatorDrawable(Drawable drawable) {
        indicatorDrawable = drawable;
    }

    public void setDefaultNormalColor(int color) {
        normalColor = color;
    }

    public void setDefaultSelectedColor(int color) {
        selectedColor = color;
    }

    /** Builds the tab views from the added tabs. */
    public void notifyDataChanged() {
        removeAllViews();
        for (int i = 0; i < tabs.size(); i++) {
            TextView view = new TextView(getContext());
            view.setText(tabs.get(i).text);
            view.setGravity(Gravity.CENTER);
            int index = i;
            view.setOnClickListener(v -> {
                if (viewPager != null) {
                    viewPager.setCurrentItem(index);
                }
                select(index);
            });
            // MODE_SCROLLABLE gives each tab its text width inside a plain LinearLayout, so tabs
            // past the edge are cut off, where QMUI's segment scrolls them.
            addView(view, mode == MODE_FIXED ? new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1)
                    : new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        select(selected);
    }

    private void select(int index) {
        selected = index;
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == index ? selectedColor : normalColor);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!hasIndicator || indicatorDrawable == null || selected >= getChildCount()) {
            return;
        }
        TextView tab = (TextView) getChildAt(selected);
        int width = indicatorWidthAdjustContent ? (int) tab.getPaint().measureText(tab.getText().toString()) : tab.getWidth();
        int left = tab.getLeft() + (tab.getWidth() - width) / 2;
        int height = Math.max(indicatorDrawable.getIntrinsicHeight(), 2);
        indicatorDrawable.setBounds(left, getHeight() - height, left + width, getHeight());
        indicatorDrawable.draw(canvas);
    }
}
