package lib.jigsaw.core.common;

import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * Places a piece's drawable in its area: centred, turned, and scaled so it just covers the area.
 */
public class PieceTransformer {

    public static Matrix buildMatrix(PuzzlePiece piece, float rotation) {
        Matrix matrix = new Matrix();
        if (piece.drawable == null) {
            return matrix;
        }
        // Centred first, so the rotation and scale below, both pivoting on the area's centre, keep
        // the image centred.
        matrix.postTranslate(piece.bounds.centerX() - piece.drawable.getBounds().exactCenterX(),
                piece.bounds.centerY() - piece.drawable.getBounds().exactCenterY());
        matrix.postRotate(rotation, piece.bounds.centerX(), piece.bounds.centerY());
        fill(piece, matrix);
        return matrix;
    }

    /** Scales matrix about the area's centre so the drawable, centred there, covers the area. */
    public static void fill(PuzzlePiece piece, Matrix matrix) {
        if (piece.drawable == null) {
            return;
        }
        RectF mapped = new RectF(piece.drawable.getBounds());
        matrix.mapRect(mapped);
        // Measured after rotation, and the larger ratio covers both sides. For example, 400×300
        // into 200×200 scales by max(0.5, 0.667) to 267×200.
        float scale = Math.max(piece.bounds.width() / mapped.width(), piece.bounds.height() / mapped.height());
        matrix.postScale(scale, scale, piece.bounds.centerX(), piece.bounds.centerY());
    }
}
