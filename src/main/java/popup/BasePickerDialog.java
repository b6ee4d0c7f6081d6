/*
 * Wraps a given view in a dialog anchored to the bottom of the screen, spanning the screen width
 * and closing on a touch outside it. Subclasses choose a height by overriding
 * getContentHeightRatio. show applies the gravity and size to the window each time, before
 * displaying it.
 */
package popup;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.calrovik.islangpost.R;

/**
 * 从底部弹出的选择框：内容视图铺满屏幕宽度，贴底显示，点外部关闭
 */
public class BasePickerDialog extends Dialog {

    private final View contentView;

    public BasePickerDialog(View contentView) {
        super(contentView.getContext(), R.style.MMMDialog);
        this.contentView = contentView;
        setContentView(contentView);
        setCanceledOnTouchOutside(true);
    }

    public View getContentView() {
        return contentView;
    }

    /**
     * 内容高度占屏幕高度的比例；0 或更小时高度随内容
     */
    public float getContentHeightRatio() {
        return 0;
    }

    public void showPicker() {
        show();
    }

    @Override
    public void show() {
        Window window = getWindow();
        if (window != null) {
            float ratio = getContentHeightRatio();
            // For example, a ratio of 0.5 on a screen 2000 pixels tall gives 1000 pixels. The base
            // ratio of 0 falls back to WRAP_CONTENT.
            int height = ratio > 0
                    ? Math.round(getContext().getResources().getDisplayMetrics().heightPixels * ratio)
                    : ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);
        }
        super.show();
    }
}
