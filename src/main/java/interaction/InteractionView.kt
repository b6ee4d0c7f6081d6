/*
 * View for the comment and like lists. loadType is passed back unchanged from the request, so the
 * view knows which request each answer belongs to.
 */
package interaction

import app.mvp.MvpView
import com.calrovik.islangpost.data.bean.InteractionMsg

/**
 * 互动消息（评论）与获赞列表
 */
interface InteractionView : MvpView {

    fun setLoading(isLoading: Boolean)

    fun showMessages(code: Int, errorMessage: String?, loadType: Int, hasNext: Boolean, messageList: ArrayList<InteractionMsg>?)

    fun showLoadState(code: Int, errorMessage: String?, loadType: Int)
}
