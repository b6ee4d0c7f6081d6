/*
 * Keeps a host activity and listener, and passes show, dismiss and visibility queries to a popup
 * window, skipping each call while no window exists.
 */
package com.calrovik.islangpost.ui.letter.util;

import com.calrovik.islangpost.frame.BaseActivity;

public class LetterPopupController {

    private BaseActivity frame;

    private LetterPopupWindow popupWindow;

    private LetterPopupListener listener;

    public LetterPopupController(BaseActivity frame, LetterPopupListener listener) {
        this.frame = frame;
        this.listener = listener;
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * With no popup window this reports false, so callers can treat a missing window as hidden.
     */
    public boolean isShowing() {
        if (popupWindow != null) {
            return popupWindow.isShowing();
        }
        return false;
    }

    public void show() {
        if (popupWindow != null) {
            popupWindow.show();
        }
    }

    /**
     * Declares no callbacks and only types the listener given to the constructor.
     */
    public interface LetterPopupListener {
    }
}
