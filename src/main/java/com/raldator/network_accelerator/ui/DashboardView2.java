/*
 * Delay dial: the speed dial's drawing with millisecond marks. For example, seekValue(DELAY_MARKS,
 * 150) lies between 100 and 200 and gives 625.
 */
package com.raldator.network_accelerator.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.raldator.network_accelerator.R;

/**
 * 延迟表盘
 */
public class DashboardView2 extends DashboardView {
    /** 延迟刻度(ms) */
    public static final float[] DELAY_MARKS = {0, 50, 100, 200, 500, 1000};

    public DashboardView2(Context context, AttributeSet attrs) {
        super(context, attrs, DELAY_MARKS, R.color.delay_network_accelerator, "延迟 ms");
    }
}
