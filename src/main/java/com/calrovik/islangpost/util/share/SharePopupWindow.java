/*
 * A dialog inflated from popwnd_share offers WeChat, QQ and cancel entries and forwards the two
 * share choices to a ShareListener. A share click counts only when ClickThrottle accepts it and a
 * listener exists. It then calls the listener and dismisses the popup 500 ms later, while cancel
 * dismisses at once.
 */
package com.calrovik.islangpost.util.share;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.calrovik.islangpost.R;
import com.calrovik.islangpost.util.ClickThrottle;

import popup.BasePickerDialog;

public class SharePopupWindow extends BasePickerDialog {

    public SharePopupWindow(Activity activity, ShareListener listener) {
        // The layout is inflated with no parent, so the root view's layout params from the XML are
        // not applied.
        super(LayoutInflater.from(activity).inflate(R.layout.popwnd_share, null));

        bindListeners(listener);
    }

    private void dismissPopup() {
        dismiss();
    }

    private void scheduleDismiss() {
        // The dismissal is posted on the content view, so the popup stays open for half a second
        // after the share call starts.
        getContentView().postDelayed(this::dismissPopup, 500);
    }

    private void bindListeners(ShareListener listener) {
        final View contentView = getContentView();

        contentView.findViewById(R.id.tvWechat).setOnClickListener(v -> onWechatClick(listener, v));
        contentView.findViewById(R.id.tvQQ).setOnClickListener(v -> onQqClick(listener, v));
        contentView.findViewById(R.id.tvCancel).setOnClickListener(this::onCancelClick);
    }

    private void onWechatClick(ShareListener listener, View v) {
        // A click that is throttled, or that has no listener, does nothing at all and does not
        // dismiss the popup.
        if (ClickThrottle.INSTANCE.isValidClick() && listener != null) {
            listener.onShareWechat();
            scheduleDismiss();
        }
    }

    private void onQqClick(ShareListener listener, View v) {
        if (ClickThrottle.INSTANCE.isValidClick() && listener != null) {
            listener.onShareQq();
            scheduleDismiss();
        }
    }

    /**
     * Cancel skips the throttle check and closes the popup right away.
     */
    private void onCancelClick(View v) {
        dismiss();
    }

    public interface ShareListener {
        void onShareWechat();

        void onShareQq();
    }
}
