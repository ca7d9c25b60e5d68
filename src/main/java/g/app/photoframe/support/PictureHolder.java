package g.app.photoframe.support;

/**
 * Pictures handed between screens in memory: typeOnePicture is the last saved framed picture.
 */
public class PictureHolder {
    /**
     * These fields are static, so the bytes live until replaced or until the process ends.
     */
    public static byte[] typeOnePicture;
    public static byte[] typeTwoPicture;
}
