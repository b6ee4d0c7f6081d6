package app.mvp;

/**
 * MVP 的 View 层标记接口，具体回调由各页面的契约接口声明。
 */
public interface MvpView {
}
