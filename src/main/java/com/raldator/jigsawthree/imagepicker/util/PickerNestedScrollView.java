/*
 * A NestedScrollView that forces each child of its content to the view's own height, so the
 * content reads as full-height pages that scrollToSection moves between. Each scroll offset is
 * reported to an optional listener. titleView and pickerRecycleView are only held here, for
 * callers to set and read.
 */
package com.raldator.jigsawthree.imagepicker.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

/**
 * Scrolls between the picker's sections (the photo grid, then the camera), each as high as this
 * view: the grid scrolls its photos first, the rest of a drag moves to the camera.
 */
public class PickerNestedScrollView extends NestedScrollView {
    public TextView titleView;
    public PickerRecycleView pickerRecycleView;
    public OnScrollChangedListener scrollChangedListener;

    public interface OnScrollChangedListener {
        void onScrollChanged(int scrolly);
    }

    public PickerNestedScrollView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitleView(TextView titleView) {
        this.titleView = titleView;
    }

    public void setPickerRecycleView(PickerRecycleView pickerRecycleView) {
        this.pickerRecycleView = pickerRecycleView;
    }

    public void setScrollChangedListener(OnScrollChangedListener listener) {
        this.scrollChangedListener = listener;
    }

    /**
     * 0: the photo grid, 1: the camera.
     */
    public void scrollToSection(int section) {
        // Section n starts at n times the view height because every page is that tall. On an 1800
        // px view, section 1 scrolls to y = 1800.
        smoothScrollTo(0, section * getHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // The view must have a child and it must be a ViewGroup; otherwise this line fails with a
        // null or cast error.
        ViewGroup content = (ViewGroup) getChildAt(0);
        for (int i = 0; i < content.getChildCount(); i++) {
            content.getChildAt(i).getLayoutParams().height = height;
        }
        // Measuring after the heights are set makes the pages use them in this same pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollChangedListener != null) {
            // Only the vertical offset t is passed on; the horizontal one is dropped.
            scrollChangedListener.onScrollChanged(t);
        }
    }
}
