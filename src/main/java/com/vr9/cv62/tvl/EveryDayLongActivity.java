/*
 * Shows one tall image from the "src" resource extra, sized by the "width" and "height" extras.
 * loadImage sets the view's ConstraintLayout aspect ratio. On Android versions before O, very tall
 * images are decoded and scaled down so their height fits a limit from getMaxBitmapSize.
 */
package com.vr9.cv62.tvl;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.vr9.cv62.tvl.base.BaseActivity;

import app.dependencies.core.shared.util.AppUtil;

@SuppressLint("NonConstantResourceId")
public class EveryDayLongActivity extends BaseActivity {
    @BindView(R.id.iv_screen)
    public ImageView iv_screen;
    @BindView(R.id.iv_src)
    public ImageView iv_src;

    @Override
    public int getLayout() {
        return R.layout.activity_every_day_long;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setStatusHeight(iv_screen);
        if (getIntent() != null) {
            int width = getIntent().getIntExtra("width", 0);
            int height = getIntent().getIntExtra("height", 0);
            int src = getIntent().getIntExtra("src", 0);
            // Missing extras default to 0, and width is used as a divisor inside loadImage.
            loadImage(width, height, src);
        }
    }

    @OnClick({R.id.iv_back})
    public void onViewClicked(View view) {
        if (isFastClick()) return;
        if (view.getId() == R.id.iv_back) {
            EveryDayLongActivity.this.finish();
        }
    }

    /**
     * The layout params are changed in place and only reapplied at the end, so the new ratio takes
     * effect after the image is set.
     */
    public final void loadImage(int width, int height, int src) {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) iv_src.getLayoutParams();
        // For example, width 1080 and height 6480 give the ratio string "1080:6480", which makes
        // the view keep that shape at whatever width it is laid out.
        layoutParams.dimensionRatio = width + ":" + height;
        // This is integer division, so the branch needs height of at least six times the width;
        // 1080x6480 gives 6 and qualifies, while 1080x6400 gives 5 and does not.
        if (height / width > 5 && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {  //解决长图过大不能加载问题
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), src);
            int maxBitmapSize = getMaxBitmapSize();
            Bitmap scaledBitmap = bitmap;
            if (bitmap.getHeight() > maxBitmapSize) {
                // The width is scaled to keep the aspect ratio, e.g. a 1080x7000 bitmap with a
                // 2340 limit gives 1080*2340/7000 = 361.
                int desWidth = bitmap.getWidth() * maxBitmapSize / bitmap.getHeight();
                scaledBitmap = AppUtil.scaleBitmap(bitmap, desWidth, maxBitmapSize);
            }
            iv_src.setImageBitmap(scaledBitmap);
        } else {
            iv_src.setImageResource(src);
        }
        iv_src.setLayoutParams(layoutParams);
    }

    /**
     * Uses the real screen height on N and above and the plain screen height below N, and falls
     * back to 4096 if either returns 0.
     */
    public final int getMaxBitmapSize() {
        int maxBitmapSize = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            maxBitmapSize = AppUtil.getRealScreenHeight();
        } else {
            maxBitmapSize = AppUtil.getScreenHeight();
        }
        //  取不到时默认4096
        if (maxBitmapSize == 0) {
            maxBitmapSize = 4096;
        }
        return maxBitmapSize;
    }

}
