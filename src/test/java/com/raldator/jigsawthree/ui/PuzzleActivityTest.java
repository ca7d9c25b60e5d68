/*
 * Robolectric tests, with native graphics so bitmaps hold real pixels, of the jigsaw flow: asking
 * for permissions, opening the picker, building a collage from picked paths, changing layout, gap
 * and background, editing and replacing a piece, and saving to the gallery. writePhotos saves four
 * single-color PNGs, so one pixel tells which photo a piece shows. open sets
 * PuzzleActivity.counter, starts the screen with the first count paths and idles the main looper.
 * assertCovers is the shared check that a piece's image fills its area.
 */
package com.raldator.jigsawthree.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import com.raldator.jigsawthree.R;
import com.raldator.jigsawthree.imagepicker.activity.PhotoPickerActivity;
import com.raldator.jigsawthree.puzzle.PuzzleLayout;
import com.raldator.jigsawthree.puzzle.PuzzleView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lib.jigsaw.core.common.PieceTransformer;
import lib.jigsaw.core.common.PuzzlePiece;
import lib.picker.base.helper.ImageLoaderHolder;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PuzzleActivityTest {
    private static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
    private final ArrayList<String> photos = new ArrayList<>();

    @Before
    public void writePhotos() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        for (int i = 0; i < COLORS.length; i++) {
            // Widths 60, 90, 120 and 150 at height 40 give aspect ratios from 1.5 to 3.75, so each
            // piece needs a different scale.
            Bitmap bitmap = Bitmap.createBitmap(60 + 30 * i, 40, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(COLORS[i]);
            File file = new File(dir, "photo" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            photos.add(file.getPath());
        }
    }

    private PuzzleActivity open(int count) {
        PuzzleActivity.counter = count;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PuzzleActivity.class)
                .putStringArrayListExtra("FILE_PATH", new ArrayList<>(photos.subList(0, count)));
        PuzzleActivity activity = Robolectric.buildActivity(PuzzleActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        // Each action is followed by 600 ms of main-looper time so posted work runs before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private static void tap(PuzzleView view, PuzzlePiece piece) {
        // A down and an up 10 ms apart at the piece's center act as a tap on that piece.
        float x = piece.bounds.centerX(), y = piece.bounds.centerY();
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private static Bitmap bitmapOf(PuzzlePiece piece) {
        // Expects every piece to hold a BitmapDrawable; the cast fails otherwise.
        return ((BitmapDrawable) piece.drawable).getBitmap();
    }

    /** The piece's photo, as placed by its matrix, is centred on its area and covers it. */
    private static void assertCovers(PuzzlePiece piece) {
        // Maps the drawable's bounds through the piece matrix to get where the photo lands in the
        // view.
        RectF mapped = new RectF(piece.drawable.getBounds());
        piece.matrix.mapRect(mapped);
        assertEquals(piece.bounds.centerX(), mapped.centerX(), .5f);
        assertEquals(piece.bounds.centerY(), mapped.centerY(), .5f);
        // With the next check this demands a center-crop fit, within half a pixel: both sides at
        // least the area's and at least one side equal to it; a 60 by 40 photo in a 100 by 100
        // area maps to 150 by 100.
        assertTrue(mapped.width() >= piece.bounds.width() - .5f && mapped.height() >= piece.bounds.height() - .5f);
        assertTrue(mapped.width() <= piece.bounds.width() + .5f || mapped.height() <= piece.bounds.height() + .5f);
    }

    @Test
    public void jigsawAsksPermissionsThenPickedPathsOpenPuzzle() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<String[]> asked = new ArrayList<>();
        // The callback records each permission set requested and calls onSuccess, which lets
        // startActivity go on to the picker.
        JigsawActivity.startActivity(host, "key", (context, permission, reason, permissions, call) -> {
            asked.add(permissions);
            call.onSuccess();
        });
        // With nothing granted, storage read, storage write and the camera are asked for in a
        // single request.
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA}, asked.get(0));
        Intent picker = shadowOf(host).getNextStartedActivity();
        assertEquals(PhotoPickerActivity.class.getName(), picker.getComponent().getClassName());
        // The jigsaw picker allows up to three photos and passes the security key on.
        assertEquals(3, picker.getIntExtra("PARAM_MAX_COUNT", 0));
        assertEquals("key", picker.getStringExtra("security"));

        // Calling the shared callback with two paths, as the picker does on done, makes the host
        // start the puzzle screen.
        ImageLoaderHolder.callback.onPicked(new ArrayList<>(photos.subList(0, 2)));
        Intent puzzle = shadowOf(host).getNextStartedActivity();
        assertEquals(PuzzleActivity.class.getName(), puzzle.getComponent().getClassName());
        PuzzleActivity activity = Robolectric.buildActivity(PuzzleActivity.class, puzzle).setup().get();
        idle();
        List<PuzzlePiece> pieces = activity.puzzleView.getPuzzlePieces();
        assertEquals(2, pieces.size());
        for (int i = 0; i < 2; i++) {
            assertEquals(photos.get(i), pieces.get(i).path);
            // Pixel (0, 0) of a piece's bitmap shows which single-color photo it received.
            assertEquals(COLORS[i], bitmapOf(pieces.get(i)).getPixel(0, 0));
            assertCovers(pieces.get(i));
        }

        // with storage granted only the camera is asked for
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // This callback never calls onSuccess, so the request is recorded and nothing starts.
        JigsawActivity.startActivity(host, "key", (context, permission, reason, permissions, call) -> asked.add(permissions));
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, asked.get(1));
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void toolTabsRelayoutGapAndBackground() {
        PuzzleActivity activity = open(3);
        PuzzleView view = activity.puzzleView;
        // The style list has one child per three-piece layout; the last child is clicked.
        List<PuzzleLayout> layouts = PuzzleLayout.of(3);
        View lastStyle = activity.toolView.styleFragment.styleList.getChildAt(layouts.size() - 1);
        assertEquals(layouts.size(), activity.toolView.styleFragment.styleList.getChildCount());
        lastStyle.performClick();
        idle();
        // the slanted layout: the lower pieces meet where the slanted lines cross
        List<PuzzlePiece> pieces = view.getPuzzlePieces();
        assertEquals(3, pieces.size());
        // Corner 1 of piece 1 and corner 0 of piece 2 share an x at half the view's width.
        assertEquals(pieces.get(1).corners[1].x, pieces.get(2).corners[0].x, .01f);
        assertEquals(.5f * view.getWidth(), pieces.get(1).corners[1].x, .01f * view.getWidth());
        for (int i = 0; i < 3; i++) {
            assertEquals(COLORS[i], bitmapOf(pieces.get(i)).getPixel(0, 0));
            assertCovers(pieces.get(i));
        }

        float width = pieces.get(0).bounds.width();
        // Progress 20 acts in dp: piece 0 narrows by 20 times the density, 40 pixels at density 2,
        // within a pixel.
        activity.toolView.borderFragment.paddingBar.setProgress(20);
        assertEquals(width - 20 * activity.getResources().getDisplayMetrics().density, pieces.get(0).bounds.width(), 1f);
        assertCovers(pieces.get(0));

        // With the second color, pixel (1, 1) of the collage is expected black, while a piece's
        // center still shows its photo.
        activity.toolView.backgroundFragment.colorList.getChildAt(1).performClick();
        Bitmap collage = view.createBitmap();
        assertEquals(Color.BLACK, collage.getPixel(1, 1));
        assertEquals(COLORS[0], collage.getPixel((int) pieces.get(0).bounds.centerX(), (int) pieces.get(0).bounds.centerY()));
    }

    @Test
    public void editThenCloseRestoresAndDoneKeeps() {
        PuzzleActivity activity = open(2);
        PuzzleView view = activity.puzzleView;
        PuzzlePiece piece = view.getPuzzlePieces().get(1);
        // Copied because later edits change the piece's matrix object itself.
        Matrix before = new Matrix(piece.matrix);

        tap(view, piece);
        assertSame(piece, view.handlingPiece);
        // Selecting a piece hides the tool panel while the edit controls are in use.
        assertEquals(View.INVISIBLE, activity.toolView.getVisibility());
        // Rotate left, mirror and flip change the matrix, yet the photo must still fill the piece.
        click(activity, R.id.tv_to_left);
        click(activity, R.id.tv_mirror);
        click(activity, R.id.tv_flip);
        assertNotEquals(before, piece.matrix);
        assertCovers(piece);
        // Close undoes all three edits and resets the stored rotation, mirror and flip of piece 1.
        click(activity, R.id.iv_tool_close);
        assertEquals(before, piece.matrix);
        PuzzleActivity.PieceData data = activity.pieceDataList.get(1);
        assertEquals(0f, data.rotation, 0f);
        assertFalse(data.mirrored || data.flipped);
        assertEquals(View.VISIBLE, activity.toolView.getVisibility());

        tap(view, piece);
        // Rotate right then mirror, kept with done: the stored rotation becomes 90 and mirrored
        // becomes true.
        click(activity, R.id.tv_to_right);
        click(activity, R.id.tv_mirror);
        Matrix edited = new Matrix(piece.matrix);
        click(activity, R.id.iv_done);
        assertEquals(edited, piece.matrix);
        assertNull(view.handlingPiece);
        assertFalse(view.editMode);
        assertEquals(90f, data.rotation, 0f);
        assertTrue(data.mirrored);
        // a later rebuild from the piece data draws the piece as edited
        activity.applyPieces();
        float[] a = new float[9], b = new float[9];
        edited.getValues(a);
        piece.matrix.getValues(b);
        assertArrayEquals(a, b, .01f);
    }

    @Test
    public void replacePutsPickedPhotoInPiece() throws Exception {
        PuzzleActivity activity = open(2);
        PuzzleView view = activity.puzzleView;
        PuzzlePiece piece = view.getPuzzlePieces().get(0);
        tap(view, piece);
        // Replace opens the picker for one photo.
        click(activity, R.id.tv_replace);
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoPickerActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(1, picker.getIntExtra("PARAM_MAX_COUNT", 0));

        // Passing photo 3 (yellow) through the shared callback puts its bitmap into piece 0's data
        // and onto the piece as the same object.
        ImageLoaderHolder.callback.onPicked(new ArrayList<>(Arrays.asList(photos.get(3))));
        assertEquals(COLORS[3], activity.pieceDataList.get(0).bitmap.getPixel(0, 0));
        assertSame(activity.pieceDataList.get(0).bitmap, bitmapOf(piece));
        assertCovers(piece);
        click(activity, R.id.iv_done);
        assertEquals(COLORS[3], view.createBitmap().getPixel((int) piece.bounds.centerX(), (int) piece.bounds.centerY()));

        // A photo taken upside down (EXIF 180°, red left half, blue right half) is turned upright.
        int[] halves = new int[60 * 40];
        for (int i = 0; i < halves.length; i++) halves[i] = i % 60 < 30 ? Color.RED : Color.BLUE;
        File turned = new File(RuntimeEnvironment.getApplication().getCacheDir(), "turned.jpg");
        try (FileOutputStream out = new FileOutputStream(turned)) {
            Bitmap.createBitmap(halves, 60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        ExifInterface exif = new ExifInterface(turned.getPath());
        // Only the EXIF tag says 180°; the pixels stay as drawn, so any turn seen later comes from
        // reading the tag.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_180));
        exif.saveAttributes();
        ImageLoaderHolder.callback.onPicked(new ArrayList<>(Arrays.asList(turned.getPath())));
        // Turned upright, the left edge holds what was the right half, so pixel (2, 2) must be
        // mostly blue; the loose bounds allow for JPEG color drift.
        int first = activity.pieceDataList.get(0).bitmap.getPixel(2, 2);
        assertTrue(Color.blue(first) > 200 && Color.red(first) < 60);
    }

    @Test
    public void saveWritesCollageToGallery() {
        PuzzleActivity activity = open(2);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The collage's JPEG bytes are captured by registering a stream for images row 1, the URI
        // the save is expected to write to.
        shadowOf(activity.getContentResolver()).registerOutputStream(
                Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), out);
        click(activity, R.id.tv_save);

        assertEquals("image/jpeg", shadowOf(activity.getContentResolver()).getInsertStatements().get(0)
                .getContentValues().getAsString(MediaStore.Images.Media.MIME_TYPE));
        Bitmap saved = BitmapFactory.decodeByteArray(out.toByteArray(), 0, out.size());
        // The saved image has the view's width, so piece centers in view coordinates index the
        // same pixels.
        assertEquals(activity.puzzleView.getWidth(), saved.getWidth());
        for (int i = 0; i < 2; i++) {
            RectF b = activity.puzzleView.getPuzzlePieces().get(i).bounds;
            int pixel = saved.getPixel((int) b.centerX(), (int) b.centerY());
            // Piece 0 is red and piece 1 green; a tolerance of 8 absorbs JPEG compression.
            assertEquals(255, i == 0 ? Color.red(pixel) : Color.green(pixel), 8);
        }
    }
}
