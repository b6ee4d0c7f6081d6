/*
 * Callback for the reload view, receiving the state shown when it was clicked.
 */
package com.calrovik.islangpost.widget.load;

/**
 * 错误界面重新加载监听
 */
public interface ReloadListener {

    void onReload(LoadStateView.LoadState state);

}
