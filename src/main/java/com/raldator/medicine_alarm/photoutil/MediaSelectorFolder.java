package com.raldator.medicine_alarm.photoutil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A folder of images; two folders are the same when their paths are.
 */
public class MediaSelectorFolder {
    public String folderPath;
    public String name;
    public String coverPath;
    public List<MediaSelectorFile> files = new ArrayList<>();
    public boolean isAllPhotos;
    public boolean isAllVideos;

    @Override
    public boolean equals(Object o) {
        // Only folderPath counts, so two folders with null paths are equal.
        return o instanceof MediaSelectorFolder && Objects.equals(folderPath, ((MediaSelectorFolder) o).folderPath);
    }

    @Override
    public int hashCode() {
        // Consistent with equals, so hash sets and maps treat folders with the same path as one.
        return Objects.hashCode(folderPath);
    }
}
