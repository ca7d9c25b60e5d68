/*
 * Lets the user place a stored picture in one of eleven template entries, the first meaning no
 * frame, and save the framed result. On setup it picks a picture buffer by the "userRahMenPicture"
 * preference, writes it to a PNG in the external cache, stores its size and shows the plain photo.
 * It also fills the template list that the horizontal adapter shows. selectTemplate switches
 * between the plain photo view and the framed root layout, sizing the layout to the template's
 * ratio and leaving placement to a layout listener. saveImage draws the root layout to a bitmap,
 * writes it on a new thread, then opens the save screen; a result code of 2 from that screen
 * closes this one.
 */
package com.raldator.photoframe.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.photoframe.view.puzzle.PuzzleView;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;

import g.app.photoframe.support.ChooseClickListener;
import g.app.photoframe.support.PhotoFrameTemplate;
import g.app.photoframe.support.PhotoFrameUtil;
import g.app.photoframe.support.PictureHolder;
import g.app.photoframe.support.SaveBitmapTask;
import g.app.photoframe.support.SaveCallback;
import g.app.photoframe.support.TemplateAdapter;
import g.app.photoframe.support.TemplateLayoutListener;
import com.blankj.utilcode.util.ImageUtils;
import com.bumptech.glide.Glide;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PhotoFrameChooseActivity extends BFYBaseActivity {
    /**
     * Filled once at the end of initBaseView, with index 0 as the no-frame entry; the adapter is
     * handed this same list object before the loop fills it.
     */
    public List<PhotoFrameTemplate> templates = new ArrayList<>(); // 模板列表
    /**
     * Starts as the stored preference value and becomes the cached PNG path when the picture
     * decodes, or an empty string if writing the file fails.
     */
    public String picturePath; // 照片路径
    public ImageView userPhotoView; // 用户照片视图
    public ImageView templateView; // 相框模板视图
    public ImageView screenView; // 全屏背景视图
    public PuzzleView puzzleView; // 拼图视图
    public ConstraintLayout rootLayout; // 根布局
    public ImageView saveButton; // 保存按钮
    public ImageView closeButton; // 关闭按钮
    public RecyclerView templateRecycler; // 模板列表视图
    public TemplateAdapter adapter; // 模板列表适配器
    /**
     * 0 means no frame: the plain photo is shown, the save button is hidden and back closes the
     * screen without a dialog.
     */
    public int selectedIndex = 0; // 当前选中的模板索引
    public String selectedTitle = ""; // 当前选中的模板名称
    public byte[] pictureBytes = null; // 照片字节数组
    public RelativeLayout templateLayout; // 相框布局

    @Override
    public int getBaseLayout() {
        return R.layout.activity_photo_frame_choose;
    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        getSwipeBackLayout().setEnableGesture(false);
        final int screenHeight = getResources().getDisplayMetrics().heightPixels;

        // 初始化布局和视图
        userPhotoView = findViewById(R.id.iv_user_photo);
        rootLayout = findViewById(R.id.csl_root);
        saveButton = findViewById(R.id.iv_save);
        templateRecycler = findViewById(R.id.rv_mb);
        templateView = findViewById(R.id.iv_mb);
        closeButton = findViewById(R.id.iv_close);
        screenView = findViewById(R.id.iv_screen);
        templateLayout = findViewById(R.id.rl_tem);

        // 设置点击监听器
        ChooseClickListener onClickListener = new ChooseClickListener(this);
        closeButton.setOnClickListener(onClickListener);
        saveButton.setOnClickListener(onClickListener);
        // 获取照片路径和字节数组
        picturePath = PreferenceUtil.getString("userRahMenPicture", "");
        // Only "1" and "2" choose a picture buffer; any other value leaves pictureBytes null, and
        // the stored string is then passed to Glide as it is.
        if (picturePath.equals("2")) {
            pictureBytes = PictureHolder.typeTwoPicture;
        } else if (picturePath.equals("1")) {
            pictureBytes = PictureHolder.typeOnePicture;
        }
        if (pictureBytes != null) {
            // Offset 0 decodes the whole array; a null result skips the cache file and the stored
            // size.
            Bitmap fitBitmap = ImageUtils.getBitmap(pictureBytes,0);
            if (fitBitmap != null) {
                // 获取存储文件名
                int firstphotoid = PreferenceUtil.getInt("firstphotoid", 0);
                PreferenceUtil.put("firstphotoid", firstphotoid + 1);
                File file = new File(getExternalCacheDir() + "/FirstPhoto");
                // An existing FirstPhoto folder goes to PhotoFrameUtil.deleteDir and is made
                // again; either way the folder must exist before the stream below opens a file in
                // it.
                if (file.exists()) {
                    PhotoFrameUtil.deleteDir(file);
                    file.mkdirs();
                } else {
                    file.mkdirs();
                }
                String filePath = getExternalCacheDir() + "/FirstPhoto" + "/first" + firstphotoid + ".png";
                File photoFile = new File(filePath);
                if (photoFile.exists()) {
                    photoFile.delete();
                }

                // try-with-resources closes the stream even when compress or flush throws; PNG is
                // lossless, so the quality value of 100 has no effect.
                try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(photoFile))) {
                    fitBitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
                    bos.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                    // An empty path on failure keeps picturePath from naming a file that may be
                    // only partly written.
                    filePath = "";
                }
                picturePath = filePath;
                // The size is stored so the ratio below can shape the photo view, for example
                // "1080:1440"; it stays from an earlier run when this one decodes nothing.
                PreferenceUtil.put("rahmenUserW", fitBitmap.getWidth());
                PreferenceUtil.put("rahmenUserH", fitBitmap.getHeight());
                // The bitmap is needed only for the file and its size, so its pixels are freed
                // here; Glide loads the picture again from picturePath.
                if (!fitBitmap.isRecycled()) {
                    fitBitmap.recycle();
                }
            }
        }
        // A stored width of 0 means no size was ever saved, so the view keeps the ratio from its
        // layout.
        if (PreferenceUtil.getInt("rahmenUserW", 0) > 0) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) userPhotoView.getLayoutParams();
            layoutParams.dimensionRatio = PreferenceUtil.getInt("rahmenUserW", 0) + ":" + PreferenceUtil.getInt("rahmenUserH", 0);
            userPhotoView.setLayoutParams(layoutParams);
        }
        // selectedIndex still holds its initial 0 here, so the plain photo shows and the frame
        // layout and save button stay hidden until a template is picked.
        if (selectedIndex == 0) {
            userPhotoView.setVisibility(View.VISIBLE);
            rootLayout.setVisibility(View.INVISIBLE);
            saveButton.setVisibility(View.INVISIBLE);
            Glide.with(this).load(picturePath).into(userPhotoView);
        }
        // 初始化模板列表
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        templateRecycler.setLayoutManager(linearLayoutManager);
        // The adapter gets the starting selection, and selectTemplate keeps selectedIndex in step
        // with later picks.
        adapter = new TemplateAdapter(this, templates, selectedIndex);
        adapter.setHasStableIds(true);
        templateRecycler.setAdapter(adapter);

        // 创建模板数据
        Integer[] icons = {R.mipmap.icon_none_photo_frame, R.mipmap.icon_photo_frame, R.mipmap.icon_photo_frame1, R.mipmap.icon_photo_frame2, R.mipmap.icon_photo_frame3, R.mipmap.icon_photo_frame4,
                R.mipmap.icon_photo_frame5, R.mipmap.icon_photo_frame6, R.mipmap.icon_photo_frame7, R.mipmap.icon_photo_frame8, R.mipmap.icon_photo_frame9};
        Integer[] backgrounds = {R.drawable.bg_none_photo_frame, R.mipmap.bg_photo_frame, R.mipmap.bg_photo_frame1, R.mipmap.bg_photo_frame2, R.mipmap.bg_photo_frame3, R.mipmap.bg_photo_frame4,
                R.mipmap.bg_photo_frame5, R.mipmap.bg_photo_frame6, R.mipmap.bg_photo_frame7, R.mipmap.bg_photo_frame8, R.mipmap.bg_photo_frame9};
        String[] titles = {"无相框", "相框1", "相框2", "相框3", "相框4", "相框5", "相框6", "相框7", "相框8", "相框9", "相框10"};
        // Index 0 is all zeros for the no-frame entry; these fractions are stored on each
        // template, and selectTemplate passes the template to TemplateLayoutListener.
        double[] frameEdgeLeft = {0, 0.1468, 0.1067, 0.1087, 0.0877, 0.1486, 0.0588, 0.0238, 0.0392, 0.1078, 0.0313};
        double[] frameEdgeTop = {0, 0.1025, 0.0802, 0.1451, 0.0544, 0.1464, 0.0544, 0.047, 0.0294, 0.0607, 0.0342};
        double[] puzzleViewWidth = {0, 0.7065, 0.7866, 0.7826, 0.8247, 0.7028, 0.8824, 0.9429, 0.9217, 0.8144, 0.9563};
        double[] puzzleViewHeight = {0, 0.7925, 0.8395, 0.7097, 0.8912, 0.6923, 0.8912, 0.906, 0.9412, 0.8724, 0.9316};
        // Each pair becomes the root layout's ratio in selectTemplate, so template 1 gives
        // "879:1200"; the zeros at index 0 are never used, because index 0 takes the other branch.
        int[] widths = {0, 879, 984, 1311, 924, 1191, 1020, 1260, 996, 1002, 1440};
        int[] heights = {0, 1200, 1290, 1023, 1323, 1209, 1020, 894, 1326, 1434, 1053};

        for (int i = 0; i < icons.length; i++) {
            PhotoFrameTemplate template = new PhotoFrameTemplate();
            template.iconRes = icons[i];
            template.backgroundRes = backgrounds[i];
            template.title = titles[i];
            template.width = widths[i];
            template.height = heights[i];
            template.frameEdgeLeft = frameEdgeLeft[i];
            template.frameEdgeTop = frameEdgeTop[i];
            template.puzzleViewWidth = puzzleViewWidth[i];
            template.puzzleViewHeight = puzzleViewHeight[i];
            templates.add(template);
        }

    }

    /**
     * 保存图片方法（加载对话框）
     */
    public final void saveImage() {
        PhotoFrameUtil.showLoading(PhotoFrameChooseActivity.this, "正在存入相册");
        try {
            SaveHelper saveHelper = new SaveHelper(this);
            saveHelper.saveView(rootLayout, new SaveCallback() {
                @Override
                public void success() {
                    PhotoFrameUtil.dismissLoading();
                    // 在主线程中更新UI
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent= new Intent(PhotoFrameChooseActivity.this, PhotoFrameSaveActivity.class);
                            // Request code 1 is matched in onActivityResult, where result code 2
                            // also finishes this screen.
                            startActivityForResult(intent,1);
                        }
                    });
                }

                @Override
                public void failed(String error) {
                    PhotoFrameUtil.dismissLoading();
                    // 在主线程中更新UI
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(PhotoFrameChooseActivity.this, "存入相册失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // 在主线程中更新UI
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PhotoFrameUtil.dismissLoading();
                    Toast.makeText(PhotoFrameChooseActivity.this, "存入相册失败", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public class SaveHelper {

        public SaveHelper(Context context) {

        }

        /**
         * 执行保存逻辑
         * @param view 保存的截屏
         * @param listener 回调监听
         */
        public void saveView(View view, SaveCallback listener) {
            // The view is drawn on the calling thread, before the worker thread starts, so the
            // thread receives a finished bitmap.
            Bitmap bitmap = ImageUtils.view2Bitmap(view);
            // Bitmap's toString gives the class name and identity hash, which serves as a file
            // name; it is stored under "mattingSaveFileName", which the save screen reads.
            String fileName = bitmap.toString() + ".png";
            PreferenceUtil.put("mattingSaveFileName", fileName);

            // The SaveHelper, not the activity, is handed to the task, and the callback runs from
            // whatever thread the task calls it on.
            new Thread(new SaveBitmapTask(this, bitmap, fileName, listener)).start();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a result code of 2 from the save screen closes this screen; any other result keeps
        // the user editing.
        if(requestCode == 1){
            if(resultCode == 2){
                finish();
            }
        }
    }

    @Override
    public void initAnylayerShow() {

    }

    @Override
    public void onPrepareCreate() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With no frame there is nothing to lose, so the screen closes at once; otherwise the exit
        // dialog decides, and returning true consumes the key so the default back handling does
        // not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (selectedIndex == 0) {
                finish();
                return false;
            } else {
                PhotoFrameUtil.showExitDialog(this, keepEditing -> finishUnlessKeepEditing(keepEditing));
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 对话框返回false时关闭页面
     * @param keepEditing 对话框结果
     */
    private void finishUnlessKeepEditing(boolean keepEditing) {
        if (!keepEditing) {
            finish();
        }
    }

    /**
     * The index is recorded first, so a call made before initBaseView has found the views, when
     * saveButton is still null, only updates selectedIndex.
     */
    public void selectTemplate(int index) {
        selectedIndex = index;
        if (saveButton == null) {
            return;
        }
        if (index == 0) {
            userPhotoView.setVisibility(View.VISIBLE);
            rootLayout.setVisibility(View.INVISIBLE);
            saveButton.setVisibility(View.INVISIBLE);
        } else {
            // An index above 0 that is out of range keeps the recorded index but leaves the screen
            // unchanged.
            if (index >= templates.size()) {
                return;
            }
            userPhotoView.setVisibility(View.INVISIBLE);
            rootLayout.setVisibility(View.VISIBLE);
            saveButton.setVisibility(View.VISIBLE);
            selectedTitle = templates.get(index).title;
            PhotoFrameTemplate template = templates.get(index);
            if (template == null) {
                return;
            }
            // The ratio comes from the template, so index 1 sizes the layout to 879:1200 before
            // the frame image is set.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) rootLayout.getLayoutParams();
            layoutParams.dimensionRatio = template.width + ":" + template.height;
            rootLayout.setLayoutParams(layoutParams);

            templateView.setImageResource(template.backgroundRes);
            // The listener is added after the ratio change so it can run once the new size is laid
            // out; each call adds another listener.
            rootLayout.getViewTreeObserver()
                    .addOnGlobalLayoutListener(new TemplateLayoutListener(this, template));
        }
    }
}
