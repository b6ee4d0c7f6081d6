// Stand-in for com.tencent.tauth.UiError (an open-platform SDK the build cannot fetch).
package com.tencent.tauth;

/** An error reported to IUiListener.onError. */
public class UiError {

    public String errorMessage;
}
