package g.app.photoframe.support;

/**
 * One frame: its icon and picture, the frame's size (width:height), and the photo window as
 * fractions of that size (left/top edge, then window width/height).
 */
public class PhotoFrameTemplate {
    public int iconRes;
    public int backgroundRes;
    public String title;
    public int width;
    public int height;
    /**
     * These are fractions of width and height: with width 600, a frameEdgeLeft of 0.1 puts the
     * window's left edge at 60.
     */
    public double frameEdgeLeft;
    public double frameEdgeTop;
    public double puzzleViewWidth;
    public double puzzleViewHeight;
}
