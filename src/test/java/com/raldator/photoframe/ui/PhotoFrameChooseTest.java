/*
 * Drives the photo-frame chooser under Robolectric with native graphics. One helper stores the
 * path of a generated 60×80 red photo as a preference and builds the activity. Another lays out
 * the template list and taps one template. The tests then check the framed window's geometry, the
 * PNG written to the media store, the hand-off to the save screen through the static
 * PictureHolder.typeOnePicture bytes, and how leaving is confirmed.
 */
package com.raldator.photoframe.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.raldator.zh.bafenyilib.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;

import g.app.photoframe.support.PictureHolder;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoFrameChooseTest {

    /**
     * The photo path is written before the activity is built, so it is already in place during
     * creation. Idling the main looper afterwards runs anything the activity posted before the
     * test looks at its views.
     */
    PhotoFrameChooseActivity choose() throws Exception {
        PreferenceUtil.put("userRahMenPicture", PhotoFrameAlbumTest.photo("DCIM/Camera/p.png", 0xFFFF0000, 60, 80).getPath());
        PhotoFrameChooseActivity activity = Robolectric.buildActivity(PhotoFrameChooseActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * The template list is laid out 2000×200 so the item at index has an attached view holder to
     * click. The whole window is then laid out at 320×480 so the frame sizes taken from the root
     * layout are real numbers rather than zero.
     */
    void pick(PhotoFrameChooseActivity activity, int index) {
        PhotoFrameAlbumTest.layout(activity.templateRecycler, 2000, 200);
        activity.templateRecycler.findViewHolderForAdapterPosition(index).itemView.performClick();
        PhotoFrameAlbumTest.layout(activity.getWindow().getDecorView(), 320, 480);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void chosenFrameHoldsPhotoInItsWindowAndSavesPng() throws Exception {
        // The media provider is registered so the save can insert an image row and get a URI to
        // write to.
        Robolectric.setupContentProvider(PhotoFrameAlbumTest.Media.class, "media");
        PhotoFrameChooseActivity activity = choose();
        pick(activity, 3);
        assertEquals(View.VISIBLE, activity.saveButton.getVisibility());
        int w = activity.rootLayout.getWidth(), h = activity.rootLayout.getHeight();
        // The root keeps the frame's 1023:1311 width-to-height ratio within two pixels of
        // rounding. For example, a 320-wide root is about 410 high, since 320×1311/1023 ≈ 410.1.
        assertEquals(1311 * h, 1023 * w, 1311.0 * 2);
        RelativeLayout.LayoutParams window = (RelativeLayout.LayoutParams) activity.puzzleView.getLayoutParams();
        // The photo window sits at fixed fractions of the root. For a 320-wide root, the left
        // margin is (int)(0.1087×320) = 34 and the width is (int)(0.7826×320) = 250.
        assertEquals((int) (0.1087 * w), window.leftMargin);
        assertEquals((int) (0.1451 * h), window.topMargin);
        assertEquals((int) (0.7826 * w), window.width);
        assertEquals((int) (0.7097 * h), window.height);

        ByteArrayOutputStream gallery = new ByteArrayOutputStream();
        // The first inserted image is expected to get id 1. Registering a stream for that URI
        // captures the bytes the save writes to the gallery.
        shadowOf(activity.getContentResolver()).registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), gallery);
        activity.saveButton.performClick();
        // The save screen is not started synchronously by the click, so the test polls until a
        // start-for-result has been queued.
        PhotoFrameAlbumTest.waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PhotoFrameSaveActivity.class.getName(), started.intent.getComponent().getClassName());
        // The gallery receives exactly the bytes left in PictureHolder; the save screen reads the
        // picture from there, as the intent-less build further down shows.
        assertArrayEquals(gallery.toByteArray(), PictureHolder.typeOnePicture);
        Bitmap png = BitmapFactory.decodeByteArray(gallery.toByteArray(), 0, gallery.size());
        assertEquals(w, png.getWidth());
        // The corner pixel must come from the frame bitmap and the centre from the red photo. This
        // shows the frame is drawn over the edges and the photo inside its window.
        int frameColor = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.bg_photo_frame2).getPixel(0, 0);
        assertEquals(frameColor, png.getPixel(2, 2));
        assertEquals(0xFFFF0000, png.getPixel(w / 2, h / 2));

        PhotoFrameSaveActivity save = Robolectric.buildActivity(PhotoFrameSaveActivity.class, started.intent).setup().get();
        assertEquals(w, save.bitmap.getWidth());
        save.homeButton.performClick();
        // Home ends the save screen with result code 2. Passing that same code back to the chooser
        // makes it finish too, so home closes both screens.
        assertEquals(2, shadowOf(save).getResultCode());
        assertTrue(save.isFinishing());
        shadowOf(activity).receiveResult(started.intent, 2, null);
        assertTrue(activity.isFinishing());

        // Bytes that are no image: the save screen still opens, showing nothing.
        PictureHolder.typeOnePicture = new byte[]{1, 2, 3};
        PhotoFrameSaveActivity broken = Robolectric.buildActivity(PhotoFrameSaveActivity.class).setup().get();
        assertNull(broken.photoView.getDrawable());
        // The static bytes are cleared so they do not reach later tests.
        PictureHolder.typeOnePicture = null;
    }

    @Test
    public void backLeavesAtOnceWithoutFrameElseAsksFirst() throws Exception {
        // Without a chosen frame, close finishes at once. With one, back is consumed and opens a
        // confirmation dialog: its positive button keeps the screen open, and its negative button
        // leaves.
        PhotoFrameChooseActivity plain = choose();
        plain.closeButton.performClick();
        assertTrue(plain.isFinishing());

        PhotoFrameChooseActivity framed = choose();
        pick(framed, 1);
        assertTrue(framed.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(framed.isFinishing());
        framed.closeButton.performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(framed.isFinishing());
    }
}
