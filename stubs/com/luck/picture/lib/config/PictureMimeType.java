// Stand-in for com.luck.picture.lib.config.PictureMimeType (a library the build cannot fetch).
package com.luck.picture.lib.config;

/** Media kinds that the gallery can be opened for. */
public final class PictureMimeType {

    private static final int TYPE_IMAGE = 1;

    private PictureMimeType() {
    }

    public static int ofImage() {
        return TYPE_IMAGE;
    }
}
