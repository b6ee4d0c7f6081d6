/*
 * Lets callers supply a custom view per load state; returning null uses the layout's default view.
 */
package com.calrovik.islangpost.widget.load;

import app.ui.state.StateView;

public interface StateViewProvider {

    /**
     * 根据指定LoadState提供指定的{@link StateView}
     *
     * @return 为null使用默认StateView
     */
    StateView provideView(LoadStateView.LoadState indicate);

}
