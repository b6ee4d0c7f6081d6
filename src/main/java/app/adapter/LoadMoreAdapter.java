/*
 * The footer rebind is the only place a state is drawn. The show methods store a LoadState and
 * call notifyFooterChanged, and bindFooter turns the state chosen by shownState into a view,
 * falling back to BaseAdapter2's text footer for NORMAL. setData, addData and resetLoadMore reset
 * the state to NORMAL before their base versions notify, so the rebind that follows already sees
 * it.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.calrovik.islangpost.R;
import com.calrovik.islangpost.widget.load.LoadStateView.LoadState;
import com.calrovik.islangpost.widget.load.ReloadListener;
import com.calrovik.islangpost.widget.load.StateViewProvider;

import java.util.List;

import app.ui.state.EmptyStateView;
import app.ui.state.StateView;
import app.ui.state.StateViewFactory;

/**
 * 表尾兼作状态页的列表适配器：show* 设定的状态（加载中、空、失败、网络错误）以整块 StateView 显示在表尾，
 * 没有数据时撑满列表；点状态页上的 reloadView 回调 ReloadListener。数据一到（setData / addData）状态即清除。
 * 没有设定状态且没有数据时：还有更多显示加载中，否则显示空。
 * <p>
 * 状态页先向 StateViewProvider 要，它给 null 时用 StateViewFactory 的默认页。
 */
public abstract class LoadMoreAdapter<T> extends BaseAdapter2<T> {

    private final StateViewProvider stateViewProvider;

    private final ReloadListener reloadListener;

    private LoadState state = LoadState.NORMAL;

    private EmptyTip emptyTip;

    public LoadMoreAdapter(StateViewProvider stateViewProvider, ReloadListener reloadListener) {
        this.stateViewProvider = stateViewProvider;
        this.reloadListener = reloadListener;
    }

    @Override
    protected void bindFooter(FooterHolder footer) {
        // shown is computed once and captured by the click lambda, so a reload reports the state
        // that was displayed when the footer was bound.
        final LoadState shown = shownState();
        // NORMAL never builds a view, and a provider or factory that returns null also ends in the
        // base text footer.
        StateView stateView = shown == LoadState.NORMAL ? null : createStateView(footer.itemView.getContext(), shown);
        if (stateView == null) {
            super.bindFooter(footer);
            return;
        }
        stateView.setClickListeners(v -> {
            // Only a click on the view with id reloadView is forwarded; other children are
            // ignored, and without a ReloadListener nothing happens.
            if (v.getId() == R.id.reloadView && reloadListener != null) {
                reloadListener.onReload(shown);
            }
        });
        // fill is true only when there is no data: a failed first load covers the whole list,
        // while a failure after 20 rows shows as a wrap-content footer.
        footer.showStateView(stateView, getDataCount() == 0);
    }

    private LoadState shownState() {
        // An explicitly set state always wins. The derived state applies only when the state is
        // NORMAL and the list is empty: hasMore true gives LOADING and false gives EMPTY.
        if (state == LoadState.NORMAL && getDataCount() == 0) {
            return isLoadMoreEnabled() ? LoadState.LOADING : LoadState.EMPTY;
        }
        return state;
    }

    private StateView createStateView(Context context, LoadState state) {
        // The provider is asked first for every state, and its view replaces the default even for
        // EMPTY, so emptyTip applies only to the factory page.
        StateView stateView = stateViewProvider == null ? null : stateViewProvider.provideView(state);
        if (stateView != null) {
            return stateView;
        }
        switch (state) {
            case LOADING:
                return StateViewFactory.createStart(context);
            case EMPTY:
                // Empty or null tip text falls back to the factory's default empty page.
                if (emptyTip != null && !TextUtils.isEmpty(emptyTip.text)) {
                    return EmptyStateView.Builder.create(context).setTitle(emptyTip.text).build();
                }
                return StateViewFactory.createEmpty(context);
            case FAILURE:
                return StateViewFactory.createFailure(context);
            case NETWORK_ERROR:
                return StateViewFactory.createNetworkError(context);
            default:
                return null;
        }
    }

    private void setState(LoadState state) {
        this.state = state;
        notifyFooterChanged();
    }

    @Override
    public void setData(List<? extends T> list) {
        // The state is assigned directly rather than through setState, so the footer is not
        // notified twice; the notifyDataSetChanged in super.setData rebinds it.
        state = LoadState.NORMAL;
        super.setData(list);
    }

    @Override
    public void addData(List<? extends T> list) {
        state = LoadState.NORMAL;
        super.addData(list);
    }

    @Override
    public void resetLoadMore() {
        // super.resetLoadMore notifies the footer through setHasMore, so the cleared state is
        // drawn once.
        state = LoadState.NORMAL;
        super.resetLoadMore();
    }

    /**
     * 加载中不允许下拉刷新。
     */
    public boolean canRefresh() {
        // This uses the displayed state, so an empty list that still has more pages also blocks
        // refresh, even if showLoading was never called.
        return shownState() != LoadState.LOADING;
    }

    /**
     * 空状态页上显示的提示文字。
     */
    public void setEmptyTip(EmptyTip emptyTip) {
        this.emptyTip = emptyTip;
        // The new text appears only while the factory's EMPTY page is displayed.
        notifyFooterChanged();
    }

    // ---------------- 加载中 ----------------

    public void showLoading() {
        setState(LoadState.LOADING);
    }

    public void displayLoading() {
        showLoading();
    }

    public void showLoadingView() {
        showLoading();
    }

    // ---------------- 空 ----------------

    public void showEmpty() {
        setState(LoadState.EMPTY);
    }

    public void showEmptyView() {
        showEmpty();
    }

    // ---------------- 失败 ----------------

    public void showFailure() {
        setState(LoadState.FAILURE);
    }

    public void showError() {
        showFailure();
    }

    public void showErrorView() {
        showFailure();
    }

    public void showLoadFailed() {
        showFailure();
    }

    public void showLoadFailure() {
        showFailure();
    }

    public void showLoadError() {
        showFailure();
    }

    // ---------------- 网络错误 ----------------

    public void showNetworkError() {
        setState(LoadState.NETWORK_ERROR);
    }

    public void showNoNetwork() {
        showNetworkError();
    }

    public void showNetworkLoadError() {
        showNetworkError();
    }

    /**
     * 空状态页的提示文字。
     */
    public static class EmptyTip {

        /**
         * Starts null; until setText is called, the default empty page is used.
         */
        private CharSequence text;

        public void setText(CharSequence text) {
            this.text = text;
        }
    }
}
