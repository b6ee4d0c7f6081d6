/*
 * Result contract that ApiCallback implements.
 */
package callback;

/**
 * 接口请求回调：code 为服务端返回码（网络异常时为客户端自己的码），msg 不为 null。
 */
public interface ResponseCallback<T> {

    void onSuccess(int code, String msg, T data);

    void onError(Throwable e, int code, String msg);
}
