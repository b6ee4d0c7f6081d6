/*
 * Listener contract for an operation that reports success, progress, cancellation and a UiError
 * result.
 */
package app.listener;

public interface Callback {

    void onSuccess(Object response);

    void onProgress(int progress);

    void onCancel();

    void onResult(com.tencent.tauth.UiError result);

}
