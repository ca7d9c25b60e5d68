/*
 * Shows the picture held in PictureHolder.typeOnePicture on the screen opened after a save. The
 * picture bytes are decoded into a bitmap, and the photo view is shaped to the bitmap's
 * width-to-height ratio before the image is set. SaveClickListener receives this activity and
 * handles both the back and home buttons. The screen that opens this one finishes itself when it
 * gets a result code of 2.
 */
package com.raldator.photoframe.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;

import g.app.photoframe.support.PictureHolder;
import g.app.photoframe.support.SaveClickListener;

public class PhotoFrameSaveActivity extends BFYBaseActivity {
    public ImageView backButton; // 返回按钮
    public ImageView homeButton; // 主页按钮
    public ImageView photoView; // 照片视图
    /**
     * Set only when the buffer exists; it stays null if there are no bytes or they do not decode.
     */
    public Bitmap bitmap; // 照片位图
    public byte[] pictureBytes; // 照片字节数组

    @Override
    public int getBaseLayout() {
        return R.layout.activity_photo_frame_save;
    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        final int screenHeight = getResources().getDisplayMetrics().heightPixels;

        // 初始化布局和视图
        backButton = findViewById(R.id.iv_back);
        homeButton = findViewById(R.id.iv_back_home);
        photoView = findViewById(R.id.iv_photo);
        ImageView screenView = findViewById(R.id.iv_screen);

        // 设置点击监听器
        SaveClickListener onClickListener = new SaveClickListener(this);
        backButton.setOnClickListener(onClickListener);
        homeButton.setOnClickListener(onClickListener);

        // 获取保存项目和文件名
        int itemToSave = PreferenceUtil.getInt("saveItem", 0);
        String fileName = PreferenceUtil.getString("mattingSaveFileName", "");
        pictureBytes = PictureHolder.typeOnePicture;
        // A null buffer leaves the photo view with its layout size and no image.
        if (pictureBytes != null) {
            // 解码照片字节数组为位图
            bitmap = BitmapFactory.decodeByteArray(pictureBytes, 0, pictureBytes.length);
            // 设置照片视图布局参数
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) photoView.getLayoutParams();
            // The image is only set when the bytes decode and both sides are positive, so the
            // ratio never has a zero side.
            if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
                // A 1080 by 1440 picture gives "1080:1440", so the view takes the picture's shape.
                layoutParams.dimensionRatio = bitmap.getWidth() + ":" + bitmap.getHeight();
                photoView.setLayoutParams(layoutParams);
                photoView.setImageBitmap(bitmap); // 设置照片
            }
        }
    }

    @Override
    public void initAnylayerShow() {

    }

    @Override
    public void onPrepareCreate() {

    }
}
