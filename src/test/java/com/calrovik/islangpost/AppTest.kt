/*
 * Gives every Robolectric test a fresh server and points the client at it, plus helpers that drive
 * screens and API calls to completion. startClean runs before each test. It starts the server,
 * points both URL system properties at it, and clears the local account, user and event-bus state,
 * so nothing leaks from one test to the next. Every helper that clicks or requests ends by idling
 * the main looper. await builds on waitUntil to turn callback-style API calls into plain return
 * values. signIn chains register, login, token exchange and profile setup in the order the later
 * calls depend on.
 */
package com.calrovik.islangpost

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.account.DataController
import app.api.AccountApi
import app.api.PostApi
import callback.ApiCallback
import com.calrovik.islangpost.data.account.AccountManager
import com.calrovik.islangpost.data.account.AccountToken
import com.calrovik.islangpost.data.bean.AccessToken
import com.calrovik.islangpost.data.bean.Auth
import com.calrovik.islangpost.data.bean.User
import com.calrovik.islangpost.data.bean.wrapper.UserWrapper
import com.calrovik.islangpost.ui.main.MainTabActivity
import com.trello.rxlifecycle3.LifecycleProvider
import com.trello.rxlifecycle3.LifecycleTransformer
import com.trello.rxlifecycle3.RxLifecycle
import common.GlobalConfig
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import standin.ServerStandIn
import storage.MmkvStore
import java.net.ServerSocket
import java.util.concurrent.atomic.AtomicLong

/**
 * 测试基类：每个测试启动一个服务端替身并让客户端指向它，提供等待主线程回调和注册登录的帮助方法。
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    companion object {
        const val PASSWORD = "abc12345"

        /** 本测试的服务端替身：每个测试一个新的，数据互不影响 */
        lateinit var server: ServerStandIn

        /**
         * The seed comes from the clock so that separate runs start in different blocks. If
         * System.nanoTime() % 100000 is 42, the seed is 13800042000 and the first newPhone()
         * returns 13800042001. incrementAndGet keeps every number distinct within one run.
         */
        private val phones = AtomicLong(13800000000L + (System.nanoTime() % 100000) * 1000)

        /** 每次一个新的手机号，测试之间互不影响 */
        fun newPhone(): String = phones.incrementAndGet().toString()
    }

    /** 一个不会结束的生命周期，给需要非空 LifecycleProvider 的接口用 */
    val lifecycle: LifecycleProvider<Any?> = object : LifecycleProvider<Any?> {
        // Nothing ever calls onNext on this subject, so the transformers from bindUntilEvent and
        // bind never cut off the streams they wrap. hide() hands out the stream without exposing
        // the subject itself.
        private val subject = BehaviorSubject.create<Any?>()
        override fun lifecycle(): Observable<Any?> = subject.hide()
        override fun <T : Any?> bindUntilEvent(event: Any): LifecycleTransformer<T> = RxLifecycle.bindUntilEvent(subject, event)
        override fun <T : Any?> bindToLifecycle(): LifecycleTransformer<T> = RxLifecycle.bind(subject)
    }

    @Before
    fun startClean() {
        // server is a companion lateinit, so no helper may touch it before this line has run. The
        // base URL is read back from baseUrl() rather than built here.
        server = ServerStandIn.start(0)
        System.setProperty(GlobalConfig.BASE_URL_PROPERTY, server.baseUrl())
        System.setProperty(GlobalConfig.WECHAT_API_PROPERTY, server.baseUrl())
        // Clearing the stored token and user leaves each test signed out until it calls signIn or
        // logs in itself.
        AccountManager.clear()
        DataController.clear()
        // 每个测试一条新的事件总线：之前测试中没销毁的页面不再收到事件
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
    }

    @After
    fun stopServer() = server.stop()

    /** 块内客户端指向本机一个没有服务的端口，请求都以网络错误结束 */
    fun <T> offline(block: () -> T): T {
        // ServerSocket(0) binds a free local port and use closes it at once, so the URL points at
        // a port with nothing listening. setProperty returns the previous value, and finally puts
        // that value back even if block throws.
        val url = System.setProperty(GlobalConfig.BASE_URL_PROPERTY, "http://localhost:${ServerSocket(0).use { it.localPort }}/")
        try { return block() } finally { System.setProperty(GlobalConfig.BASE_URL_PROPERTY, url) }
    }

    /** 让主线程处理消息，直到条件成立 */
    fun waitUntil(timeoutMs: Long = 10000, condition: () -> Boolean) {
        // Polls instead of blocking. Each pass idles the main looper so posted callbacks run, then
        // sleeps 5 ms to give background threads time. With the default 10000 ms, it throws
        // AssertionError about ten seconds after the first check.
        val end = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting")
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        // One more idle after the condition turns true, so work queued by the callback that
        // satisfied it also runs before the caller continues.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** 桌面图标的启动 Intent，由包管理器解析出启动页 */
    fun launcherIntent(): Intent {
        val context = RuntimeEnvironment.getApplication()
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.packageName)
        // The !! fails here if the manifest declares no launcher activity for this package.
        val info = context.packageManager.resolveActivity(intent, 0)!!.activityInfo
        return intent.setClassName(info.packageName, info.name)
    }

    /** 启动页面并跑完创建、显示 */
    fun <T : Activity> launch(type: Class<T>, intent: Intent = Intent(RuntimeEnvironment.getApplication(), type)): ActivityController<T> =
        Robolectric.buildActivity(type, intent).setup()

    /** 打开主页，点底部的"信件"页签和它的一个入口；入口打开的页面由调用方跟进 */
    fun discover(entry: Int): MainTabActivity = launch(MainTabActivity::class.java).get().also { main ->
        for (id in listOf(R.id.tvTabDiscover, entry)) {
            // Idling after each click lets the tab switch show its page before the entry, looked
            // up by id, is clicked.
            main.findViewById<View>(id).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /** 页面启动的下一个页面（没有则为 null） */
    fun nextStarted(activity: Activity): Intent? = shadowOf(activity).nextStartedActivity

    /** 在 view 树中找到显示该文字的控件 */
    fun findText(root: View, text: String): View? {
        // Searches depth-first in child order and stops at the first exact match. Partial text
        // does not match, and a tree without a match returns null.
        if (root is TextView && root.text.toString() == text) return root
        if (root is ViewGroup) {
            for (i in 0 until root.childCount) {
                findText(root.getChildAt(i), text)?.let { return it }
            }
        }
        return null
    }

    /** 点击 view 树中显示该文字的控件 */
    fun clickText(root: View, text: String) {
        val view = findText(root, text) ?: throw AssertionError("no view shows \"$text\"")
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** 发起一次接口请求并等到回调，返回 data；失败时抛出带返回码的 AssertionError */
    inline fun <reified T> await(crossinline request: (ApiCallback<T>) -> Unit): T {
        // Plain locals captured by the anonymous callback. waitUntil keeps checking done, and
        // whichever callback runs sets either result or error.
        var done = false
        var result: T? = null
        var error: String? = null
        request(object : ApiCallback<T>() {
            override fun onSuccess(code: Int, msg: String?, data: T) {
                result = data
                done = true
            }

            override fun onFailure(e: Throwable?, code: Int, msg: String?) {
                error = "$code $msg"
                done = true
            }
        })
        waitUntil { done }
        // A failure is rethrown with the code and message joined by a space; for example, code 500
        // with msg "x" gives "500 x".
        error?.let { throw AssertionError(it) }
        // For a nullable T such as Any?, a null data is returned as it is.
        @Suppress("UNCHECKED_CAST")
        return result as T
    }

    /** 在服务端注册一个新用户（不登录） */
    fun register(phone: String = newPhone()): String {
        // The captcha must be sent first because register below reads it back with
        // server.captcha(phone).
        await<Any?> { AccountApi.sendCaptcha(null, phone, it) }
        await<Any?> { AccountApi.register(lifecycle, phone, server.captcha(phone), PASSWORD, PASSWORD, "", it) }
        return phone
    }

    /** 注册并登录一个资料齐全的新用户，凭证和用户信息像登录后一样保存在本地 */
    fun signIn(phone: String = newPhone(), penName: String = "笔友" + phone.takeLast(4)): User {
        register(phone)
        // Login yields an auth code, which is then exchanged for the access token. The token is
        // saved before updateUserInfo and getUserInfo, which pass no credentials themselves.
        val auth = await<Auth> { AccountApi.login(null, phone, PASSWORD, "password", it) }
        val token = await<AccessToken> { AccountApi.requestAccessToken(null, auth.authCode, it) }
        AccountManager.saveToken(AccountToken.fromAccessToken(token))
        // Fills the profile with fixed values. penName defaults to 笔友 plus the phone's last four
        // digits, so 13800042001 gives 笔友2001.
        await<Any?> {
            PostApi.updateUserInfo(null, penName = penName, gender = 1, province = "浙江省", city = "杭州市",
                interests = arrayListOf("旅行"), response = it)
        }
        // The user is read back from the server after the update, so the locally saved copy
        // carries the server's values.
        val user = await<UserWrapper> { PostApi.getUserInfo(null, it) }.user
        DataController.saveUser(user)
        // Sets the stored first_privacy flag to true as the last sign-in step.
        MmkvStore.putBoolean("first_privacy", true)
        return user
    }
}
