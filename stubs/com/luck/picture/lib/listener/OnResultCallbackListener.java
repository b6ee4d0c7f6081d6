// Stand-in for com.luck.picture.lib.listener.OnResultCallbackListener (a library the build cannot fetch).
package com.luck.picture.lib.listener;

import java.util.List;

/** Receives the chosen media, or a cancel when the picker returns nothing. */
public interface OnResultCallbackListener<T> {

    void onResult(List<T> result);

    void onCancel();
}
