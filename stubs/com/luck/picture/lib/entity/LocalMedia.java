// Stand-in for com.luck.picture.lib.entity.LocalMedia (a library the build cannot fetch).
package com.luck.picture.lib.entity;

/** One chosen image: a readable file path and its pixel size as displayed (EXIF rotation applied). */
public class LocalMedia {

    private final String realPath;
    private final int width;
    private final int height;

    public LocalMedia(String realPath, int width, int height) {
        this.realPath = realPath;
        this.width = width;
        this.height = height;
    }

    public String getRealPath() {
        return realPath;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
