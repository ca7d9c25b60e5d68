/*
 * Draws three dots in a row that pulse in turn. startLoading switches drawing on, and each onDraw
 * then schedules another frame 50 ms later, so the animation keeps itself going.
 */
package com.raldator.network_accelerator.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.raldator.network_accelerator.R;

/**
 * 加载效果：三个圆点依次缩放
 */
public class CircularZoomLoadingAnim extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean loading;

    public CircularZoomLoadingAnim(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(ContextCompat.getColor(context, R.color.loading_network_accelerator));
    }

    public void startLoading() {
        loading = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!loading) {
            return;
        }
        float phase = SystemClock.uptimeMillis() % 900 / 900f;
        for (int i = 0; i < 3; i++) {
            // Phase repeats every 900 ms and each dot is a third of a cycle later, so the scale
            // runs 0.4 to 1; at phase 0 dot 0 is 0.4 and dots 1 and 2 are about 0.92.
            float scale = 0.4f + 0.6f * (float) Math.abs(Math.sin(Math.PI * (phase + i / 3f)));
            canvas.drawCircle(getWidth() * (2 * i + 1) / 6f, getHeight() / 2f, Math.min(getWidth() / 6f, getHeight() / 2f) * scale, paint);
        }
        // 只在显示时重绘，隐藏后即停止
        postInvalidateDelayed(50);
    }
}
