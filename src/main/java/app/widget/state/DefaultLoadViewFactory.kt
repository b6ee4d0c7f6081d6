/*
 * Supplies the view shown for a load state. The wrapped provider is asked first, and built-in
 * loading, network-error and failure views with retry are the fallback.
 */
package app.widget.state

import android.content.Context
import com.calrovik.islangpost.widget.load.LoadStateView.LoadState
import com.calrovik.islangpost.widget.load.StateViewProvider
import app.ui.state.StateView
import app.ui.state.StateViewFactory
import app.util2.DensityUtils

/**
 * 将 [context] 封装成一个 [StateViewProvider]
 * 它将为 加载中，关网，失败 而准备
 * 它的优先级将比 [delegate] 低
 *
 * @return 如果没有匹配，则返回 null
 */
class DefaultLoadViewFactory(
    private val context: Context,
    _bindView: StateViewProvider
) : StateViewProvider {

    private val delegate: StateViewProvider = _bindView

    /**
     * Returns null only when the delegate gives null and the state is not one of the three handled
     * here.
     */
    override fun provideView(state: LoadState?): StateView? {
        if (delegate.provideView(state) != null) {
            return delegate.provideView(state)
        }

        // Top offsets are 270dp for loading and 100dp for both error views; EMPTY and any other
        // state give null.
        return when (state) {
            LoadState.LOADING -> {
                return StateViewFactory.createStartWithRetry(
                    context,
                    DensityUtils.dpToPxInt(context, 270f)
                )
            }
            LoadState.NETWORK_ERROR -> {
                return StateViewFactory.createNetworkErrorWithRetry(
                    context,
                    DensityUtils.dpToPxInt(context, 100f)
                )
            }
            LoadState.FAILURE -> {
                return StateViewFactory.createFailureWithRetry(
                    context,
                    DensityUtils.dpToPxInt(context, 100f)
                )
            }
            else -> null
        }
    }
}
