/*
 * Collage editor. initBaseView decodes each path from the FILE_PATH extra into a PieceData, makes
 * every PuzzleView relayout call applyPieces, makes a piece tap hand editing to the bottom tool
 * view, and sets the first layout for counter. applyPieces is where PieceData reaches the screen:
 * it rebuilds each piece's drawable and matrix from the stored rotation and flips, and clears any
 * selection. save renders the view and inserts it as a JPEG into the shared image collection, then
 * reports the outcome in a toast.
 */
package com.raldator.jigsawthree.ui;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.raldator.jigsawthree.R;
import com.raldator.jigsawthree.puzzle.PuzzleLayout;
import com.raldator.jigsawthree.puzzle.PuzzleView;
import com.raldator.jigsawthree.view.PuzzleBottomToolView;
import com.raldator.jigsawthree.view.PuzzleToolView;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import lib.jigsaw.core.common.PieceTransformer;
import lib.jigsaw.core.common.PuzzlePiece;

/**
 * 拼图编辑: lays out the picked photos ("FILE_PATH", counter of them), lets the user change the
 * layout, gap, corners and background, edit a tapped piece, and save the collage to the gallery.
 */
public class PuzzleActivity extends BFYBaseActivity {
    /**
     * Read when the screen is created to choose layouts for that many pieces. It is a static
     * field, not an intent extra.
     */
    public static int counter;

    public PuzzleView puzzleView;
    public PuzzleToolView toolView;
    public PuzzleBottomToolView bottomToolView;
    public RelativeLayout container;
    /** Each piece's photo and edits; the pieces on screen are rebuilt from these. */
    public List<PieceData> pieceDataList = new ArrayList<>();

    /**
     * Per-piece state kept apart from PuzzlePiece, so it survives relayouts that replace the
     * pieces' drawables and matrices.
     */
    public static class PieceData {
        public String path;
        /**
         * Decoded once in initBaseView and reused on every relayout; null if the file could not be
         * read.
         */
        public Bitmap bitmap;
        public float rotation;
        public boolean mirrored;
        public boolean flipped;
    }

    @Override
    public int getBaseLayout() {
        return R.layout.activity_puzzle_j3;
    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        setBarForWhite();
        container = findViewById(R.id.rl_title);
        puzzleView = findViewById(R.id.puzzle_view);
        toolView = findViewById(R.id.tool_view);
        bottomToolView = findViewById(R.id.bottom_tool_view);
        // Photos match pieces by list position. The FILE_PATH extra is required: without it
        // getStringArrayListExtra returns null and this loop throws.
        for (String path : getIntent().getStringArrayListExtra("FILE_PATH")) {
            PieceData data = new PieceData();
            data.path = path;
            data.bitmap = decode(path);
            pieceDataList.add(data);
        }
        // Set before setPuzzleLayout, so the relayout that call triggers already fills the pieces
        // once the view has a size.
        puzzleView.onRelayout = this::applyPieces;
        puzzleView.onPieceSelectedListener = (piece, index) -> {
            // From here on the view ignores taps until setTouchEnable(true) is called.
            puzzleView.setTouchEnable(false);
            bottomToolView.showTools(container, toolView, puzzleView, this, index);
        };
        // get(0) is safe because of always starts with the straight layouts, and StraightLayouts
        // returns at least one for every count.
        puzzleView.setPuzzleLayout(PuzzleLayout.of(counter).get(0));
        findViewById(R.id.tv_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_save).setOnClickListener(v -> save());
    }

    /** Decodes a photo, halved until its longer side is at most 1600 pixels. */
    private static Bitmap decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This first pass reads only the size, without pixels.
        decode(path, options);
        options.inSampleSize = 1;
        // The sample size doubles while the reduced longer side exceeds 1600. For a 4000x3000
        // photo, 4000 and 2000 are too big, 1000 is not, so it decodes at 1000x750. If the size
        // read fails, the sizes are not above 1600 and the loop stops at once.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 1600) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return decode(path, options);
    }

    private static Bitmap decode(String path, BitmapFactory.Options options) {
        try (InputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            // An unreadable file gives null, which initBaseView stores as the piece's bitmap.
            return null;
        }
    }

    /** Puts each piece's photo into it as its data says: turned, then mirrored/flipped. */
    public void applyPieces() {
        puzzleView.editMode = false;
        // The selection is dropped because every piece's matrix is rebuilt below.
        puzzleView.clearHandlingPiece();
        List<PuzzlePiece> pieces = puzzleView.getPuzzlePieces();
        // Stops at the shorter list: extra pieces stay empty and extra photos go unused.
        for (int i = 0; i < pieces.size() && i < pieceDataList.size(); i++) {
            PieceData data = pieceDataList.get(i);
            PuzzlePiece piece = pieces.get(i);
            piece.path = data.path;
            // Each relayout makes a fresh drawable, while every drawable for this piece shares the
            // one stored bitmap.
            piece.setDrawable(new BitmapDrawable(getResources(), data.bitmap));
            Matrix matrix = PieceTransformer.buildMatrix(piece, data.rotation);
            Rect b = piece.drawable.getBounds();
            // The flips are applied before the matrix from buildMatrix, so they act about the
            // drawable's centre in the photo's own coordinates, ahead of the rotation and
            // placement.
            matrix.preScale(data.mirrored ? -1 : 1, data.flipped ? -1 : 1, b.exactCenterX(), b.exactCenterY());
            piece.setMatrix(matrix);
        }
    }

    /** Writes the collage as a JPEG into the gallery (MediaStore). */
    public void save() {
        Bitmap bitmap = puzzleView.createBitmap();
        ContentValues values = new ContentValues();
        // A timestamp in milliseconds keeps names distinct between saves.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "jigsaw_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // RELATIVE_PATH is a column only from Android 10 (Q); on older versions it is not set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        }
        ContentResolver resolver = getContentResolver();
        // insert returns null when it fails, which ends as a failed save.
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        boolean saved = false;
        if (uri != null) {
            try (OutputStream out = resolver.openOutputStream(uri)) {
                // compress's own result decides success; an exception while opening or writing
                // leaves saved false.
                saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The toast shows either way, with the outcome.
        Toast.makeText(this, saved ? R.string.puzzle_saved : R.string.puzzle_save_failed, Toast.LENGTH_SHORT).show();
    }
}
