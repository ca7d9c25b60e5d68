/*
 * Builds a horizontally scrolling row of thumbnail puzzle views, one for each layout
 * PuzzleLayout.of offers for the main puzzle's current piece count. Each thumbnail previews its
 * layout on white with a 2dp gap. Tapping a thumbnail applies its layout to the main puzzle view.
 * The layouts are fixed when this view is created, so the list does not follow a later change in
 * piece count.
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
import com.raldator.jigsawthree.puzzle.PuzzleLayout;
import com.raldator.jigsawthree.puzzle.PuzzleView;

/**
 * 样式: a thumbnail of each layout for the puzzle's piece count; a tap lays the puzzle out anew.
 */
public class StyleFragment extends Fragment {
    public LinearLayout styleList;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PuzzleView puzzleView = requireActivity().findViewById(R.id.puzzle_view);
        float density = getResources().getDisplayMetrics().density;
        styleList = new LinearLayout(getContext());
        for (PuzzleLayout layout : PuzzleLayout.of(puzzleView.getPuzzlePieces().size())) {
            PuzzleView thumb = new PuzzleView(getContext(), null);
            thumb.setTouchEnable(false);
            thumb.setBackgroundColor(Color.WHITE);
            thumb.setPiecePadding(2 * density);
            thumb.setPuzzleLayout(layout);
            thumb.setOnClickListener(v -> puzzleView.setPuzzleLayout(layout));
            // 56dp square. At density 2 that is 112 px, with 16 px margins on the left and top.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (56 * density), (int) (56 * density));
            params.setMargins((int) (8 * density), (int) (8 * density), 0, 0);
            styleList.addView(thumb, params);
        }
        HorizontalScrollView scrollView = new HorizontalScrollView(getContext());
        scrollView.addView(styleList);
        return scrollView;
    }
}
