package com.raldator.photoframe.util.photoutil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A folder of the album; two folders are the same folder when their paths are equal.
 */
public class MediaSelectorFolder {
    public String name;
    public String path;
    public String coverPath;
    public boolean isAllPhotos;
    public boolean isAllVideos;
    public List<MediaSelectorFile> files = new ArrayList<>();

    /**
     * Only path counts: name, cover and files are ignored, and two null paths are equal. hashCode
     * follows the same rule.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof MediaSelectorFolder && Objects.equals(path, ((MediaSelectorFolder) o).path);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(path);
    }
}
