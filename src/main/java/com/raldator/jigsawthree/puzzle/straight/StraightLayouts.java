/*
 * Builds grid layouts of the unit square for a piece count: one full square for 1, side-by-side
 * and stacked halves for 2, and for any other count four three-piece layouts.
 */
package com.raldator.jigsawthree.puzzle.straight;

import com.raldator.jigsawthree.puzzle.PuzzleLayout;

import java.util.Arrays;
import java.util.List;

/**
 * Layouts whose pieces are split by horizontal and vertical lines.
 */
public class StraightLayouts {
    public static List<PuzzleLayout> of(int count) {
        // Float division; 1 / 3 in ints would be 0.
        float third = 1f / 3, twoThirds = 2f / 3;
        switch (count) {
            case 1:
                return Arrays.asList(new PuzzleLayout().rect(0, 0, 1, 1));
            case 2:
                return Arrays.asList(
                        new PuzzleLayout().rect(0, 0, .5f, 1).rect(.5f, 0, 1, 1),
                        new PuzzleLayout().rect(0, 0, 1, .5f).rect(0, .5f, 1, 1));
            default:
                // The last two layouts give one piece a full half and split the other half in two.
                return Arrays.asList(
                        new PuzzleLayout().rect(0, 0, third, 1).rect(third, 0, twoThirds, 1).rect(twoThirds, 0, 1, 1),
                        new PuzzleLayout().rect(0, 0, 1, third).rect(0, third, 1, twoThirds).rect(0, twoThirds, 1, 1),
                        new PuzzleLayout().rect(0, 0, .5f, 1).rect(.5f, 0, 1, .5f).rect(.5f, .5f, 1, 1),
                        new PuzzleLayout().rect(0, 0, 1, .5f).rect(0, .5f, .5f, 1).rect(.5f, .5f, 1, 1));
        }
    }
}
