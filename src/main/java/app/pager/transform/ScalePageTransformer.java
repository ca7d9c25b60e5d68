/*
 * Shrinks pages linearly as they leave the centre of a ViewPager2, from full size at offset 0 to
 * minScale at offset ±1 and beyond. As a page shrinks, its horizontal pivot moves toward its outer
 * edge.
 */
package app.pager.transform;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

public class ScalePageTransformer implements ViewPager2.PageTransformer {

    public float minScale = 0.85f;

    @Override
    public void transformPage(@NonNull View page, float position) {
        float scaleFactor;
        int pageWidth = page.getWidth();
        page.setPivotY(page.getHeight() >> 1);
        page.setPivotX(pageWidth >> 1);
        if (position < -1) { // (-∞,-1)
            page.setScaleX(minScale);
            page.setScaleY(minScale);
            page.setPivotX(pageWidth);
        } else if (position <= 1) { // [-1,1]
            if (position < 0) {
                // For position -0.5, the scale is 0.85 + 0.15 × 0.5 = 0.925 and the pivot sits at
                // 0.75 of the width. At -1 the pivot reaches the right edge, matching the branch
                // above.
                scaleFactor = minScale + (1 - minScale) * (position + 1);
                page.setScaleX(scaleFactor);
                page.setScaleY(scaleFactor);
                page.setPivotX(pageWidth * (0.5f + 0.5f * (-position)));
            } else {
                float tempPos = 1 - position;
                scaleFactor = minScale + (1 - minScale) * tempPos;
                page.setScaleX(scaleFactor);
                page.setScaleY(scaleFactor);
                page.setPivotX(pageWidth * 0.5f * tempPos);
            }
        } else {
            page.setPivotX(0);
            page.setScaleX(minScale);
            page.setScaleY(minScale);
        }
    }
}
