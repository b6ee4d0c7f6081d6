/*
 * Calls the API layer directly and checks what reaches the callback. Each test passes an Outcome
 * to PostApi, CommonApi, AccountApi or ApiClient and polls its done flag. Outcome records
 * whichever of onSuccess or onFailure ran, so a test can assert the code, message and error, or
 * assert that no callback ran at all. One test points the client at a local HttpServer to read the
 * request headers and return a chosen status.
 */
package com.calrovik.islangpost

import app.account.DataController
import app.api.AccountApi
import app.api.CommonApi
import app.api.PostApi
import callback.ApiCallback
import com.calrovik.islangpost.data.account.AccountManager
import com.calrovik.islangpost.data.account.AccountToken
import com.calrovik.islangpost.data.bean.Auth
import com.calrovik.islangpost.data.bean.wrapper.UserWrapper
import com.calrovik.islangpost.io.client.ApiClient
import com.calrovik.islangpost.io.request.Request
import com.calrovik.islangpost.ui.login.LoginActivity
import com.calrovik.islangpost.ui.setting.faq.FaqActivity
import com.sun.net.httpserver.HttpServer
import com.trello.rxlifecycle3.LifecycleProvider
import common.GlobalConfig
import common.SignUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import standin.ServerStandIn
import java.net.InetSocketAddress

/**
 * 网络层：信封解析成回调声明的类型、服务端错误码、网络异常码、登录失效回到登录页、
 * 页面结束后或请求取消后丢弃结果、签名请求头与异常状态码。
 */
class NetworkTest : AppTest() {

    /**
     * done turns true on either callback and stays false when a result is dropped, which the drop
     * test relies on; code starts at -1 until a callback sets it.
     */
    private class Outcome<T> : ApiCallback<T>() {
        var code = -1
        var msg: String? = null
        var data: T? = null
        var error: Throwable? = null
        var done = false

        override fun onSuccess(code: Int, msg: String?, data: T) {
            this.code = code; this.msg = msg; this.data = data; done = true
        }

        override fun onFailure(e: Throwable?, code: Int, msg: String?) {
            this.code = code; this.msg = msg; error = e; done = true
        }
    }

    /** 暂时把客户端指向 url */
    private fun <R> withBaseUrl(url: String, block: () -> R): R {
        // The previous value is restored in finally, so a failing block does not leave later tests
        // pointed at the local server.
        val old = System.getProperty(GlobalConfig.BASE_URL_PROPERTY)
        System.setProperty(GlobalConfig.BASE_URL_PROPERTY, url)
        try {
            return block()
        } finally {
            System.setProperty(GlobalConfig.BASE_URL_PROPERTY, old)
        }
    }

    @Test
    fun dataIsParsedIntoTheCallbackType() {
        val user = signIn()
        // The response is parsed into UserWrapper because that is the type argument await gives
        // the callback.
        assertEquals(user.phone, await<UserWrapper> { PostApi.getUserInfo(null, it) }.user.phone)
        // data 为 {} 而回调不关心类型时，也得到非空对象
        assertNotNull(await<Any?> { CommonApi.reportOpen(null, it) })
    }

    @Test
    fun serverErrorReachesOnErrorWithCodeAndMessage() {
        val phone = register()
        val outcome = Outcome<Auth>()
        // A wrong password makes the server answer with its account error; the failure carries
        // that code, a non-empty message and a Throwable.
        AccountApi.login(null, phone, "wrong-password", "password", outcome)
        waitUntil { outcome.done }
        assertEquals(ServerStandIn.ERR_ACCOUNT, outcome.code)
        assertTrue(outcome.msg!!.isNotEmpty())
        assertNotNull(outcome.error)
    }

    @Test
    fun unreachableServerGivesTheNetworkErrorCode() {
        val outcome = Outcome<Any?>()
        // Inside offline the request cannot reach the server, so the client reports its own
        // network error code, not a server code.
        offline {
            CommonApi.reportOpen(null, outcome)
            waitUntil { outcome.done }
        }
        assertEquals(GlobalConfig.CODE_NETWORK_ERROR, outcome.code)
        assertNotNull(outcome.error)
        assertNotNull(outcome.msg)
    }

    @Test
    fun invalidTokenLogsOutToLogin() {
        signIn()
        // Replaces the saved token with one the server will not accept, while the signed-in user
        // stays cached.
        AccountManager.saveToken(AccountToken("expired", "expired", Long.MAX_VALUE, Long.MAX_VALUE))
        // A screen is put in front so the test can see it finish and the login screen start.
        val front = launch(FaqActivity::class.java).get()

        val outcome = Outcome<UserWrapper>()
        PostApi.getUserInfo(null, outcome)
        waitUntil { outcome.done }

        assertEquals(GlobalConfig.CODE_TOKEN_INVALID, outcome.code)
        assertNull(AccountManager.getToken())
        assertNull(DataController.getUser())
        assertTrue(front.isFinishing)
        assertEquals(LoginActivity::class.java.name, nextStarted(front)!!.component!!.className)
    }

    @Test
    fun resultForADestroyedScreenOrACancelledCallIsDropped() {
        val controller = launch(FaqActivity::class.java)
        val outcome = Outcome<Any?>()
        @Suppress("UNCHECKED_CAST")
        CommonApi.reportOpen(controller.get() as LifecycleProvider<Any?>, outcome)
        controller.pause().stop().destroy()
        val cancelled = Outcome<Any?>()
        // reportOpen returns a handle that is cancelled at once, so its callback must never run.
        CommonApi.reportOpen(null, cancelled)!!.cancel()
        Thread.sleep(300) // 没取消的话，这段时间里结果已经回到主线程的队列
        val reference = Outcome<Any?>()
        // The reference call is sent last and waited for. Once it completes, the two earlier calls
        // have had time to complete too, so their done flags staying false means both results were
        // dropped.
        CommonApi.reportOpen(null, reference)
        waitUntil { reference.done }
        assertFalse(outcome.done)
        assertFalse(cancelled.done)
    }

    @Test
    fun requestsAreSignedAndBadStatusIsANetworkError() {
        signIn()
        val token = AccountManager.getToken()!!.accessToken
        val headers = mutableListOf<com.sun.net.httpserver.Headers>()
        // Port 0 lets the system pick a free port, which is read back from http.address.port.
        val http = HttpServer.create(InetSocketAddress("localhost", 0), 0)
        http.createContext("/") { exchange ->
            headers.add(exchange.requestHeaders)
            // Paths ending in created get status 201 with a success body, to show that a 2xx
            // status other than 200 still becomes a network error.
            val status = if (exchange.requestURI.path.endsWith("created")) 201 else 200
            val body = """{"code":0,"msg":"ok","data":{}}""".toByteArray()
            exchange.sendResponseHeaders(status, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        http.start()
        try {
            withBaseUrl("http://localhost:${http.address.port}/") {
                val signed = Outcome<Any?>()
                ApiClient.execute(Request.RequestBuilder(null, "v1/ok").build(), signed)
                waitUntil { signed.done }
                assertEquals(GlobalConfig.CODE_SUCCESS, signed.code)
                // single() also proves exactly one request reached the server.
                val h = headers.single()
                assertEquals(token, h.getFirst("X-GDYJ-AccessToken"))
                // The test recomputes the signature from the timestamp and uuid headers actually
                // sent plus the access token, and compares it with the sign header.
                assertEquals(SignUtil.sign(h.getFirst("X-GDYJ-Timestamp"), h.getFirst("X-GDYJ-Uuid"), token), h.getFirst("X-GDYJ-Sign"))
                assertEquals("com.calrovik.islangpost", h.getFirst("X-GDYJ-AppName"))

                val created = Outcome<Any?>()
                ApiClient.execute(Request.RequestBuilder(null, "v1/created").build(), created)
                waitUntil { created.done }
                assertEquals(GlobalConfig.CODE_NETWORK_ERROR, created.code)
            }
        } finally {
            // stop(0) shuts down without waiting for open exchanges.
            http.stop(0)
        }
    }
}
