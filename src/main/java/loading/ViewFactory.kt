/*
 * Builds a new page empty-state view through EmptyView on each create call.
 */
package loading

import android.content.Context
import app.ui.state.StateView
import emptyview.EmptyView

/**
 * “我的树洞”分页的空状态页。
 */
object ViewFactory {

    fun create(context: Context): StateView = EmptyView.createPageEmpty(context)
}
