package app.ui.state;

import android.view.View;

/**
 * Callback invoked when a state view is clicked.
 */
public interface ClickListener {

    /**
     * 视图加载点击回调
     *
     * @param view 被点击的视图
     */
    void onClick(View view);

}
