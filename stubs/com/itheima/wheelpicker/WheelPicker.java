/*
 * Stand-in for the WheelPicker widget (com.itheima.wheelpicker, not served by any registry): a
 * vertical wheel of text items; a drag turns it by whole items and reports the item it stops on.
 */
package com.itheima.wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class WheelPicker extends View {

    public List<?> data = new ArrayList<>();
    public int selected;
    public boolean cyclic;
    public int textColor = Color.GRAY;
    public int selectedTextColor = Color.BLACK;
    /** How far the current drag has moved the wheel, in pixels. */
    public float offset;
    public float lastY;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public OnItemSelectedListener listener;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setData(List<?> data) {
        this.data = data;
        selected = Math.max(0, Math.min(selected, data.size() - 1));
        invalidate();
    }

    public void setSelectedItemPosition(int position) {
        selected = position;
        offset = 0;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        invalidate();
    }

    public void setItemTextSize(int size) {
        paint.setTextSize(size);
        requestLayout();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setItemTextColor(int color) {
        textColor = color;
        invalidate();
    }

    public void setSelectedItemTextColor(int color) {
        selectedTextColor = color;
        invalidate();
    }

    /** One row is twice the text size high. */
    public int itemHeight() {
        return Math.max(1, (int) (paint.getTextSize() * 2));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize((int) (paint.getTextSize() * 4), widthMeasureSpec),
                resolveSize(itemHeight() * 5, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = data.size();
        if (n == 0) return;
        int h = itemHeight();
        float pos = selected - offset / h;
        int first = (int) Math.floor(pos);
        int centre = Math.round(pos);
        float baseline = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2;
        for (int k = -3; k <= 3; k++) {
            int index = first + k;
            paint.setColor(index == centre ? selectedTextColor : textColor);
            if (cyclic) index = ((index % n) + n) % n;
            else if (index < 0 || index >= n) continue;
            canvas.drawText(String.valueOf(data.get(index)), getWidth() / 2f, baseline + (k - (pos - first)) * h, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int n = data.size();
                int target = selected - Math.round(offset / itemHeight());
                offset = 0;
                if (n == 0) return true;
                target = cyclic ? ((target % n) + n) % n : Math.max(0, Math.min(target, n - 1));
                if (target != selected) {
                    selected = target;
                    if (listener != null) listener.onItemSelected(this, data.get(target), target);
                }
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }
}
