/*
 * MVP activity base that adds a title-bar accessor a subclass can override, null by default, and
 * showLoading as another name for showDialog.
 */
package base

import app.mvp.Presenter
import com.calrovik.islangpost.frame.BaseActivity
import mvp.MvpView

/**
 * 带标题栏接口的 MVP 页面。这些页面的标题在自己的布局里，所以没有标题栏（actionBarHelper 为 null）。
 */
abstract class BaseMvpActivity<V : MvpView, P : Presenter<V>> : BaseActivity<V, P>() {

    open val actionBarHelper: ActionBarHelper? get() = null

    fun showLoading() = showDialog()
}

/**
 * 标题栏：高度与标题是否显示
 */
interface ActionBarHelper {

    val height: Int

    fun setTitleVisible(visible: Boolean)
}
