/*
 * Holds one photo and the polygon it fills. setArea stores the corners, builds an outline with
 * rounded corners and takes its bounds. contains tests a point against the sharp corners. draw
 * clips to the outline and paints the drawable through matrix, or fills the outline with the
 * placeholder paint when there is no photo. setDrawable gives the drawable bounds at the origin
 * with its intrinsic size, which is the space matrix maps from.
 */
package lib.jigsaw.core.common;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * One photo of the puzzle: its drawable, placed by matrix and clipped to its area.
 */
public class PuzzlePiece {
    public String path;
    public Drawable drawable;
    public final Matrix matrix = new Matrix();
    /** The area's corners on the view, gap applied, and its outline with rounded corners. */
    public PointF[] corners = new PointF[0];
    public final Path areaPath = new Path();
    public final RectF bounds = new RectF();

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    }

    public void setMatrix(Matrix matrix) {
        // Copies the values, so later edits to the caller's matrix leave the piece unchanged.
        this.matrix.set(matrix);
    }

    public void setArea(PointF[] corners, float radius) {
        this.corners = corners;
        areaPath.reset();
        int n = corners.length;
        for (int i = 0; i < n; i++) {
            PointF c = corners[i];
            // in and out lie on the two edges meeting at c, radius away from it. The quad curve
            // through c joins them. For a square of side 100 and radius 10, each corner is cut
            // from 10 px along one edge to 10 px along the other.
            PointF in = towards(c, corners[(i + n - 1) % n], radius);
            PointF out = towards(c, corners[(i + 1) % n], radius);
            if (i == 0) {
                areaPath.moveTo(in.x, in.y);
            } else {
                areaPath.lineTo(in.x, in.y);
            }
            areaPath.quadTo(c.x, c.y, out.x, out.y);
        }
        areaPath.close();
        // Bounds of the rounded outline, which the drawable is later centred on and scaled to
        // cover.
        areaPath.computeBounds(bounds, true);
    }

    /** The point at distance from a towards b, at most halfway. */
    private static PointF towards(PointF a, PointF b, float distance) {
        float len = (float) Math.hypot(b.x - a.x, b.y - a.y);
        // The cap at half stops the curves of two neighbouring corners from crossing on a short
        // edge. A zero-length edge gives t = 0, so a itself is returned.
        float t = len == 0 ? 0 : Math.min(distance / len, .5f);
        return new PointF(a.x + (b.x - a.x) * t, a.y + (b.y - a.y) * t);
    }

    public boolean contains(float x, float y) {
        boolean inside = false;
        // Even-odd ray casting: each edge crossed by a ray from (x, y) to the right flips inside.
        // It uses the sharp corners, so taps in a rounded-off tip still count as inside.
        for (int i = 0, j = corners.length - 1; i < corners.length; j = i++) {
            PointF a = corners[i], b = corners[j];
            // The first test ensures the edge straddles y, so b.y − a.y is never zero in the
            // division.
            if ((a.y > y) != (b.y > y) && x < (b.x - a.x) * (y - a.y) / (b.y - a.y) + a.x) {
                inside = !inside;
            }
        }
        return inside;
    }

    public void draw(Canvas canvas, Paint emptyPaint) {
        if (drawable == null) {
            canvas.drawPath(areaPath, emptyPaint);
            return;
        }
        canvas.save();
        canvas.clipPath(areaPath);
        canvas.concat(matrix);
        drawable.draw(canvas);
        canvas.restore();
    }
}
