package app.callback;

import annotation.Nullable;

import mvp.BaseView;

/**
 * Screen contract for a load: toggles the loading indicator and reports error or success with a
 * code and optional message.
 */
public interface LoadCallback extends BaseView {

    void setLoading(boolean loading);

    void onError(int errorCode, @Nullable String errorMessage);

    void onSuccess(int code, @Nullable String message);

}
