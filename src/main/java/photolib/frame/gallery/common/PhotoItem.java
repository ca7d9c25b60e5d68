/*
 * One photo in the grid, identified only by its path.
 */
package photolib.frame.gallery.common;

/**
 * 相册网格中的一张照片
 */
public class PhotoItem {
    public String path;
}
