package event;

/**
 * 页面或 presenter 的事件订阅者标记；实现类用 @Subscribe 方法接收 EventBus 事件。
 */
public interface EventSubscriber {
}
