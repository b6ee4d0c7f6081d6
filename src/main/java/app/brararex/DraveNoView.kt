/*
 * Callbacks that report the DraveNo detail screen's request results. Each request has a success
 * method and an error method. The success methods carry the affected id together with the new like
 * or publicity value, and showComments also receives the load type and whether another page
 * exists.
 */
package app.brararex

import app.mvp.MvpView
import com.calrovik.islangpost.data.bean.Comment
import com.calrovik.islangpost.data.bean.DraveNo

/**
 * 树洞详情页：详情、评论列表、点赞、可见性、删除树洞与删除评论的结果
 */
interface DraveNoView : MvpView {

    fun setLoading(isLoading: Boolean)

    fun showDraveNo(draveNo: DraveNo?)

    /** type 0 首次、1 刷新、2 加载更多 */
    fun showComments(type: Int, hasMore: Boolean, comments: ArrayList<Comment>?)

    fun showCommentsError(code: Int, msg: String?, type: Int)

    fun showDetailError(code: Int, msg: String?)

    /** 评论已删除 */
    fun showCommentDeleted(code: Int, msg: String?, commentId: Long)

    fun showCommentDeleteError(code: Int, msg: String?)

    fun showLikeSuccess(code: Int, msg: String?, id: Long, like: Int)

    fun showLikeError(code: Int, msg: String?)

    /** 可见性已修改 */
    fun showPublicityChanged(code: Int, msg: String?, id: Long, publicity: Int)

    fun showPublicityError(code: Int, msg: String?)

    fun showDeleteSuccess(code: Int, msg: String?, id: Long)

    fun showDeleteError(code: Int, msg: String?)
}
