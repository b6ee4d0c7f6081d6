package lifecycle;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

import app.mvp.ViewConfig;
import event.EventSubscriber;

/**
 * 把页面的 View 层、Presenter 层辅助类注册到 EventBus。
 * 各页面每次调用 get*Helper() 都会新建对象，所以只取一次并保存，注销时用同一个对象。
 */
class HelperRegistry {

    private EventSubscriber viewHelper;
    private EventSubscriber presenterHelper;

    void register(ViewConfig config) {
        viewHelper = register(config.getViewHelper());
        presenterHelper = register(config.getPresenterHelper());
    }

    void unregister() {
        unregister(viewHelper);
        unregister(presenterHelper);
        viewHelper = null;
        presenterHelper = null;
    }

    private static EventSubscriber register(EventSubscriber helper) {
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
        if (helper != null) {
            EventBus.getDefault().unregister(helper);
        }
    }
}
