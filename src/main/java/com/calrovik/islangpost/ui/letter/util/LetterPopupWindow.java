/*
 * A PopupWindow base whose subclasses implement show to place themselves.
 */
package com.calrovik.islangpost.ui.letter.util;

import android.widget.PopupWindow;

/**
 * LetterPopupController 控制的信件弹窗；显示的位置由子类决定
 */
public abstract class LetterPopupWindow extends PopupWindow {

    public abstract void show();
}
