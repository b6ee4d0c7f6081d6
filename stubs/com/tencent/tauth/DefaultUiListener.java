// Stand-in for com.tencent.tauth.DefaultUiListener (an open-platform SDK the build cannot fetch).
package com.tencent.tauth;

/** An IUiListener that ignores everything; override what you need. */
public class DefaultUiListener implements IUiListener {

    @Override
    public void onComplete(Object response) {
    }

    @Override
    public void onError(UiError error) {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onWarning(int code) {
    }
}
