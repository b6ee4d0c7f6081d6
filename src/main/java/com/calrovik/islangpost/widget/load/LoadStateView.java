package com.calrovik.islangpost.widget.load;

import android.view.View;

/**
 * 控制{@link StateView}行为
 */
public interface LoadStateView {

    /**
     * NORMAL shows the content child; every other value shows a state view over it.
     */
    enum LoadState {
        // 正常
        NORMAL,
        // 加载
        LOADING,
        // 错误
        FAILURE,
        // 空白
        EMPTY,
        // 网络错误
        NETWORK_ERROR
    }

    /**
     * 显示网络错误
     */
    void showNetworkError();

    /**
     * 显示加载
     */
    void showLoading();

    /**
     * 显示错误
     *
     * @param errText 错误信息
     */
    void showFailure(String errText);

    /**
     * 显示空白
     */
    void showEmpty();

    /**
     * 显示原内容布局
     */
    void showContent();

    /**
     * 显示默认错误
     */
    void showDefaultFailure();

    /**
     * 创建网络ErrorView
     */
    View createNetworkErrorView();

    /**
     * 创建空白View
     */
    View createEmptyView();

    /**
     * 创建Error
     */
    View createFailureView();

    /**
     * 创建Loading
     */
    View createLoadingView();

}
