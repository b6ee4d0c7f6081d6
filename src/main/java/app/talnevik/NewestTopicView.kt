/*
 * The list callbacks carry the load type with paging info. A successful like reports the hole id
 * it applied to, together with its like value.
 */
package app.talnevik

import app.mvp.MvpView
import com.calrovik.islangpost.data.bean.DraveNo

/**
 * 话题下的树洞列表（最新 / 精选）
 */
interface NewestTopicView : MvpView {

    fun setLoading(loading: Boolean)

    fun onListLoaded(code: Int, msg: String?, type: Int, hasMore: Boolean, data: ArrayList<DraveNo>?)

    fun onListError(code: Int, msg: String?, type: Int)

    fun onLikeSuccess(code: Int, msg: String?, holeId: Long, like: Int)

    fun onLikeError(code: Int, msg: String?)
}
