/*
 * Builds empty-state views through two factory methods, each of which configures a
 * StateView.Builder from a layout resource and wraps it in an EmptyView.
 */
package emptyview

import android.content.Context

import app.ui.state.StateView

import com.calrovik.islangpost.R

class EmptyView(builder: StateView.Builder) :StateView(builder){

    companion object {

        fun createStampEmpty(context: Context) :EmptyView{
            val b = StateView.Builder(context, R.layout.empty_stamp_writenext)
            b.setCheckable(true)
            // Only the stamp variant registers tvBuy as an extra child id on the builder; the page
            // variant passes its builder on with just the checkable flag.
            b.addChildId(R.id.tvBuy)
            return EmptyView(b)

        }

        fun createPageEmpty(context: Context) :EmptyView{
            val b = StateView.Builder(context, R.layout.view_item_tree_hole_page_empty)
            b.setCheckable(true)
            return EmptyView(b)

        }



    }
}
