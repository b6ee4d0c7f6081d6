package app.mvp;

import com.trello.rxlifecycle3.LifecycleProvider;

import annotation.NonNull;

/**
 * Presenter base interface
 */
public interface Presenter<V extends MvpView> {

    /**
     * 释放
     */
    void release();

    /**
     * 获取 View 类
     */
    V getView();

    /**
     * 绑定 view 层
     */
    void attachView(@NonNull V view);

    /**
     * 获取 Lifecycle provider
     */
    LifecycleProvider getLifecycleProvider();

}
