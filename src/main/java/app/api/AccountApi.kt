/*
 * Builds and sends the account and sign-in requests. Each method opens a Request.RequestBuilder on
 * the caller's lifecycle provider and an endpoint path, adds form parameters, then hands the built
 * request and the caller's callback to HttpClient.post. Nothing is stored between calls, and
 * results reach the caller only through that callback, apart from the handle revokeToken returns.
 * Password values in login, register and resetPassword go through CryptoUtil.Sha1Util.sha1 before
 * being added, while captchas, credentials and tokens are added as given.
 */
package app.api

import com.calrovik.islangpost.data.bean.CaptchaCert
import com.calrovik.islangpost.io.client.HttpClient
import com.calrovik.islangpost.io.request.Request
import com.calrovik.islangpost.util.CryptoUtil
import com.trello.rxlifecycle3.LifecycleProvider
import net.RequestHandle
import callback.ApiCallback
import callback.ResponseCallback

object AccountApi {

    /**
     * Sends authCode with both client fields. refreshToken sends the same pair with refreshToken
     * in place of authCode.
     */
    fun requestAccessToken(lifecycle: LifecycleProvider<*>?, authCode: String,
                           response: ResponseCallback<*>?) {
        val builder = Request.RequestBuilder(lifecycle, "v1/auth/accessToken")
        builder.addParam("clientId", "YOUR_CLIENT_ID")
        builder.addParam("clientSecret", "YOUR_CLIENT_SECRET")
        builder.addParam("authCode", authCode)
        HttpClient.post(builder.build(), response)
    }

    fun login(
        lifecycle: LifecycleProvider<*>?,
        phone: String?,
        inData: String?,
        grantType: String,
        response: ResponseCallback<*>?
    ) {
        val builder = Request.RequestBuilder(lifecycle, "v1/auth/login")
        // grantType picks both the grant name sent and the field that inData fills: "captcha" and
        // "credentials" add inData unchanged, and "password" adds its hash. Any other grantType
        // adds neither, so only clientId and phone are sent.
        if ("captcha" == grantType) {
            builder.addParam("grantType", "signInCaptcha")
            builder.addParam("captcha", inData)
        } else if ("credentials" == grantType) {
            builder.addParam("grantType", "signInCredentials")
            builder.addParam("credentials", inData)
        } else if ("password" == grantType) {
            builder.addParam("grantType", "signInPassword")
            builder.addParam("password", CryptoUtil.Sha1Util.sha1(inData))
        }
        builder.addParam("clientId", "YOUR_CLIENT_ID")
        builder.addParam("phone", phone)
        HttpClient.post(builder.build(), response)
    }

    /**
     * Sends unionid with profile fields and clientId. Unlike login it sends no phone or grantType,
     * and gender goes as an Int.
     */
    fun loginOpen(
        lifecycle: LifecycleProvider<*>?,
        unionid: String,
        nickname: String,
        headimgurl: String,
        gender: Int,
        callback: ResponseCallback<*>?
    ) {
        val builder = Request.RequestBuilder(lifecycle, "v1/auth/loginOpen")
        builder.addParam("unionid", unionid)
        builder.addParam("nickname", nickname)
        builder.addParam("headimgurl", headimgurl)
        builder.addParam("gender", gender)
        builder.addParam("clientId", "YOUR_CLIENT_ID")
        HttpClient.post(builder.build(), callback)
    }

    /**
     * Sends phone, captcha and unionid together with clientId, with the captcha added unhashed.
     */
    fun bindOpenAccount(
        provider: LifecycleProvider<Any?>, phone: String, captcha: String,
        unionid: String,
        response: ApiCallback<*>?
    ) {
        val builder = Request.RequestBuilder(provider, "v1/auth/openBind")
        builder.addParam("phone", phone)
        builder.addParam("captcha", captcha)
        builder.addParam("unionid", unionid)
        builder.addParam("clientId", "YOUR_CLIENT_ID")
        HttpClient.post(builder.build(), response)
    }

    /**
     * Only the phone is sent, and a null phone is passed to addParam without a check.
     */
    fun sendCaptcha(lifecycle: LifecycleProvider<*>?, phone: String?, response: ResponseCallback<*>?) {
        val builder = Request.RequestBuilder(lifecycle, "v1/auth/captcha")
        builder.addParam("phone", phone)
        HttpClient.post(builder.build(), response)
    }

    fun checkCaptcha(
        provider: LifecycleProvider<Any?>, phone: String, captcha: String,
        response: ApiCallback<CaptchaCert>
    ) {
        // The callback is typed to CaptchaCert, the only call here whose result type is fixed.
        val builder = Request.RequestBuilder(provider, "v1/auth/checkCaptcha")
        builder.addParam("phone", phone)
        builder.addParam("captcha", captcha)
        HttpClient.post(builder.build(), response)
    }

    fun closeAccount(
        provider: LifecycleProvider<Any?>, captchaCertificate: String?,
        response: ResponseCallback<Any?>
    ) {
        // Sends only captchaCertificate, which may be null. No clientId is added.
        val builder = Request.RequestBuilder(provider, "v1/auth/closeAccount")
        builder.addParam("captchaCertificate", captchaCertificate)
        HttpClient.post(builder.build(), response)
    }

    fun revokeToken(lifecycle: LifecycleProvider<*>?, callback: ResponseCallback<*>?): RequestHandle {
        // No parameters are added. This is the only method here that returns the RequestHandle
        // from HttpClient.post.
        val builder = Request.RequestBuilder(lifecycle, "v1/auth/revoke")
        return HttpClient.post(builder.build(), callback)
    }

    fun refreshToken(
        lifecycle: LifecycleProvider<*>?,
        refreshToken: String,
        response: ResponseCallback<*>?
    ) {
        val builder = Request.RequestBuilder(lifecycle, "v1/auth/refreshToken")
        builder.addParam("clientId", "YOUR_CLIENT_ID")
        builder.addParam("clientSecret", "YOUR_CLIENT_SECRET")
        builder.addParam("refreshToken", refreshToken)
        HttpClient.post(builder.build(), response)
    }

    fun register(
        provider: LifecycleProvider<Any?>,
        phone: String,
        captcha: String,
        newPwd: String,
        confirmPwd: String,
        invitationCode: String,
        response: ApiCallback<*>?
    ) {
        val builder = Request.RequestBuilder(provider, "v1/auth/register")
        builder.addParam("phone", phone)
        builder.addParam("captcha", captcha)
        // newPwd and confirmPwd are hashed independently and no equality check is made here, so a
        // mismatch is left to the server's response.
        builder.addParam("newPwd", CryptoUtil.Sha1Util.sha1(newPwd))
        builder.addParam("confirmPwd", CryptoUtil.Sha1Util.sha1(confirmPwd))
        builder.addParam("invitationCode", invitationCode)
        HttpClient.post(builder.build(), response)
    }

    fun resetPassword(
        provider: LifecycleProvider<Any?>, captchaCertificate: String?,
        newPwd: String?, confirmPwd: String?,
        response: ResponseCallback<Any?>
    ) {
        val builder = Request.RequestBuilder(provider, "v1/auth/resetPassword")
        builder.addParam("captchaCertificate", captchaCertificate)
        // Same hashing as register, but the inputs are nullable and are handed to sha1 without a
        // null check.
        builder.addParam("newPwd", CryptoUtil.Sha1Util.sha1(newPwd))
        builder.addParam("confirmPwd", CryptoUtil.Sha1Util.sha1(confirmPwd))
        HttpClient.post(builder.build(), response)
    }
}
