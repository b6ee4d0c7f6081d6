package com.calrovik.islangpost.io.interceptor;

import android.text.TextUtils;

import com.calrovik.islangpost.data.account.AccountManager;
import com.calrovik.islangpost.data.account.AccountToken;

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

import reflect.TypeCapture;

public class SignatureInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        Request.Builder newBuilder = originalRequest.newBuilder();

        newBuilder.a("X-GDYJ-DeviceType", String.valueOf(1));

        newBuilder.a("X-GDYJ-Version", "2.1.0");

        newBuilder.a("X-GDYJ-AppName", "com.calrovik.islangpost");

        long currentTimeStamp = System.currentTimeMillis();
        String uuid = UUID.randomUUID().toString();
        newBuilder.a("X-GDYJ-Timestamp", String.valueOf(currentTimeStamp));

        newBuilder.a("X-GDYJ-Uuid", uuid);

        String accessToken = getAccessToken();
        newBuilder.a("X-GDYJ-AccessToken", accessToken);

        String sign = SignUtil.sign(String.valueOf(currentTimeStamp), uuid, accessToken);
        newBuilder.a("X-GDYJ-Sign", sign);

        Response response = chain.proceed(newBuilder.build());

        // status codes 201..206 are treated as failures
        if (response.G0() >= 201 && response.G0() <= 206) {
            throw new ResponseCodeException();
        }

        return response;
    }

    // Flattens a JSON request body into key=value pairs followed by the given headers text
    private String describeRequest(RequestBody body, String headers) {
        try {
            Buffer buffer = new Buffer();
            body.writeTo(buffer);
            String bodyString = buffer.P();

            if (TextUtils.isEmpty(bodyString)) {
                return buffer.P();
            }
            StringBuilder stringBuilder = new StringBuilder();
            TypeCapture<HashMap<String, String>> typeToken = new TypeCapture<HashMap<String, String>>() {
            };
            HashMap<String, String> bodyMap = GsonUtil.getGson().m(bodyString, typeToken.getType());
            for (String key : bodyMap.keySet()) {
                stringBuilder.append(key).append("=").append(bodyMap.get(key)).append("&");
            }
            stringBuilder.append("---headers--->").append(headers);
            return stringBuilder.toString();
        } catch (IOException e) {
            return "did not work";
        }
    }

    private String getAccessToken() {
        AccountToken accountToken = AccountManager.INSTANCE.getToken();
        String accessToken = accountToken != null ? accountToken.getAccessToken() : null;
        if (accessToken == null) {
            accessToken = "";
        }
        return accessToken;
    }

}
