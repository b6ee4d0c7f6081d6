package app.callback;

import mg.e_2;

import mvp.BaseView;

/**
 * Screen contract for a load: toggles the loading indicator and reports error or failure with a
 * code and optional message.
 */
public interface LoadCallback extends BaseView {

    void setLoading(boolean loading);

    void onError(int errorCode, @e_2 String errorMessage);

    void onFailure(int errorCode, @e_2 String errorMessage);

}
