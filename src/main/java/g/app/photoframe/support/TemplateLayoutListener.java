/*
 * Waits for a layout pass in which the activity's root layout has a non-zero size, then stops
 * listening. It sizes and places the puzzle view inside the template layout from the template's
 * fractions of that size. On the first run it creates the puzzle view, fills it with the picture
 * decoded to the computed size and adds it. When a puzzle view already exists, it only gets the
 * new layout params.
 */
package g.app.photoframe.support;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.raldator.photoframe.ui.PhotoFrameChooseActivity;
import com.raldator.photoframe.view.puzzle.PuzzleView;

import photolib.image.decode.common.BitmapUtil;

/**
 * Once the frame area has its new size, places the photo in the frame's window: left/top =
 * frameEdgeLeft/Top × size, width/height = puzzleViewWidth/Height × size.
 */
public class TemplateLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final PhotoFrameChooseActivity activity;
    private final PhotoFrameTemplate template;

    public TemplateLayoutListener(PhotoFrameChooseActivity activity, PhotoFrameTemplate template) {
        this.activity = activity;
        this.template = template;
    }

    @Override
    public void onGlobalLayout() {
        int width = activity.rootLayout.getWidth();
        int height = activity.rootLayout.getHeight();
        // Layout can run before the root is measured. Multiplying fractions by zero would give an
        // empty view, so this pass is skipped and a later one is awaited.
        if (width == 0 || height == 0) {
            return;
        }
        // Removed before the view is added or moved, so the layout that change causes does not run
        // this listener again.
        activity.rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // Example: with a root 1000 px wide, puzzleViewWidth 0.8 gives an 800 px wide view, and
        // frameEdgeLeft 0.1 gives a 100 px left margin.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                (int) (template.puzzleViewWidth * width), (int) (template.puzzleViewHeight * height));
        params.leftMargin = (int) (template.frameEdgeLeft * width);
        params.topMargin = (int) (template.frameEdgeTop * height);
        if (activity.puzzleView == null) {
            activity.puzzleView = new PuzzleView(activity);
            // Decoding straight to the window size avoids loading the full-resolution picture into
            // memory.
            activity.puzzleView.setImageBitmap(BitmapUtil.decodeScaled(activity.picturePath, params.width, params.height));
            activity.templateLayout.addView(activity.puzzleView, params);
        } else {
            activity.puzzleView.setLayoutParams(params);
        }
    }
}
