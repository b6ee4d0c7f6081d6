package subscriber;

import event.EventSubscriber;

/**
 * 事件订阅者基类，子类中写 @Subscribe 方法。
 */
public class EventListener implements EventSubscriber {
}
