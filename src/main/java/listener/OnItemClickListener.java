/*
 * Callback for a tap on a list row, given the tapped view and the row's data.
 */
package listener;

import android.view.View;

/**
 * 列表条目点击；data 为该行绑定的数据，可为 null。
 */
public interface OnItemClickListener<T> {

    void onItemClick(View view, T data);

}
