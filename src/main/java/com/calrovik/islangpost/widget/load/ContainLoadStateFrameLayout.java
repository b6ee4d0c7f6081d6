/*
 * Wraps one content child, kept at index 0, and shows at most one state view (loading, failure,
 * empty or network error) at index 1 above it. Every show method funnels into setViewVisibility,
 * which for NORMAL reveals the content and drops any state view. For other states it builds a view
 * through createStateView, asking any installed StateViewProvider first and falling back to the
 * create methods, then hides the content in replaceWithView. Clicks on a state view pass through
 * one throttled listener that sends the reload id to ReloadListener and anything else to the extra
 * ClickListener, and every non-null call ends by notifying the StateListener.
 */
package com.calrovik.islangpost.widget.load;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.ui.state.ClickListener;
import app.ui.state.StateView;
import app.ui.state.StateViewFactory;

import com.calrovik.islangpost.R;
import com.calrovik.islangpost.util.ClickThrottle;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ContainLoadStateFrameLayout extends FrameLayout implements LoadStateView {

    /**
     * Last state whose view was shown, and null until the first call, so the first non-NORMAL
     * request always builds a view. setViewVisibility compares against it to skip rebuilding the
     * same state.
     */
    private LoadState currentState;

    private ReloadListener reloadListener;

    private ClickListener extraListener;

    private StateViewProvider stateViewProvider;

    private StateListener stateListener;

    public ContainLoadStateFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public ContainLoadStateFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContainLoadStateFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void showNetworkError() {
        setViewVisibility(LoadState.NETWORK_ERROR);
    }

    @Override
    public void showLoading() {
        setViewVisibility(LoadState.LOADING);
    }

    @Override
    public void showFailure(String message) {
        setViewVisibility(LoadState.FAILURE);

        // Runs after the switch so the text lands in the freshly added failure view. The lookup
        // searches the whole subtree and is skipped if no view has tvFailure. When already in
        // FAILURE, the existing view is kept and only its text changes.
        TextView tvFailure = findViewById(R.id.tvFailure);
        if (tvFailure != null) {
            tvFailure.setText(message);
        }
    }

    @Override
    public void showEmpty() {
        setViewVisibility(LoadState.EMPTY);
    }

    @Override
    public void showContent() {
        setViewVisibility(LoadState.NORMAL);
    }

    @Override
    public void showDefaultFailure() {
        // Unlike showFailure(String), leaves the failure text as the created view set it.
        setViewVisibility(LoadState.FAILURE);
    }

    // 以下为调用方使用的同义方法

    public void showError() {
        // These aliases each route to one of the base show calls, so they behave exactly as
        // setViewVisibility does for that state.
        showDefaultFailure();
    }

    public void showFailure() {
        showDefaultFailure();
    }

    public void showErrorState() {
        showDefaultFailure();
    }

    public void showSuccess() {
        showContent();
    }

    public void showContentState() {
        showContent();
    }

    public void showNoNetwork() {
        showNetworkError();
    }

    public void showNetworkErrorState() {
        showNetworkError();
    }

    public void showNoData() {
        showEmpty();
    }

    public void showLoadingState() {
        showLoading();
    }

    /**
     * 创建网络错误View
     */
    @Override
    public StateView createNetworkErrorView() {
        return StateViewFactory.createNetworkError(getContext());
    }

    /**
     * 创建空白View
     */
    @Override
    public StateView createEmptyView() {
        return StateViewFactory.createEmpty(getContext());
    }

    /**
     * 创建失败View
     */
    @Override
    public StateView createFailureView() {
        return StateViewFactory.createFailure(getContext());
    }

    /**
     * 创建加载View
     */
    @Override
    public StateView createLoadingView() {
        return StateViewFactory.createStart(getContext());
    }

    /**
     * 设置绑定StateView监听
     */
    public void setBindViewListener(StateViewProvider listener) {
        stateViewProvider = listener;
    }

    /**
     * 设置错误页点击事件，除开重试外(R.id.reloadView)
     */
    public void setExtraListener(ClickListener listener) {
        extraListener = listener;
    }

    /**
     * 设置重试点击事件
     */
    public void setReloadListener(ReloadListener listener) {
        reloadListener = listener;
    }

    /**
     * 设置页面状态监听
     */
    public void setStateListener(StateListener listener) {
        stateListener = listener;
    }

    /**
     * 状态View的统一点击事件
     */
    private View.OnClickListener clickListener = v -> {
        // 防抖
        if (!ClickThrottle.INSTANCE.isValidClick()) {
            // Clicks rejected by ClickThrottle are dropped before any listener runs.
            return;
        }

        // Only a view with the reloadView id triggers a reload, passing currentState, for example
        // FAILURE or NETWORK_ERROR. Any other clickable view goes to the extra listener.
        if (v.getId() == R.id.reloadView) {
            // 重新加载点击事件
            if (reloadListener != null) {
                reloadListener.onReload(currentState);
            }
        } else {
            // 其他点击事件
            if (extraListener != null) {
                extraListener.onClick(v);
            }
        }
    };

    // 展示指定状态的View
    public void setViewVisibility(LoadState state) {
        // A null state is ignored entirely, including the StateListener notification.
        if (state == null) {
            return;
        }

        // 加载正常状态
        if (state == LoadState.NORMAL) {
            // Handled on every call, even when already NORMAL, so a leftover state view is always
            // removed.
            currentState = state;
            showContentChild();
        }
        // 其他状态
        else if (state != currentState) {
            // 尝试使用传入的StateViewProvider动态创建View
            StateView stateView = createStateView(state);
            // If no view is produced, the screen and currentState stay unchanged.
            if (stateView != null) {
                // Attached here so that provider-made views and default views both get the same
                // throttled routing.
                stateView.setClickListeners(clickListener);
                currentState = state;
                replaceWithView(stateView);
            }
        }

        // Also runs when the request matched currentState and nothing was rebuilt, so listeners
        // may receive the same state repeatedly.
        if (stateListener != null) {
            stateListener.onStateChanged(state);
        }
    }

    private StateView createStateView(LoadState state) {
        // The provider's result wins. A missing provider or a null result falls back to the
        // matching create method below, which a subclass can override.
        StateView stateView = stateViewProvider == null ? null : stateViewProvider.provideView(state);
        // StateViewProvider未提供时使用默认View
        if (stateView == null) {
            if (state == LoadState.LOADING) {
                // 创建Loading
                stateView = createLoadingView();
            } else if (state == LoadState.FAILURE) {
                // 创建错误
                stateView = createFailureView();
            }
            else if (state == LoadState.EMPTY) {
                // 创建空白
                stateView = createEmptyView();
            } else if (state == LoadState.NETWORK_ERROR) {
                // 创建网络错误
                stateView = createNetworkErrorView();
            }
        }
        return stateView;
    }

    // 显示原内容View
    private void showContentChild() {
        // Index 0 is treated as the content from the layout; anything after it is a state view.
        View contentChild = getChildAt(0);
        if (contentChild != null) {
            contentChild.setVisibility(View.VISIBLE);
        }

        // 移除其他子View
        int childCount = getChildCount();

        // Removes index 1 to the end: with three children, removeViews(1, 2) leaves only the
        // content.
        if (childCount > 1) {
            removeViews(1, childCount - 1);
        }
    }

    private void replaceWithView(View stateView) {
        // 隐藏内容View
        View contentChild = getChildAt(0);
        if (contentChild != null) {
            contentChild.setVisibility(View.GONE);
        }

        // 移除其他子View
        int childCount = getChildCount();

        if (childCount > 1) {
            removeViews(1, childCount - 1);
        }

        // 添加新View
        addView(stateView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Runs after addView so that index 1 holds the new state view with the MATCH_PARENT params
        // created above.
        adjustChildLayout();
    }

    private void adjustChildLayout() {
        if (getChildCount() > 1) {
            View stateView = getChildAt(1);
            // The cast holds because replaceWithView always adds with FrameLayout.LayoutParams.
            FrameLayout.LayoutParams stateParams = (LayoutParams) stateView.getLayoutParams();

            if (stateView instanceof StateView) {
                StateView sv = (StateView) stateView;

                // 根据激活状态调整位置
                if (!sv.isActive()) {
                    // Clears only the vertical-centering bits, so a CENTER gravity keeps just its
                    // horizontal centering.
                    stateParams.gravity &= ~Gravity.CENTER_VERTICAL;
                }

                // 设置上边距
                int marginTop = sv.getMarginTop();
                // Zero leaves whatever top margin the params already had.
                if (marginTop != 0) {
                    stateParams.topMargin = marginTop;
                }
            }
        }
    }
}
