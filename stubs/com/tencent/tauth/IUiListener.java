// Stand-in for com.tencent.tauth.IUiListener (an open-platform SDK the build cannot fetch).
package com.tencent.tauth;

/** Outcome of a share or login request to the messaging client. */
public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    /** A non-fatal notice, e.g. -19 when the client may not read the shared file. */
    void onWarning(int code);
}
