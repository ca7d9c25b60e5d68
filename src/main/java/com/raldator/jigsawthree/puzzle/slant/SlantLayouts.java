package com.raldator.jigsawthree.puzzle.slant;

import com.raldator.jigsawthree.puzzle.PuzzleLayout;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.support.core.util.Line;

/**
 * Layouts whose pieces are split by slanted lines; where a line ends on another, the corner is
 * their crossing.
 */
public class SlantLayouts {
    public static List<PuzzleLayout> of(int count) {
        switch (count) {
            case 1:
                // No slant layout for one piece; PuzzleLayout.of then offers only the straight
                // one.
                return Collections.emptyList();
            case 2:
                return Arrays.asList(
                        new PuzzleLayout().area(0, 0, .6f, 0, .4f, 1, 0, 1).area(.6f, 0, 1, 0, 1, 1, .4f, 1),
                        new PuzzleLayout().area(0, 0, 1, 0, 1, .4f, 0, .6f).area(0, .6f, 1, .4f, 1, 1, 0, 1));
            // Any count other than 1 or 2 gets these three-area layouts.
            default:
                // the slanted vertical line ends on the slanted horizontal one
                CrossoverPointF c = Line.crossing(new Line(.6f, 0, .4f, 1), new Line(0, .55f, 1, .45f));
                return Arrays.asList(
                        new PuzzleLayout().area(0, 0, .4f, 0, .27f, 1, 0, 1)
                                .area(.4f, 0, .73f, 0, .6f, 1, .27f, 1)
                                .area(.73f, 0, 1, 0, 1, 1, .6f, 1),
                        new PuzzleLayout().area(0, 0, 1, 0, 1, .45f, 0, .55f)
                                .area(0, .55f, c.x, c.y, .4f, 1, 0, 1)
                                .area(c.x, c.y, 1, .45f, 1, 1, .4f, 1));
        }
    }
}
