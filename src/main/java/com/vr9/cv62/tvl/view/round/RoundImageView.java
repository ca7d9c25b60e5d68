/*
 * Clips the drawn image to a rounded rectangle the size of the view. The corner radius is 8 dp in
 * pixels, for example 24 px at density 3.
 */
package com.vr9.cv62.tvl.view.round;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view whose picture is clipped to rounded corners.
 */
public class RoundImageView extends AppCompatImageView {

    public float radius;
    public Path path = new Path();
    public RectF rect = new RectF();

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 8 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        rect.set(0, 0, getWidth(), getHeight());
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // The save/restore pair limits the clip to the image drawing, so later drawing on this
        // canvas is not clipped.
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
