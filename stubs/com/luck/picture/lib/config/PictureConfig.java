// Stand-in for com.luck.picture.lib.config.PictureConfig (a library the build cannot fetch).
package com.luck.picture.lib.config;

/** Selection constants. */
public final class PictureConfig {

    /** Several images may be chosen at once. */
    public static final int MULTIPLE = 2;

    private PictureConfig() {
    }
}
