/*
 * View callbacks for sending a letter. They cover stamp loading with an end flag, penfriend
 * loading, the recipients the server suggests, and the send result.
 */
package letter

import app.mvp.MvpView
import com.calrovik.islangpost.data.bean.Goods
import com.calrovik.islangpost.data.bean.Provider

/**
 * 选择邮票与收信人并寄出的页面
 */
interface LetterWriteView : MvpView {

    fun setLoading(loading: Boolean)

    /** 写给陌生人后，服务器推荐的收信人 */
    fun showMellerixChoices(salutation: String, content: String, paperId: Long, list: ArrayList<Provider>)

    fun onSent(code: Int, msg: String?)

    fun showError(code: Int, msg: String?)

    /** 笔友已加载，可以选择 */
    fun onPenfriendsLoaded(code: Int, msg: String?)

    fun onPenfriendsError(code: Int, msg: String?)

    fun showEmpty()

    /** 首次加载邮票前调用；邮票行在 onStampsLoaded 里整行重建，所以默认不用做什么 */
    fun clearList() {}

    /**
     * endReached tells the view that no more stamp pages remain; type is the request type that
     * produced this result.
     */
    fun onStampsLoaded(code: Int, msg: String?, type: Int, endReached: Boolean, list: ArrayList<Goods>?)

    /** 加载邮票失败，type 为请求类型（0 首次加载） */
    fun onStampsError(code: Int, msg: String?, type: Int)
}
