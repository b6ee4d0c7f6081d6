/*
 * Adds identifying and signing headers to every outgoing OkHttp request, and turns some responses
 * into exceptions. intercept copies the request and adds a fixed device type, version and app
 * name. It then adds a fresh millisecond timestamp, a random UUID and the current account access
 * token. The sign header is computed from exactly those three values, so the values sent must be
 * the ones signed. The rebuilt request goes down the chain, and its response code is checked
 * before the response is returned.
 */
package com.calrovik.islangpost.io.interceptor;

import android.text.TextUtils;

import com.calrovik.islangpost.data.account.AccountManager;
import com.calrovik.islangpost.data.account.AccountToken;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.HashMap;
import java.util.UUID;

import common.GsonUtil;
import common.SignUtil;
import error.ResponseCodeException;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

public class SignatureInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        Request.Builder newBuilder = originalRequest.newBuilder();

        newBuilder.addHeader("X-GDYJ-DeviceType", String.valueOf(1));

        newBuilder.addHeader("X-GDYJ-Version", "2.1.0");

        newBuilder.addHeader("X-GDYJ-AppName", "com.calrovik.islangpost");

        // The timestamp and uuid are captured once in locals so the headers and the signature use
        // identical values; reading the clock again for the sign would make them differ.
        long currentTimeStamp = System.currentTimeMillis();
        String uuid = UUID.randomUUID().toString();
        newBuilder.addHeader("X-GDYJ-Timestamp", String.valueOf(currentTimeStamp));

        newBuilder.addHeader("X-GDYJ-Uuid", uuid);

        // Never null: a missing account or token gives an empty string, which is still sent as a
        // header and signed.
        String accessToken = getAccessToken();
        newBuilder.addHeader("X-GDYJ-AccessToken", accessToken);

        String sign = SignUtil.sign(String.valueOf(currentTimeStamp), uuid, accessToken);
        newBuilder.addHeader("X-GDYJ-Sign", sign);

        // addHeader appends, so a header of the same name already on the caller's request is kept
        // alongside these rather than replaced.
        Response response = chain.proceed(newBuilder.build());

        // status codes 201..206 are treated as failures
        if (response.code() >= 201 && response.code() <= 206) {
            // The exception propagates to whoever executed the call instead of a Response; 200,
            // and every code from 207 up, pass through unchanged.
            throw new ResponseCodeException();
        }

        return response;
    }

    // Flattens a JSON request body into key=value pairs followed by the given headers text
    private String describeRequest(RequestBody body, String headers) {
        try {
            Buffer buffer = new Buffer();
            body.writeTo(buffer);
            String bodyString = buffer.readUtf8();

            if (TextUtils.isEmpty(bodyString)) {
                return buffer.readUtf8();
            }
            StringBuilder stringBuilder = new StringBuilder();
            TypeToken<HashMap<String, String>> typeToken = new TypeToken<HashMap<String, String>>() {
            };
            // Gson parses the body as a flat string map, so nested JSON or non-JSON text fails
            // with an unchecked exception that the IOException handler does not catch. For
            // example, {"a":"1"} gives a=1&---headers--->, followed by the headers text.
            HashMap<String, String> bodyMap = GsonUtil.getGson().fromJson(bodyString, typeToken.getType());
            for (String key : bodyMap.keySet()) {
                stringBuilder.append(key).append("=").append(bodyMap.get(key)).append("&");
            }
            stringBuilder.append("---headers--->").append(headers);
            return stringBuilder.toString();
        } catch (IOException e) {
            return "did not work";
        }
    }

    /**
     * Reads the token from the AccountManager singleton on every request, so a token replaced
     * between calls is picked up by the next request.
     */
    private String getAccessToken() {
        AccountToken accountToken = AccountManager.INSTANCE.getToken();
        String accessToken = accountToken != null ? accountToken.getAccessToken() : null;
        if (accessToken == null) {
            accessToken = "";
        }
        return accessToken;
    }

}
