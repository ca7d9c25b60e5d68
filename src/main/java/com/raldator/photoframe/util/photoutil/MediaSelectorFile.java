package com.raldator.photoframe.util.photoutil;

/**
 * One MediaStore entry of the album; isCamera marks the camera placeholder.
 */
public class MediaSelectorFile {
    /**
     * These are plain public fields; unset ones keep Java defaults (null, 0, false).
     */
    public String name;
    public String path;
    public String folderName;
    public String folderPath;
    public long addTime;
    public long duration;
    public int size;
    public int width;
    public int height;
    public boolean isVideo;
    public boolean isCamera;
}
