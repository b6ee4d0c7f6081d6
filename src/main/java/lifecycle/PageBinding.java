/*
 * Pairs presenter setup with EventBus registration for one page. bind runs when the page is
 * created and unbind when it is destroyed.
 */
package lifecycle;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

import app.mvp.Presenter;
import app.mvp.PresenterHost;
import app.mvp.ViewConfig;
import event.EventSubscriber;

/**
 * 页面创建时建好 presenter 并绑定 View，把 View 层、Presenter 层辅助类注册到 EventBus；销毁时反过来。
 * 各页面每次调用 get*Helper() 都会新建对象，所以只取一次并保存，注销时用同一个对象。
 */
class PageBinding {

    private final ViewConfig config;
    private final PresenterHost host;
    private EventSubscriber viewHelper;
    private EventSubscriber presenterHelper;

    <H extends ViewConfig & PresenterHost> PageBinding(H host) {
        this.config = host;
        this.host = host;
    }

    @SuppressWarnings("unchecked")
    void bind() {
        // setPresenter runs even when the result is null, so the host's presenter is overwritten
        // in every case.
        Presenter presenter = host.createPresenter();
        host.setPresenter(presenter);
        if (presenter != null) {
            presenter.attachView(host.getMvpView());
        }
        // The stored values hold only helpers that were actually registered, and those are what
        // unbind later unregisters.
        viewHelper = register(config.getViewHelper());
        presenterHelper = register(config.getPresenterHelper());
    }

    void unbind() {
        // Helpers are unregistered before the presenter is released, so no bus event reaches them
        // after the release.
        unregister(viewHelper);
        unregister(presenterHelper);
        // Clearing the fields makes a second unbind skip the unregister calls.
        viewHelper = null;
        presenterHelper = null;
        Presenter presenter = host.getPresenter();
        if (presenter != null) {
            presenter.release();
        }
    }

    private static EventSubscriber register(EventSubscriber helper) {
        // A null helper from the config registers nothing.
        if (helper == null) {
            return null;
        }
        try {
            EventBus.getDefault().register(helper);
            return helper;
        } catch (EventBusException e) {
            // 没有 @Subscribe 方法的辅助类无需注册
            return null;
        }
    }

    private static void unregister(EventSubscriber helper) {
        // Null means nothing was registered, so EventBus is not called.
        if (helper != null) {
            EventBus.getDefault().unregister(helper);
        }
    }
}
