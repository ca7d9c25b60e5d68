/*
 * Builds, in code, a horizontally scrolling row of square swatches, one for each entry of COLORS.
 * Tapping a swatch sets that colour as the background of the activity's puzzle view. The puzzle
 * view is looked up in the host activity when this view is created, so the activity must already
 * contain it by then.
 */
package lib.jigsaw.core.common;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.raldator.jigsawthree.R;
import com.raldator.jigsawthree.puzzle.PuzzleView;

/**
 * 背景: colour swatches; a tap paints the puzzle's background (the gaps) in that colour.
 */
public class BackgroundFragment extends Fragment {
    public static final int[] COLORS = {Color.WHITE, Color.BLACK, 0xFFFFE000, 0xFFFF8A80, 0xFF80D8FF, 0xFFB9F6CA, 0xFFB388FF};
    public LinearLayout colorList;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PuzzleView puzzleView = requireActivity().findViewById(R.id.puzzle_view);
        // 40dp in pixels. At density 3 a swatch is 120 px square, with a 40 px margin (a third of
        // that) on its left and top.
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        colorList = new LinearLayout(getContext());
        for (int color : COLORS) {
            View swatch = new View(getContext());
            swatch.setBackgroundColor(color);
            // Each listener captures its own loop colour, so every swatch applies its own colour.
            swatch.setOnClickListener(v -> puzzleView.setBackgroundColor(color));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 3, size / 3, 0, 0);
            colorList.addView(swatch, params);
        }
        HorizontalScrollView scrollView = new HorizontalScrollView(getContext());
        scrollView.addView(colorList);
        return scrollView;
    }
}
