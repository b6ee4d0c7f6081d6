/*
 * Entry point callable from Java that delegates to the LoadState.applyLoadView extension with the
 * given context and empty view.
 */
package binding

import android.content.Context
import app.ui.state.StateView
import app.widget.state.applyLoadView
import com.calrovik.islangpost.widget.load.LoadStateView.LoadState

/**
 * 给 ContainLoadStateFrameLayout.setBindViewListener 用：按状态给出状态页，EMPTY 用传入的 emptyView。
 */
object LoadBindings {

    @JvmStatic
    fun create(state: LoadState, context: Context, emptyView: StateView?): StateView? =
        state.applyLoadView(context, emptyView)
}
