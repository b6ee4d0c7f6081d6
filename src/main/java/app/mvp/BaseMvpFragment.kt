/*
 * Adapts BaseFragment's hooks for page fragments. The layout id and the view-side event subscriber
 * come from methods a subclass can override, and the presenter side never gets a subscriber.
 */
package app.mvp

import com.calrovik.islangpost.frame.BaseActivity
import event.EventSubscriber

/**
 * 页面用的 MVP Fragment：布局可由 getLayoutResId 给出，事件辅助类可由
 * createEventSubscriber 给出，加载框由宿主 Activity 显示。
 */
abstract class BaseMvpFragment<V : MvpView, P : Presenter<V>> : BaseFragment<V, P>() {

    open fun getLayoutResId(): Int = 0

    override fun getLayoutId(): Int = getLayoutResId()

    open fun createEventSubscriber(): EventSubscriber? = null

    override fun getViewHelper(): EventSubscriber? = createEventSubscriber()

    override fun getPresenterHelper(): EventSubscriber? = null

    /**
     * Does nothing when the fragment has no BaseActivity host, for example before it is attached.
     */
    @JvmOverloads
    fun showLoadingDialog(msg: String = "") {
        (activity as? BaseActivity<*, *>)?.showLoadingDialog(msg)
    }

    fun hideLoadingDialog() {
        (activity as? BaseActivity<*, *>)?.hideLoadingDialog()
    }
}
