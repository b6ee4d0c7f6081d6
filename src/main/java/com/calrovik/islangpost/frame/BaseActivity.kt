/*
 * Supplies the shared base for MVP screens. It keeps one reusable waiting dialog, hides the soft
 * keyboard when a touch lands outside the focused EditText, styles the status bar in onCreate, and
 * subscribes to navigation and update events. onResume writes the companion's currentPageName, and
 * the event handlers read it, so only the screen whose class name was resumed last acts on a
 * broadcast. Subclasses plug in through open hooks: layout id, extra event subscriber,
 * touch-ignore views and light or dark status bar.
 */
package com.calrovik.islangpost.frame

import android.app.Dialog
import android.graphics.Point
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import app.dialog.WaitingDialog
import bus.EventListener
import bus.EventSubscriber
import event.NavigationEvent
import event.UpdateEvent
import mvp.BaseActivity as MvpBaseActivity
import mvp.MvpView
import app.mvp.Presenter
import app.startup.AppBootstrap
import utils.KeyboardUtils
import com.calrovik.islangpost.R
import com.calrovik.islangpost.data.bean.UpdateVersion
import com.calrovik.islangpost.util.qmui.QmuiStatusBarUtil
import com.calrovik.islangpost.widget.dialog.UpdateDialog
import com.calrovik.islangpost.widget.systembar.SystemBarHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseActivity<V : MvpView, P : Presenter<V>> : MvpBaseActivity<V, P>() {
    companion object {
        /**
         * Shared by every BaseActivity subclass. It holds the simple class name of the most
         * recently resumed screen, or null before any resume.
         */
        var currentPageName: String? = null
    }

    private var dialog: Dialog? = null
    private var hideKeyboardOnTouchOutside = true
    private val pageName = this::class.java.simpleName
    /**
     * JvmName renames the generated getter so that on the JVM it does not clash with the explicit
     * getTouchPoint() below.
     */
    @get:JvmName("touchPointValue")
    val touchPoint = Point()
    private var systemBar: SystemBarHelper? = null
    private var lightStatusBar: Boolean = true

    open fun isHideKeyboardOnTouchOutside(): Boolean {
        return hideKeyboardOnTouchOutside
    }

    /**
     * onCreate reads this once. A subclass must override it or call setLightStatusBar before
     * super.onCreate runs, or the change has no effect.
     */
    open fun isLightStatusBar(): Boolean {
        return lightStatusBar
    }

    open fun getSystemBar(): SystemBarHelper? {
        return systemBar
    }

    open fun setSystemBar(systemBar: SystemBarHelper?) {
        this.systemBar = systemBar
    }

    open fun setLightStatusBar(light: Boolean) {
        lightStatusBar = light
    }

    open fun setHideKeyboardOnTouchOutside(hide: Boolean) {
        hideKeyboardOnTouchOutside = hide
    }

    fun dismissDialog() {
        dialog?.dismiss()
    }

    fun getPageName(): String {
        return pageName
    }

    override fun getPresenterHelper(): EventSubscriber? {
        // The returned listener ignores events unless this screen is the one last resumed, so a
        // broadcast leads to one logout or one dialog rather than one per stacked activity.
        return object : EventListener() {
            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onMessageEvent(event: NavigationEvent) {
                //如果已经不在最前台的页面了，那么就不再进行广播传递了
                if (pageName != currentPageName) {
                    return
                }
                // Passes this activity and the event's target to AppBootstrap.forceLogout.
                AppBootstrap.forceLogout(this@BaseActivity, event.target)
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onMessageEvent(event: UpdateEvent?) {
                if (pageName != currentPageName) {
                    return
                }
                if (event == null) {
                    return
                }
                // NO_UPDATE means no dialog is shown. Any other value is passed on as the force
                // level.
                if (event.info.updateType == UpdateVersion.NO_UPDATE) {
                    return
                }
                // The update type becomes the force level and the channel becomes the target mode.
                // A null content or download page becomes an empty string.
                UpdateDialog.Builder(this@BaseActivity).apply {
                    setForceUpdateLevel(event.info.updateType)
                    setTargetMode(event.info.channel)
                    setTitle(event.info.title)
                    setContent(event.info.content ?: "")
                    setUrl(event.info.downloadPage ?: "")
                }.create().show()
            }
        }
    }

    override fun getViewHelper(): EventSubscriber? {
        // A subclass's createEventSubscriber wins. getEventSubscriber is asked only when the first
        // returns null, and both default to null.
        return createEventSubscriber() ?: getEventSubscriber()
    }

    open fun createEventSubscriber(): EventSubscriber? = null

    open fun getEventSubscriber(): EventSubscriber? = null

    open fun getContentLayoutResId(): Int = 0

    override fun getLayoutId(): Int = getContentLayoutResId()

    @JvmOverloads
    fun showLoadingDialog(msg: String = "") = showDialog(msg)

    fun hideLoadingDialog() = dismissDialog()

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            touchPoint.set(ev.rawX.toInt(), ev.rawY.toInt())
        }
        if (isHideKeyboardOnTouchOutside() && ev.action == MotionEvent.ACTION_DOWN) { //获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
            val ignoreViews = getTouchIgnoreViews()
            // A touch inside any ignore view leaves the keyboard open.
            if (ignoreViews != null && ignoreViews.size > 0 && isEventInAnyView(ignoreViews, ev)) {
                return super.dispatchTouchEvent(ev)
            }
            val currentFocus = currentFocus
            // Only an EditText focus is handled. A touch inside that EditText keeps the keyboard
            // up so the user can move the cursor.
            if (currentFocus != null && currentFocus is EditText && !isEventInView(currentFocus, ev)) {
                KeyboardUtils.hideKeyboard(this, currentFocus)
            }
        }
        // The event is always passed on, so hiding the keyboard never swallows the tap.
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Compares the event's x and y with the view's rectangle from getLocationInWindow. Bounds are
     * strict: for a view at left 20 with width 100, an x of exactly 20 or 120 counts as outside.
     */
    private fun isEventInView(view: View, event: MotionEvent): Boolean {
        val location = intArrayOf(0, 0)
        //获取输入框当前的location位置
        view.getLocationInWindow(location)
        val left = location[0]
        val top = location[1]
        val bottom = top + view.height
        val right = left + view.width
        val eventX = event.x
        val eventY = event.y
        // 如果点击的是输入框区域，保留点击EditText的事件
        return eventX > left && eventX < right && eventY > top && eventY < bottom
    }

    private fun isEventInAnyView(views: ArrayList<View>, event: MotionEvent): Boolean {
        for (index in 0 until views.size) {
            if (isEventInView(views[index], event)) {
                return true
            }
        }
        return false
    }

    override fun finish() {
        // The keyboard is hidden and the dialog dismissed while the window still exists, before
        // super.finish.
        KeyboardUtils.hideKeyboard(this, window.decorView)
        dismissDialog()
        super.finish()
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // The helper is created after super.onCreate, so getSystemBar returns null before this
        // point.
        setSystemBar(SystemBarHelper(this))
        getSystemBar()?.setStatusBarColor(resources.getColor(R.color.color1))
        if (isLightStatusBar()) {
            QmuiStatusBarUtil.setLightMode(this)
        } else {
            QmuiStatusBarUtil.setDarkMode(this)
        }
    }

    override fun onResume() {
        super.onResume()
        // Marks this screen as the foreground one for the event handlers' page check.
        currentPageName = pageName
    }

    open fun getTouchIgnoreViews(): ArrayList<View>? {
        return null
    }

    fun getTouchPoint(): Point {
        return touchPoint
    }

    fun showDialog(msg: String = "") {
        // The dialog is built once with the first message. Later calls change only its message.
        if (dialog == null) {
            dialog = WaitingDialog(msg, false, this)
        }
        (dialog as? WaitingDialog)?.setMessage(msg)
        dialog?.show()
    }
}
