package app.support.core.util;

import android.graphics.PointF;

import com.raldator.jigsawthree.puzzle.slant.CrossoverPointF;

/**
 * A dividing line of a puzzle layout, from start to end.
 */
public class Line {
    public PointF start;
    public PointF end;

    public Line(PointF start, PointF end) {
        this.start = start;
        this.end = end;
    }

    public Line(float x1, float y1, float x2, float y2) {
        this(new PointF(x1, y1), new PointF(x2, y2));
    }

    /**
     * The same line moved by distance along its right-hand normal (screen coordinates, y down),
     * which is the inside of an area whose corners run clockwise.
     */
    public Line offset(float distance) {
        float dx = end.x - start.x, dy = end.y - start.y;
        float len = (float) Math.hypot(dx, dy);
        float nx = -dy / len * distance, ny = dx / len * distance;
        return new Line(start.x + nx, start.y + ny, end.x + nx, end.y + ny);
    }

    /**
     * Where the two lines, extended, cross; the point keeps the second line as its crossover.
     */
    public static CrossoverPointF crossing(Line a, Line b) {
        float d1x = a.end.x - a.start.x, d1y = a.end.y - a.start.y;
        float d2x = b.end.x - b.start.x, d2y = b.end.y - b.start.y;
        // t is the position along a, where 0 is a.start and 1 is a.end. The lines must not be
        // parallel, or the divisor is 0.
        float t = ((b.start.x - a.start.x) * d2y - (b.start.y - a.start.y) * d2x) / (d1x * d2y - d1y * d2x);
        CrossoverPointF point = new CrossoverPointF(a.start.x + t * d1x, a.start.y + t * d1y);
        point.crossover = b;
        return point;
    }
}
