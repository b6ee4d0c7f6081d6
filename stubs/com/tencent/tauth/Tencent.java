// Stand-in for com.tencent.tauth.Tencent (an open-platform SDK the build cannot fetch): the messaging client is an outside service, so every share is reported as cancelled.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * The messaging-client handle. No such app or server is reachable from here, so a share never leaves the
 * device: the listener is told the user cancelled it.
 */
public class Tencent {

    /** The request code share results come back with. */
    private static final int REQUEST_SHARE = 10103;

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context, String authorities) {
        return new Tencent();
    }

    /** Shares the page described by params; reports onCancel, as no client takes it. */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        if (listener != null) {
            listener.onCancel();
        }
    }

    /**
     * Hands a share activity result to the listener. Returns true when the request code is the share one; as
     * this stand-in starts no client activity, such a result can only be a cancel.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_SHARE) {
            return false;
        }
        if (listener != null) {
            listener.onCancel();
        }
        return true;
    }
}
