// Stand-in for com.luck.picture.lib.PictureSelectionModel (a library the build cannot fetch).
package com.luck.picture.lib;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

/**
 * The options of one gallery request. {@link #forResult} opens the system picker
 * (ACTION_GET_CONTENT, image/*) from a headless fragment, which receives the result and hands the
 * chosen images, copied into the app's cache, to the listener.
 */
public final class PictureSelectionModel {

    private final Activity activity;
    private int selectionMode;
    private int compressQuality;

    PictureSelectionModel(Activity activity) {
        this.activity = activity;
    }

    /** PictureConfig.MULTIPLE lets the user choose several images; anything else chooses one. */
    public PictureSelectionModel selectionMode(int mode) {
        this.selectionMode = mode;
        return this;
    }

    /** JPEG quality (1..99) that chosen JPEG images are re-encoded with; 0 or 100 keeps them as they are. */
    public PictureSelectionModel compressQuality(int quality) {
        this.compressQuality = quality;
        return this;
    }

    public PictureSelectionModel imageEngine(ImageEngine engine) {
        return this;
    }

    public void forResult(OnResultCallbackListener<LocalMedia> listener) {
        if (activity == null || activity.isFinishing()) {
            if (listener != null) {
                listener.onCancel();
            }
            return;
        }
        boolean multiple = selectionMode == PictureConfig.MULTIPLE;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (multiple) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }

        PictureResultFragment fragment = new PictureResultFragment();
        fragment.prepare(intent, multiple, compressQuality, listener);
        FragmentManager fm = activity.getFragmentManager();
        fm.beginTransaction().add(fragment, PictureResultFragment.TAG).commitNowAllowingStateLoss();
        fragment.launch();
    }
}
