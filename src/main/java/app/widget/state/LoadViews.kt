/*
 * Maps a load state to its StateView. createLoadView builds an optional empty-state view from a
 * layout, then hands it to applyLoadView, which picks the loading, error, failure or empty view.
 */
package app.widget.state

import android.content.Context
import com.calrovik.islangpost.widget.load.LoadStateView.LoadState
import androidx.annotation.LayoutRes
import app.ui.state.StateView
import app.ui.state.StateViewFactory
import app.util2.DensityUtils

fun LoadState.createLoadView(context: Context, @LayoutRes resId: Int): StateView? {
    // A resId of 0 means there is no empty layout, so EMPTY then yields null.
    val emptyView = if (this == LoadState.EMPTY && resId != 0) {
        StateView
            .Builder(context, resId)
            .setMarginTop(DensityUtils.dpToPxInt(context, 100f))
            .build()
    } else {
        null
    }
    return applyLoadView(context, emptyView)
}

fun LoadState.applyLoadView(context: Context, emptyView: StateView?): StateView? {
    return when (this) {
        LoadState.LOADING -> {
            // Loading sits 150dp from the top here, against 270dp in DefaultLoadViewFactory.
            StateViewFactory.createStartWithRetry(
                context,
                DensityUtils.dpToPxInt(context, 150f)
            )
        }
        LoadState.NETWORK_ERROR -> {
            StateViewFactory.createNetworkErrorWithRetry(
                context,
                DensityUtils.dpToPxInt(context, 100f)
            )
        }
        LoadState.FAILURE -> {
            StateViewFactory.createFailureWithRetry(
                context,
                DensityUtils.dpToPxInt(context, 100f)
            )
        }
        // The view the caller passed is returned as is, null included.
        LoadState.EMPTY -> emptyView
        else -> null
    }
}
