/*
 * A PointF that also carries a Line in its public crossover field; only the float constructor sets
 * coordinates directly.
 */
package com.raldator.jigsawthree.puzzle.slant;

import android.graphics.PointF;

import app.support.core.util.Line;

public class CrossoverPointF extends PointF {
    public Line crossover;

    public CrossoverPointF() {
    }

    public CrossoverPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public CrossoverPointF(Line first, Line second) {
    }
}
