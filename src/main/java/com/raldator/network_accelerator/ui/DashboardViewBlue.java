/*
 * Upload dial: the same speed marks and MB/s scale as DashboardView, drawn in the upload colour
 * with an upload caption.
 */
package com.raldator.network_accelerator.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.raldator.network_accelerator.R;

/**
 * 上传速度表盘（蓝色）
 */
public class DashboardViewBlue extends DashboardView {

    public DashboardViewBlue(Context context, AttributeSet attrs) {
        super(context, attrs, SPEED_MARKS, R.color.upload_network_accelerator, "上传 MB/s");
    }
}
