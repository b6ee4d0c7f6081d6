/*
 * Each request runs on an RxJava IO thread with a client copied from one shared OkHttpClient, so
 * per-request timeouts never change the shared instance. parse reads the response envelope and
 * converts data to the type named by the callback's ApiCallback argument. Transport and parse
 * failures become a Result rather than a stream error, so every outcome reaches deliver on the
 * main thread. deliver forces logout on an invalid token before it calls back, and the returned
 * handle disposes the subscription.
 */
package com.calrovik.islangpost.io.client

import app.startup.AppBootstrap
import callback.ApiCallback
import callback.ResponseCallback
import com.calrovik.islangpost.io.interceptor.SignatureInterceptor
import com.calrovik.islangpost.io.request.MultipartRequest
import com.calrovik.islangpost.io.request.Request
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.trello.rxlifecycle3.LifecycleTransformer
import common.GlobalConfig
import common.GsonUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import net.RequestHandle
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import util.AppContext
import java.io.IOException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.concurrent.TimeUnit

/**
 * 接口请求执行器：把 Request 以 POST 发到服务器（参数为 JSON，MultipartRequest 为表单），
 * 解析 {code, msg, data}，按回调声明的类型解析 data，在主线程回调。
 * 请求的生命周期结束后不再回调。
 */
object ApiClient {

    /**
     * Used for any IOException, including a ConnectException still failing after all retries.
     */
    private const val NETWORK_ERROR_MSG = "网络异常，请稍后重试"

    /**
     * Used for every other failure, such as a body that is not a JSON object, a missing code or a
     * null body.
     */
    private const val DATA_ERROR_MSG = "数据异常，请稍后重试"

    private val JSON = MediaType.get("application/json; charset=utf-8")

    private val OCTET = MediaType.get("application/octet-stream")

    /**
     * Built once on first use. Every request derives from it through newBuilder, so all requests
     * share its SignatureInterceptor and connection pool.
     */
    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder().addInterceptor(SignatureInterceptor()).build()
    }

    /** 服务端返回了非成功码 */
    private class ApiException(msg: String) : Exception(msg)

    /**
     * error is null only on success. On failure, code is either the server's code or one of the
     * local network or data codes.
     */
    private class Result(val code: Int, val msg: String, val data: Any?, val error: Throwable?)

    @JvmStatic
    fun execute(request: Request, callback: ResponseCallback<*>?): RequestHandle {
        /**
         * The value is in milliseconds and is applied separately to connect, read and write.
         */
        val timeout = request.timeout
        val timedClient = client.newBuilder()
            .connectTimeout(timeout, TimeUnit.MILLISECONDS)
            .readTimeout(timeout, TimeUnit.MILLISECONDS)
            .writeTimeout(timeout, TimeUnit.MILLISECONDS)
            .build()
        /**
         * execute blocks, which is why subscribeOn(io) follows; use closes the response after
         * parsing. Only a ConnectException is retried, retryCount times, so retryCount 2 allows at
         * most three attempts; a server's non-success code is no exception and is not retried.
         */
        var observable = Observable.fromCallable { timedClient.newCall(toHttpRequest(request)).execute().use { parse(it.body()!!.string(), callback) } }
            .retry(request.retryCount.toLong()) { it is java.net.ConnectException }
            .onErrorReturn {
                // Converts errors from the request itself into a Result, so they reach deliver
                // instead of onError.
                if (it is IOException) Result(GlobalConfig.CODE_NETWORK_ERROR, NETWORK_ERROR_MSG, null, it)
                else Result(GlobalConfig.CODE_DATA_ERROR, DATA_ERROR_MSG, null, it)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        /**
         * It is composed after observeOn, so once the lifecycle ends the stream stops before
         * deliver runs.
         */
        @Suppress("UNCHECKED_CAST")
        val transformer = request.lifecycleTransformer as LifecycleTransformer<Result>?
        if (transformer != null) {
            observable = observable.compose(transformer)
        }
        val disposable = observable.subscribe { deliver(it, callback) }
        /**
         * cancel disposes the subscription, and no result is delivered after that.
         */
        return DisposableHandle(disposable)
    }

    @JvmStatic
    fun post(request: Request, callback: ResponseCallback<*>?): RequestHandle = execute(request, callback)

    private fun toHttpRequest(request: Request): okhttp3.Request {
        // Leading '/' characters are dropped, so 'user/info' and '/user/info' give the same URL.
        val url = GlobalConfig.getBaseUrl() + request.url.trimStart('/')
        val body = if (request is MultipartRequest) {
            val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
            // Null values are left out; other values are sent as their toString text.
            for ((key, value) in request.params) {
                if (value != null) builder.addFormDataPart(key, value.toString())
            }
            for (part in request.files.orEmpty()) {
                // part.name serves as both the form field name and the file name, and every file
                // is sent as application/octet-stream.
                builder.addFormDataPart(part.name, part.name, RequestBody.create(OCTET, part.file))
            }
            builder.build()
        } else {
            RequestBody.create(JSON, GsonUtil.getGson().toJson(request.params))
        }
        val builder = okhttp3.Request.Builder().url(url).post(body)
        for ((name, value) in request.headers) {
            builder.addHeader(name, value)
        }
        return builder.build()
    }

    private fun parse(body: String, callback: ResponseCallback<*>?): Result {
        // A body that is not a JSON object throws here and ends as a data error.
        val envelope: JsonObject = JsonParser.parseString(body).asJsonObject
        // If code is missing, get returns null and this throws, which also ends as a data error.
        val code = envelope.get("code").asInt
        val msg = envelope.get("msg")?.takeIf { !it.isJsonNull }?.asString ?: ""
        // A non-success code gives a failed Result with the server's code and msg, and data is
        // never parsed.
        if (code != GlobalConfig.CODE_SUCCESS) {
            return Result(code, msg, null, ApiException(msg))
        }
        // Missing or JSON-null data becomes an empty object, so a class type still produces an
        // instance with default fields rather than null.
        val data: JsonElement = envelope.get("data")?.takeIf { !it.isJsonNull } ?: JsonObject()
        return Result(code, msg, GsonUtil.getGson().fromJson<Any>(data, dataType(callback)), null)
    }

    /** 回调声明的 data 类型：ApiCallback<T> 的 T，找不到时为 Object */
    private fun dataType(callback: ResponseCallback<*>?): Type {
        // Walks up the class chain from the callback's class to the ApiCallback<T> superclass. For
        // example, object : ApiCallback<OrderListWrapper>() gives OrderListWrapper,
        // ApiCallback<List<X>> keeps the full generic type, and a type variable or wildcard falls
        // back to Object.
        var clazz: Class<*>? = callback?.javaClass
        while (clazz != null) {
            val type = clazz.genericSuperclass
            if (type is ParameterizedType && type.rawType == ApiCallback::class.java) {
                val arg = type.actualTypeArguments[0]
                return if (arg is Class<*> || arg is ParameterizedType) arg else Any::class.java
            }
            clazz = clazz.superclass
        }
        return Any::class.java
    }

    @Suppress("UNCHECKED_CAST")
    private fun deliver(result: Result, callback: ResponseCallback<*>?) {
        // A token-invalid code forces logout, and the callback below still receives onError.
        if (result.code == GlobalConfig.CODE_TOKEN_INVALID) {
            AppBootstrap.forceLogout(AppContext.getApplication(), result.code)
        }
        val cb = callback as ResponseCallback<Any?>? ?: return
        if (result.error == null) {
            cb.onSuccess(result.code, result.msg, result.data)
        } else {
            cb.onError(result.error, result.code, result.msg)
        }
    }

    private class DisposableHandle(private val disposable: Disposable) : RequestHandle {
        override fun cancel() = disposable.dispose()

        override fun isCanceled(): Boolean = disposable.isDisposed
    }
}
