/*
 * Subclasses must implement onSuccess and may override onFailure, which receives every onError
 * call and does nothing by default.
 */
package callback;

/**
 * 接口请求回调的基类，T 即服务端 data 解析成的类型；onError 默认转给 onFailure。
 */
public abstract class ApiCallback<T> implements ResponseCallback<T> {

    @Override
    public abstract void onSuccess(int code, String msg, T data);

    @Override
    public void onError(Throwable e, int code, String msg) {
        onFailure(e, code, msg);
    }

    public void onFailure(Throwable e, int code, String msg) {
    }
}
