/*
 * Paged adapter where each data item fills one page and no footer row is added, so every position
 * is a data item. Holder creation goes to onCreateSimpleViewHolder, which every subclass must
 * supply.
 */
package adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.calrovik.islangpost.widget.adapter.BaseViewHolder;

import app.adapter.BaseRecyclerAdapter;

/**
 * 给 ViewPager2 用的分页适配器：每条数据一页，没有表尾（ViewPager2 的页必须撑满）。
 */
public abstract class FixLoadMoreVerticalAdapter<T> extends BaseRecyclerAdapter<T> {

    @NonNull
    @Override
    public BaseViewHolder<?> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Binding still goes through BaseRecyclerAdapter.onBindViewHolder, which hands the holder
        // getItem(position).
        return onCreateSimpleViewHolder(parent, viewType);
    }

    public abstract SimpleViewHolder<?> onCreateSimpleViewHolder(@NonNull ViewGroup parent, int viewType);

    /**
     * 没有表尾可更新，是否加载完由调用方的分页状态决定。
     */
    public void setLoadMoreCompleted(boolean completed) {
    }
}
