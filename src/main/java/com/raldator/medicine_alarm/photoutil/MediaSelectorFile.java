package com.raldator.medicine_alarm.photoutil;

/**
 * One image of the media store; the placeholder opens the "all photos" grid.
 */
public class MediaSelectorFile {
    /**
     * A plain holder with public fields; equality is identity.
     */
    public String name;
    public String path;
    public long addTime;
    public int size;
    public int width;
    public int height;
    public String folderName;
    public String folderPath;
    public boolean isPlaceholder;
}
