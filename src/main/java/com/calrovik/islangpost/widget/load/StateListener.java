package com.calrovik.islangpost.widget.load;

/**
 * 状态变化监听
 */
public interface StateListener {

    /**
     * 状态变化
     */
    void onStateChanged(LoadStateView.LoadState state);

}
