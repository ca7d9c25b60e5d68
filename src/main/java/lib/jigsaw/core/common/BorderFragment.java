/*
 * Builds two labelled seek bars stacked vertically, each running from 0 to 30, that drive the
 * activity's puzzle view. One sets the gap between pieces, the other the corner radius. addBar
 * creates a row of label and bar for each and forwards every progress change through a small
 * callback. Each callback scales the raw progress by the screen density.
 */
package lib.jigsaw.core.common;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.raldator.jigsawthree.R;
import com.raldator.jigsawthree.puzzle.PuzzleView;

/**
 * 边框: the gap between the pieces and the roundness of their corners.
 */
public class BorderFragment extends Fragment {
    public SeekBar paddingBar;
    public SeekBar radianBar;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PuzzleView puzzleView = requireActivity().findViewById(R.id.puzzle_view);
        float density = getResources().getDisplayMetrics().density;
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        // The gap is half a dp per step. Progress 30 at density 2 gives 30 × 2 / 2 = 30 px.
        paddingBar = addBar(layout, R.string.puzzle_padding, progress -> puzzleView.setPiecePadding(progress * density / 2));
        // The radius is one dp per step. Progress 10 at density 3 gives 30 px.
        radianBar = addBar(layout, R.string.puzzle_radian, progress -> puzzleView.setPieceRadian(progress * density));
        return layout;
    }

    /**
     * Lets each bar apply its value with a lambda instead of a full listener class.
     */
    private interface OnProgress {
        void onProgress(int progress);
    }

    private SeekBar addBar(LinearLayout layout, int label, OnProgress onProgress) {
        LinearLayout row = new LinearLayout(getContext());
        TextView text = new TextView(getContext());
        text.setText(label);
        text.setTextColor(Color.WHITE);
        text.setPadding(24, 0, 0, 0);
        SeekBar bar = new SeekBar(getContext());
        bar.setMax(30);
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is ignored, so progress set from code is applied to the puzzle as well
                // as user drags.
                onProgress.onProgress(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        row.addView(text);
        // Zero width with weight 1 gives the bar all the row's width left after the label.
        row.addView(bar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        // Zero height with weight 1 makes the rows share the fragment's height equally.
        layout.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return bar;
    }
}
