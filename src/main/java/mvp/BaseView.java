package mvp;

/**
 * 旧名：各页面契约接口的父接口。
 */
public interface BaseView extends app.mvp.MvpView {
}
