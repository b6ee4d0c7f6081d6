/*
 * Callback for a long press on a list row, given the pressed view and the row's data.
 */
package listener;

import android.view.View;

/**
 * 列表条目长按；data 为该行绑定的数据，可为 null。
 */
public interface OnItemLongClickListener<T> {

    void onItemLongClick(View view, T data);

}
