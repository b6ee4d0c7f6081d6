// Stand-in for com.luck.picture.lib.PictureSelector (a library the build cannot fetch).
package com.luck.picture.lib;

import android.app.Activity;

/** Entry point: {@code create(activity).openGallery(kind)...forResult(listener)}. */
public final class PictureSelector {

    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    /** Starts a selection of the given kind (see PictureMimeType); only images are offered. */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity);
    }
}
