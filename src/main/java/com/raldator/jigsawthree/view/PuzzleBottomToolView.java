/*
 * Shows a bottom panel for editing one puzzle piece and, while it is open, hides the layout and
 * tool panels behind it. showTools must run first: it stores the activity, views and piece index,
 * snapshots that piece's bitmap, rotation, mirror and flip state, and animates the panel open.
 * Each tool button changes the piece on the PuzzleView and records the same change in the
 * activity's pieceDataList entry, so the two stay in step. Close writes the snapshot back and has
 * the activity rebuild the pieces, while done keeps the edits; both then call hideTools to
 * collapse the panel. Replace opens the photo picker, whose callback loads the chosen image, turns
 * it upright by its EXIF orientation and puts it on the piece.
 */
package com.raldator.jigsawthree.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.raldator.jigsawthree.R;
import com.raldator.jigsawthree.imagepicker.activity.PhotoPickerActivity;
import com.raldator.jigsawthree.puzzle.PuzzleView;
import com.raldator.jigsawthree.ui.JigsawActivity;
import com.raldator.jigsawthree.ui.PuzzleActivity;

import lib.picker.base.helper.ActivityImageLoader;
import lib.picker.base.helper.ImageUtils;
import lib.picker.base.helper.PickerConfig;
import lib.picker.base.helper.ImageLoaderHolder;
import lib.jigsaw.core.common.PuzzlePiece;
import lib.picker.base.helper.PickerInitializer;
import lib.jigsaw.core.common.PieceTransformer;
import lib.utils.common.ui.DimenUtils;
import lib.media.file.path.UriPathUtils;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * 图层编辑页 底部编辑项目选择
 */
public class PuzzleBottomToolView extends ConstraintLayout {
    /**
     * Set by showTools; every click handler reads these, so they must be assigned before any
     * button is pressed.
     */
    public PuzzleActivity activity;
    public PuzzleView puzzleView;
    public PuzzleToolView toolView;
    public RelativeLayout container;
    public ConstraintLayout bottomLayout;
    /**
     * Values of the edited piece captured when the panel opens; cancelEdit writes them back into
     * pieceDataList.
     */
    public Bitmap originalBitmap;
    public float rotation;
    public boolean mirrored;
    public boolean flipped;
    /**
     * Position of the edited piece, used both in activity.pieceDataList and in
     * puzzleView.getPuzzlePieces().
     */
    public int index;

    /**
     * Inflates the panel layout into this view and wires the seven buttons; the handlers touch
     * activity and puzzleView only when clicked.
     */
    public PuzzleBottomToolView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_puzzle_bottom_tool_j3, this);
        bottomLayout = findViewById(R.id.cl_tool_bottom);
        findViewById(R.id.iv_tool_close).setOnClickListener(v -> cancelEdit(v));
        findViewById(R.id.iv_done).setOnClickListener(v -> applyEdit(v));
        findViewById(R.id.tv_replace).setOnClickListener(v -> pickReplacementImage(context, v));
        findViewById(R.id.tv_to_left).setOnClickListener(v -> rotateLeft(v));
        findViewById(R.id.tv_to_right).setOnClickListener(v -> rotateRight(v));
        findViewById(R.id.tv_mirror).setOnClickListener(v -> mirror(v));
        findViewById(R.id.tv_flip).setOnClickListener(v -> flip(v));
    }

    /**
     * Undo works by writing the snapshot back into the data entry and letting applyPieces rebuild
     * the puzzle from pieceDataList, rather than reversing each transform on the view.
     */
    private void cancelEdit(View view) {
        activity.pieceDataList.get(index).bitmap = originalBitmap;
        activity.pieceDataList.get(index).rotation = rotation;
        activity.pieceDataList.get(index).mirrored = mirrored;
        activity.pieceDataList.get(index).flipped = flipped;
        activity.applyPieces();
        hideTools();
    }

    /**
     * Keeps every change already made to the view and the data entry; it only leaves edit mode,
     * re-enables touch and drops the selection before redrawing.
     */
    private void applyEdit(View view) {
        activity.puzzleView.editMode = false;
        activity.puzzleView.setTouchEnable(true);
        activity.puzzleView.clearHandlingPiece();
        activity.puzzleView.postInvalidate();
        hideTools();
    }

    /**
     * The view turns by -90 degrees and the stored rotation follows, so cancel or a rebuild sees
     * the same angle. The value is not wrapped: from 0, two presses give -180 and four give -360.
     */
    private void rotateLeft(View view) {
        puzzleView.rotatePiece(-90f);
        activity.pieceDataList.get(index).rotation = activity.pieceDataList.get(index).rotation - 90;
    }

    private void rotateRight(View view) {
        puzzleView.rotatePiece(90f);
        activity.pieceDataList.get(index).rotation = activity.pieceDataList.get(index).rotation + 90;
    }

    /**
     * Mirror and flip are toggles, so pressing twice returns both the stored flag and the view to
     * where they began.
     */
    private void mirror(View view) {
        puzzleView.mirrorPiece();
        activity.pieceDataList.get(index).mirrored = !activity.pieceDataList.get(index).mirrored;
    }

    private void flip(View view) {
        puzzleView.flipPiece();
        activity.pieceDataList.get(index).flipped = !activity.pieceDataList.get(index).flipped;
    }

    /**
     * isFastClick returns early on a rapid second tap so the picker is not opened twice. The
     * picker is configured through static fields of ImageLoaderHolder before the activity starts.
     * The context must be an Activity for the ActivityImageLoader cast, and activity must already
     * be set by showTools, or the from check throws.
     */
    private void pickReplacementImage(Context context, View view) {
        if (ImageUtils.isFastClick()) {
            return;
        }
        PickerConfig.PickerConfigBuilder builder = new PickerConfig.PickerConfigBuilder();
        builder.context = context.getApplicationContext();
        builder.imageLoader = new ActivityImageLoader((Activity) context);
        ImageLoaderHolder.config = new PickerConfig(builder);
        PickerInitializer.init(ImageLoaderHolder.config.context);
        ComponentActivity from = activity;
        int pickTextRes = R.string.general_send;
        ImageLoaderHolder.mode = 2;
        ImageLoaderHolder.callback = list -> applyPickedImage(list);
        String security = JigsawActivity.security;
        if (ImageLoaderHolder.config == null) {
            throw new IllegalArgumentException("you must call init() first");
        }
        // single image, no camera, picker returns through the callback above
        Intent intent = new Intent();
        intent.putExtra("PARAM_MAX_COUNT", 1);
        intent.putExtra("PARAM_MODE", 1);
        intent.putExtra("PARAM_SELECTED", (Serializable) null);
        intent.putExtra("PARAM_ROW_COUNT", 4);
        intent.putExtra("PARAM_SHOW_CAMERA", false);
        intent.putExtra("PARAM_CUSTOM_PICK_TEXT_RES", pickTextRes);
        intent.putExtra("PARAM_FILE_CHOOSE_INTERCEPTOR", (Parcelable) null);
        intent.putExtra("param_path", (String) null);
        if (from == null) {
            throw new IllegalArgumentException("you must call from() first");
        }
        intent.setClass(from, PhotoPickerActivity.class);
        intent.putExtra("security", security);
        from.startActivityForResult(intent, 0);
    }

    /**
     * Takes the first entry of the picker's list as a file path, resolves it through the document,
     * content and file URI cases, reads the EXIF orientation from that path, then decodes and
     * rotates the bitmap. An empty list throws at get(0).
     */
    private void applyPickedImage(ArrayList list) {
        int oritationDegree = 0;
        String path = "file://"+(String)list.get(0);
        Uri selectedImage = Uri.parse(path);
        PuzzleActivity context = activity;
        String imagePath;
        // Document URIs map by provider: an external-storage ID of the form "primary:DCIM/a.jpg"
        // becomes the external storage directory plus "/DCIM/a.jpg", while other volumes give
        // null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, selectedImage)) {
            if (UriPathUtils.isExternalStorageDocument(selectedImage)) {
                String[] split = DocumentsContract.getDocumentId(selectedImage).split(":");
                if ("primary".equalsIgnoreCase(split[0])) {
                    imagePath = Environment.getExternalStorageDirectory() + "/" + split[1];
                } else {
                    imagePath = null;
                }
            } else if (UriPathUtils.isDownloadsDocument(selectedImage)) {
                // Downloads documents carry a numeric ID that is appended to the public downloads
                // content URI and looked up there.
                String documentId = DocumentsContract.getDocumentId(selectedImage);
                imagePath = UriPathUtils.getDataColumn(context,
                        ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                                Long.valueOf(documentId)), null, null);
            } else if (UriPathUtils.isMediaDocument(selectedImage)) {
                // Media document IDs have the form "type:id"; the type picks the image, video or
                // audio table and the id fills the _id query.
                String[] split = DocumentsContract.getDocumentId(selectedImage).split(":");
                String type = split[0];
                imagePath = UriPathUtils.getDataColumn(context,
                        "image".equals(type) ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                                : "video".equals(type) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                                : "audio".equals(type) ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI : null,
                        "_id=?", new String[]{split[1]});
            } else {
                imagePath = null;
            }
        } else if ("content".equalsIgnoreCase(selectedImage.getScheme())) {
            imagePath = UriPathUtils.getDataColumn(context, selectedImage, null, null);
        } else if ("file".equalsIgnoreCase(selectedImage.getScheme())) {
            imagePath = selectedImage.getPath();
        } else {
            imagePath = null;
        }
        try {
            //  获取图片旋转信息
            ExifInterface exifInterface = new ExifInterface(imagePath);
            Log.e("iudgugd",imagePath);
            // Only the three plain rotations set a degree; any other orientation, including the
            // mirrored ones, leaves 0, as does an IOException while reading the file.
            int orientation = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    oritationDegree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    oritationDegree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    oritationDegree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("iudgugd","111111111111111");
        }
        // The bitmap is decoded from the URI, not from imagePath, so the resolved path only
        // supplies the EXIF data.
        Bitmap bitmap = ImageUtils.getBitmapFromUri(activity, selectedImage);
        // The bitmap is turned by the EXIF orientation read above, so the photo shows upright.
        if (oritationDegree != 0) {
            bitmap = ImageUtils.rotateBitmap(bitmap, oritationDegree);
        }
        // The data entry gets the new bitmap, so a later applyPieces uses it, while cancelEdit can
        // still restore originalBitmap.
        activity.pieceDataList.get(index).bitmap = bitmap;

        final PuzzleView puzzleView = this.puzzleView;
        final PuzzlePiece puzzlePiece = puzzleView.getPuzzlePieces().get(index);
        final String piecePath = puzzlePiece.path;
        BitmapDrawable drawable = new BitmapDrawable(puzzleView.getResources(), bitmap);
        drawable.setAntiAlias(true);
        drawable.setFilterBitmap(true);
        // The drawable goes onto the handling piece, which keeps the path of the piece at index.
        // If nothing is being handled, only pieceDataList changes. The matrix is rebuilt for the
        // new drawable with PieceTransformer.buildMatrix, passing 0.0f as its second argument.
        final PuzzlePiece current = puzzleView.handlingPiece;
        if (current != null) {
            current.path = piecePath;
            current.setDrawable(drawable);
            PuzzlePiece piece = puzzleView.handlingPiece;
            piece.setMatrix(PieceTransformer.buildMatrix(piece, 0.0f));
            puzzleView.invalidate();
        }
    }

    /**
     * A bottom height already equal to 219 dp means the panel is open, so a second call returns
     * without overwriting the snapshot.
     */
    public void showTools(RelativeLayout container, PuzzleToolView toolView, PuzzleView puzzleView, PuzzleActivity activity, int index) {
        if (bottomLayout.getHeight() == DimenUtils.dp2px(219f)) {
            return;
        }
        this.container = container;
        this.toolView = toolView;
        this.activity = activity;
        this.index = index;
        this.puzzleView = puzzleView;
        this.originalBitmap = Bitmap.createBitmap(activity.pieceDataList.get(index).bitmap);
        this.rotation = activity.pieceDataList.get(index).rotation;
        this.mirrored = activity.pieceDataList.get(index).mirrored;
        this.flipped = activity.pieceDataList.get(index).flipped;
        // Three values spread over 500 ms: the height grows from 0 to 219 dp in the first 250 ms
        // and holds for the rest. The layout container and tool panel are hidden only at the end,
        // after their fade.
        ValueAnimator va= ValueAnimator.ofInt(0, DimenUtils.dp2px(219f), DimenUtils.dp2px(219f));
        va.addUpdateListener(animation -> {
            onShowAnimationUpdate(container, animation);
        });
        va.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                container.setVisibility(View.INVISIBLE);
                toolView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        va.setDuration(500);
        va.start();
    }

    private void onShowAnimationUpdate(RelativeLayout container, ValueAnimator animation) {
        int height =  (int) animation.getAnimatedValue();
        ViewGroup.LayoutParams layoutParams = bottomLayout.getLayoutParams();
        layoutParams.height = height;
        bottomLayout.setLayoutParams(layoutParams);
        // The divisor is the open panel's height in pixels, so the fade runs across the whole
        // animation and alpha reaches 0 when the panel is fully open.
        container.setAlpha(1.f - height * 1.f / DimenUtils.dp2px(219f));
    }

    /**
     * Touch on the puzzle is re-enabled here as well as in applyEdit, so closing through cancel
     * also restores it.
     */
    public void hideTools() {
        puzzleView.setTouchEnable(true);
        toolView.setVisibility(View.VISIBLE);
        container.setVisibility(View.VISIBLE);
        // Both views are made visible before the collapse so the container can fade back in; the
        // height drops to 0 in the first 250 ms and stays there.
        ValueAnimator va= ValueAnimator.ofInt(DimenUtils.dp2px(219f), 0, 0);
        va.addUpdateListener(animation -> {
            onHideAnimationUpdate(animation);
        });
        va.setDuration(500);
        va.start();
    }

    private void onHideAnimationUpdate(ValueAnimator animation) {
        int height =  (int) animation.getAnimatedValue();
        ViewGroup.LayoutParams layoutParams = bottomLayout.getLayoutParams();
        layoutParams.height = height;
        bottomLayout.setLayoutParams(layoutParams);
        // Same ratio as the opening fade, run in reverse: at half height alpha is 0.5, and at 0 it
        // is 1.
        container.setAlpha(1.f - height * 1.f / DimenUtils.dp2px(219f));
    }
}
