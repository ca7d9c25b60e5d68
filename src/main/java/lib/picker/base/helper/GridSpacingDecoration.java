/*
 * Adds an equal 1dp inset on every side of each grid item.
 */
package lib.picker.base.helper;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import lib.utils.common.ui.DimenUtils;

/**
 * A 1dp gap around each grid cell.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    /**
     * Converted to pixels once, when the decoration is created.
     */
    private final int spacing = DimenUtils.dpToPx(1f);

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // Neighbouring cells each add their own inset, so two adjacent cells are 2dp apart.
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
