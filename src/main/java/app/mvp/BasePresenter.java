/*
 * Holds the attached view through a WeakReference, so the presenter does not keep it alive;
 * getView returns null before attachView, after release, or once the view has been collected.
 */
package app.mvp;

import com.trello.rxlifecycle3.LifecycleProvider;

import annotation.NonNull;

import java.lang.ref.WeakReference;

/**
 * 基础 Presenter，以弱引用持有 view。
 */
public abstract class BasePresenter<V extends MvpView> implements Presenter<V> {

    /**
     * view的弱引用
     */
    private WeakReference<V> viewRef;

    /**
     * 释放
     */
    @Override
    public void release() {
        // A second call does nothing, since the field is already null.
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    /**
     * 获取 view
     */
    @Override
    public V getView() {
        return viewRef != null ? viewRef.get() : null;
    }

    /**
     * 绑定 view 层
     */
    @Override
    public void attachView(@NonNull V view) {
        // Replaces any earlier reference without clearing it; the last view attached wins.
        viewRef = new WeakReference<>(view);
    }

    @Override
    public LifecycleProvider getLifecycleProvider() {
        V view = getView();
        // Null when no view is reachable or the view does not implement LifecycleProvider;
        // BaseActivity and BaseFragment both implement it.
        return view != null && view instanceof LifecycleProvider ? (LifecycleProvider) view : null;
    }

}
