package app.mvp;

/**
 * MVP 的 Activity 和 Fragment 实现此接口，用于持有和创建 presenter。
 */
public interface PresenterHost<V extends MvpView, P extends Presenter<V>> {

    /**
     * 获取当前视图
     */
    V getMvpView();

    /**
     * 获取当前presenter的实现
     */
    P getPresenter();

    /**
     * 创建presenter
     */
    P createPresenter();

    /**
     * 设置presenter
     */
    void setPresenter(P presenter);
}
