/*
 * Lets subclasses implement bindData instead of onBindItem. The base class's onBindItem call is
 * forwarded with the same position and item.
 */
package adapter;

import android.view.View;

import com.calrovik.islangpost.widget.adapter.BaseViewHolder;

/**
 * BaseViewHolder whose bind hook is named bindData.
 */
public abstract class SimpleViewHolder<T> extends BaseViewHolder<T> {

    public SimpleViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bindData(int position, T data);

    @Override
    public void onBindItem(int position, T data) {
        bindData(position, data);
    }
}
