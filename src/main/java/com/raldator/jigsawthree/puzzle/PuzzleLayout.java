package com.raldator.jigsawthree.puzzle;

import android.graphics.PointF;

import com.raldator.jigsawthree.puzzle.slant.SlantLayouts;
import com.raldator.jigsawthree.puzzle.straight.StraightLayouts;

import java.util.ArrayList;
import java.util.List;

/**
 * 拼图布局: the areas of a unit square, each given by its corners in clockwise order.
 */
public class PuzzleLayout {
    public final List<PointF[]> areas = new ArrayList<>();

    /** Adds an area from its corners as x, y pairs. */
    public PuzzleLayout area(float... xy) {
        // Pairs of values; a trailing odd value is dropped. Eight values give four corners.
        PointF[] corners = new PointF[xy.length / 2];
        for (int i = 0; i < corners.length; i++) {
            corners[i] = new PointF(xy[2 * i], xy[2 * i + 1]);
        }
        areas.add(corners);
        return this;
    }

    public PuzzleLayout rect(float left, float top, float right, float bottom) {
        // Top-left, top-right, bottom-right, bottom-left: clockwise with y down, which Line.offset
        // needs to move edges inward.
        return area(left, top, right, top, right, bottom, left, bottom);
    }

    /** The straight layouts, then the slant ones, for count pieces. */
    public static List<PuzzleLayout> of(int count) {
        // Copied because a fixed-size Arrays.asList list cannot take addAll.
        List<PuzzleLayout> layouts = new ArrayList<>(StraightLayouts.of(count));
        layouts.addAll(SlantLayouts.of(count));
        return layouts;
    }
}
