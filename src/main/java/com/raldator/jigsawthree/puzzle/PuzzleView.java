/*
 * Draws a square collage. setPuzzleLayout creates one PuzzlePiece per layout area. relayout turns
 * the unit-square areas into pixel corners inset by piecePadding, gives them to the pieces with
 * the corner radius, and then calls onRelayout so the owner can put photos in. Layout, padding,
 * radius and size changes each trigger relayout, which does nothing while the view has no width. A
 * finger lifted over a piece selects it, turns editMode on and informs onPieceSelectedListener;
 * rotate, mirror and flip then act on that piece's matrix.
 */
package com.raldator.jigsawthree.puzzle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import app.support.core.util.Line;
import lib.jigsaw.core.common.PieceTransformer;
import lib.jigsaw.core.common.PuzzlePiece;

/**
 * 拼图: a square that shows one piece per area of its layout. A tap on a piece selects it for
 * editing (framed while editMode is on).
 */
public class PuzzleView extends View {
    /**
     * When true and a piece is selected, onDraw outlines that piece. A tap turns it on, and
     * createBitmap turns it off for the capture.
     */
    public boolean editMode;
    /**
     * The selected piece, or null. It is cleared whenever the layout changes.
     */
    public PuzzlePiece handlingPiece;
    /**
     * When false, touches go to the default View handling and no piece can be selected.
     */
    public boolean touchEnable = true;
    public PuzzleLayout puzzleLayout;
    /** Gap around each piece and the radius of its corners, in pixels. */
    public float piecePadding;
    public float pieceRadian;
    /** Runs after the areas are laid out anew (layout, gap, corners or size changed). */
    public Runnable onRelayout;
    public OnPieceSelectedListener onPieceSelectedListener;
    private final List<PuzzlePiece> puzzlePieces = new ArrayList<>();
    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public interface OnPieceSelectedListener {
        void onPieceSelected(PuzzlePiece piece, int index);
    }

    public PuzzleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        emptyPaint.setColor(Color.LTGRAY);
        selectPaint.setColor(0xFFFFE000);
        selectPaint.setStyle(Paint.Style.STROKE);
        // A 3 dp stroke, which is 9 px at a density of 3.
        selectPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setPuzzleLayout(PuzzleLayout layout) {
        puzzleLayout = layout;
        handlingPiece = null;
        // The old pieces are dropped with their photos and matrices; onRelayout must fill the new
        // ones.
        puzzlePieces.clear();
        for (int i = 0; i < layout.areas.size(); i++) {
            puzzlePieces.add(new PuzzlePiece());
        }
        relayout();
    }

    public void setPiecePadding(float padding) {
        piecePadding = padding;
        relayout();
    }

    public void setPieceRadian(float radian) {
        pieceRadian = radian;
        relayout();
    }

    public List<PuzzlePiece> getPuzzlePieces() {
        return puzzlePieces;
    }

    /** Scales the layout's areas to the view and moves each edge inwards by the gap. */
    public void relayout() {
        // Width is 0 before the first layout pass; onSizeChanged runs this again once a size is
        // known.
        if (puzzleLayout == null || getWidth() == 0) {
            return;
        }
        // This relies on puzzlePieces and the layout's areas having the same count, which
        // setPuzzleLayout sets up.
        for (int i = 0; i < puzzlePieces.size(); i++) {
            PointF[] unit = puzzleLayout.areas.get(i);
            int n = unit.length;
            Line[] edges = new Line[n];
            for (int j = 0; j < n; j++) {
                PointF a = unit[j], b = unit[(j + 1) % n];
                // Each edge is scaled to pixels and moved inward by the padding. On a 900 px view
                // with padding 10, the top edge (0,0)-(.5,0) becomes (0,0)-(450,0), and its normal
                // (0,10) moves it to y = 10.
                edges[j] = new Line(a.x * getWidth(), a.y * getHeight(), b.x * getWidth(), b.y * getHeight()).offset(piecePadding);
            }
            PointF[] corners = new PointF[n];
            for (int j = 0; j < n; j++) {
                // Corner j is where the previous edge meets edge j. Crossing the moved edges keeps
                // the gap even along slanted sides. For a rectangle, the left edge moved to x = 10
                // meets the top edge at y = 10, giving corner (10,10).
                corners[j] = Line.crossing(edges[(j + n - 1) % n], edges[j]);
            }
            puzzlePieces.get(i).setArea(corners, pieceRadian);
        }
        // Called after every relayout that runs, so the owner can put photos back into the pieces
        // for their new areas.
        if (onRelayout != null) {
            onRelayout.run();
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.getSize(widthMeasureSpec);
        // The view is a square of the width, shrunk to the height limit unless the height is
        // unconstrained. A width of 1080 with at most 900 allowed gives 900x900.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            size = Math.min(size, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        relayout();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (PuzzlePiece piece : puzzlePieces) {
            piece.draw(canvas, emptyPaint);
        }
        // The frame is drawn after all pieces so it lies on top of its neighbours.
        if (editMode && handlingPiece != null) {
            canvas.drawPath(handlingPiece.areaPath, selectPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnable) {
            return super.onTouchEvent(event);
        }
        // Only a lifted finger selects. Every event returns true, because without consuming the
        // down event the up event would never arrive.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            for (int i = 0; i < puzzlePieces.size(); i++) {
                // The first piece in list order that contains the point wins.
                if (puzzlePieces.get(i).contains(event.getX(), event.getY())) {
                    handlingPiece = puzzlePieces.get(i);
                    editMode = true;
                    invalidate();
                    if (onPieceSelectedListener != null) {
                        onPieceSelectedListener.onPieceSelected(handlingPiece, i);
                    }
                    break;
                }
            }
        }
        return true;
    }

    public void setTouchEnable(boolean enable) {
        touchEnable = enable;
    }

    public void clearHandlingPiece() {
        handlingPiece = null;
        invalidate();
    }

    /** Turns the selected piece about its area's centre and scales it to cover the area again. */
    public void rotatePiece(float degrees) {
        if (handlingPiece == null) {
            return;
        }
        // Rotating about the centre of the bounds keeps the photo centred in its piece.
        handlingPiece.matrix.postRotate(degrees, handlingPiece.bounds.centerX(), handlingPiece.bounds.centerY());
        PieceTransformer.fill(handlingPiece, handlingPiece.matrix);
        invalidate();
    }

    /** Mirrors the selected photo left to right, in the photo's own axes. */
    public void mirrorPiece() {
        scalePiece(-1, 1);
    }

    /** Turns the selected photo upside down, in the photo's own axes. */
    public void flipPiece() {
        scalePiece(1, -1);
    }

    private void scalePiece(float sx, float sy) {
        if (handlingPiece == null || handlingPiece.drawable == null) {
            return;
        }
        Rect b = handlingPiece.drawable.getBounds();
        // preScale applies the flip before the existing placement, so it acts about the photo's
        // own centre. A 1000 px wide photo mirrors about x = 500 and stays in place.
        handlingPiece.matrix.preScale(sx, sy, b.exactCenterX(), b.exactCenterY());
        invalidate();
    }

    /** The collage as a bitmap, without the selection frame. */
    public Bitmap createBitmap() {
        // The bitmap has the same pixel size as the view. With ARGB_8888, anything not drawn, such
        // as the gaps, stays transparent.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        boolean edit = editMode;
        editMode = false;
        draw(new Canvas(bitmap));
        // The previous editMode is restored so the frame on screen comes back.
        editMode = edit;
        return bitmap;
    }
}
