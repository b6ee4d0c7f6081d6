/*
 * Delays loadData until two flags are both true: viewCreated, set in onActivityCreated after
 * initViews, and userVisible, set by setUserVisibleHint. Whichever arrives last triggers the load,
 * and dataLoaded limits it to one run unless lazyLoadIfNeeded(true) is called.
 */
package app.mvp;

import android.os.Bundle;
import android.view.View;

import annotation.Nullable;

/**
 * 懒加载 Fragment：视图初始化完成且对用户可见后才调用 {@link #loadData()}。
 */
public abstract class LazyFragment<V extends MvpView, P extends Presenter<V>> extends BaseFragment<V, P> {

    /*
     *视图已初始化
     */
    public boolean viewCreated;

    /*
     *用户可见
     */
    public boolean userVisible;

    /*
     *数据已加载
     */
    public boolean dataLoaded;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews(getView(), savedInstanceState);
        // Set only after initViews returns, so loadData cannot run against views that are not yet
        // set up.
        viewCreated = true;
        lazyLoad();
    }

    /**
     * 条件满足且尚未加载时加载数据。
     *
     * @return 是否加载
     */
    public boolean lazyLoad() {
        return lazyLoadIfNeeded(false);
    }

    /**
     * 可见且视图已初始化时加载数据；已加载过则只在强制时再次加载。
     *
     * @param force 是否强制加载。
     * @return 是否加载
     */
    public boolean lazyLoadIfNeeded(boolean force) {
        // Example: visible, created and already loaded gives false with force false, but runs
        // loadData again with force true.
        if (userVisible && viewCreated && (!dataLoaded || force)) {
            loadData();
            // Set after loadData returns; if loadData throws, the flag stays false and a later
            // call retries.
            dataLoaded = true;
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // userVisible starts false, so nothing loads until a hint of true arrives.
        userVisible = isVisibleToUser;
        // If the hint comes before onActivityCreated, viewCreated is still false and the load
        // waits for onActivityCreated.
        lazyLoad();
    }

    /**
     * 在 onActivityCreated 中初始化视图。
     */
    public abstract void initViews(View root, Bundle savedState);

    /**
     * 在用户可见和视图初始化完毕时触发。
     */
    public abstract void loadData();
}
