package app.mvp;

import annotation.NonNull;
import event.EventSubscriber;

/**
 * Implemented by the MVP base activity and base fragment. getLayoutId supplies the layout they
 * inflate or set as content.
 */
public interface ViewConfig {

    /**
     * 获取layoutId，内容view
     */
    @NonNull
    int getLayoutId();

    /**
     * 获取 VIEW 层辅助类
     */
    EventSubscriber getViewHelper();

    /**
     * 获取 Presenter 层辅助类
     */
    EventSubscriber getPresenterHelper();
}
