/*
 * No-op implementation of Callback whose four methods ignore their arguments, so a subclass
 * overrides only the events it handles.
 */
package app.listener;

public class DefaultCallback implements Callback {

    @Override
    public void onSuccess(Object response) {
    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onResult(com.tencent.tauth.UiError result) {
    }

}
