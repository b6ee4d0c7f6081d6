/*
 * Listener contract for the outcomes of an HTTP request: malformed URL, socket or connect timeout,
 * I/O, JSON parse and HTTP status errors, a generic exception, and a parsed JSON response. Network
 * unavailability arrives through onResponse.
 */
package app.listener;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

public interface ErrorCallback {

    void onMalformedUrl(MalformedURLException e);

    void onSocketTimeout(SocketTimeoutException e);

    void onException(Exception e);

    void onResponse(com.tencent.open.utils.HttpUtils.NetworkUnavailableException response);

    void onJson(JSONObject response);

    void onJsonError(JSONException e);

    void onIoError(IOException e);

    void onConnectTimeout(ConnectTimeoutException e);

    void onHttpError(com.tencent.open.utils.HttpUtils.HttpStatusException e);

}
