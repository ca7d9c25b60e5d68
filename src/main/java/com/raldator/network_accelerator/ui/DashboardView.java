/*
 * Draws a dial: a 240° arc, a label at each mark and a unit caption. seekValue maps a measurement
 * onto the dial's 350–950 scale by linear interpolation between neighbouring marks. Subclasses
 * reuse both through the package-private constructor with other marks, colours and captions. Marks
 * must rise and have no more entries than SEEK_VALUES.
 */
package com.raldator.network_accelerator.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.raldator.network_accelerator.R;

/**
 * 下载速度表盘：240° 的弧，六个刻度各隔 48°，与 NetworkTestActivity.calculateDashboardAngle
 * 的分段（350、550、600、650、700、950）一一对应
 */
public class DashboardView extends View {
    /** 速度刻度(MB/s) */
    public static final float[] SPEED_MARKS = {0, 1, 2, 5, 10, 20};
    private static final int[] SEEK_VALUES = {350, 550, 600, 650, 700, 950};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arc = new RectF();
    private final float[] marks;
    private final String unit;

    public DashboardView(Context context, AttributeSet attrs) {
        this(context, attrs, SPEED_MARKS, R.color.download_network_accelerator, "下载 MB/s");
    }

    DashboardView(Context context, AttributeSet attrs, float[] marks, int colorRes, String unit) {
        super(context, attrs);
        this.marks = marks;
        this.unit = unit;
        paint.setColor(ContextCompat.getColor(context, colorRes));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * value 在刻度 marks 上对应的表盘值（刻度之间按直线插值，超出最大刻度按最大刻度）
     */
    public static int seekValue(float[] marks, double value) {
        for (int i = 1; i < marks.length; i++) {
            if (value <= marks[i]) {
                // Example with SPEED_MARKS and 3 MB/s: 5 is the first mark at or above it, part =
                // (3 - 2) / (5 - 2) ≈ 0.333, and 600 + 0.333 × 50 rounds to 617. A negative value
                // stops at the first segment with part 0, giving 350.
                double part = Math.max(0, value - marks[i - 1]) / (marks[i] - marks[i - 1]);
                return (int) Math.round(SEEK_VALUES[i - 1] + part * (SEEK_VALUES[i] - SEEK_VALUES[i - 1]));
            }
        }
        return SEEK_VALUES[SEEK_VALUES.length - 1];
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The dial fits the shorter side. Because the stroke is centred on the radius, half a
        // stroke stays as a margin; for size 200 the stroke is 10, the radius 90 and the outer
        // edge 95.
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 20;
        float radius = size / 2 - stroke;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        arc.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawArc(arc, 150, 240, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(size / 12);
        for (int i = 0; i < marks.length; i++) {
            // Labels start at 150° and step 48°, so the six labels span the arc from 150° to 390°
            // (30°). They sit size/8 inside it, nudged down by size/30.
            double angle = Math.toRadians(150 + 48 * i);
            float r = radius - size / 8;
            canvas.drawText(String.valueOf((int) marks[i]), cx + r * (float) Math.cos(angle), cy + r * (float) Math.sin(angle) + size / 30, paint);
        }
        canvas.drawText(unit, cx, cy + radius * 0.8f, paint);
    }
}
