/*
 * Adds one footer row after BaseRecyclerAdapter's data. getItemViewType marks the last position as
 * TYPE_FOOTER. onCreateViewHolder inflates the footer for that type and sends every other type
 * down a chain of item-holder factories, and onBindViewHolder routes the FooterHolder to
 * bindFooter. The hasMore flag, set through several setter names, picks the footer text, and each
 * change rebinds only the footer row.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.calrovik.islangpost.R;
import com.calrovik.islangpost.widget.adapter.BaseViewHolder;

/**
 * 带加载更多表尾的列表适配器：数据之后固定多一行表尾，有数据时显示“加载中…”或“没有更多了”。
 * 子类通过 onCreateItemViewHolder（或它的其他叫法之一）创建数据行的 holder。
 */
public abstract class BaseAdapter2<T> extends BaseRecyclerAdapter<T> {

    /**
     * 表尾的 viewType，子类自己的类型不要用这个值。
     */
    private static final int TYPE_FOOTER = Integer.MIN_VALUE;

    /**
     * Starts true, so a new adapter that has data shows the loading text until it is told the last
     * page has arrived.
     */
    private boolean hasMore = true;

    /**
     * 数据之后多一行表尾，所以空列表也有一行。
     */
    @Override
    public int getItemCount() {
        return super.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is always the last position. With 3 data items getItemCount is 4 and position
        // 3 is the footer; with no data, position 0 is the footer.
        if (position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return getItemType(position);
    }

    /**
     * 数据行的 viewType，默认 0。
     */
    public int getItemType(int position) {
        // getItemType defaults to getViewType, so a subclass may override either name; getViewType
        // returns 0.
        return getViewType(position);
    }

    public int getViewType(int position) {
        return 0;
    }

    @NonNull
    @Override
    public BaseViewHolder<?> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new FooterHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_item_load_more, parent, false));
        }
        // Every non-footer type passes through onCreateItemViewHolder, createItemViewHolder,
        // onCreateItemHolder and then onCreateHolder, so overriding any one link in that chain
        // supplies the data holders.
        return onCreateItemViewHolder(parent, viewType);
    }

    /**
     * 创建数据行的 holder。子类覆写这一个或下面任一同义方法即可。
     */
    public BaseViewHolder<?> onCreateItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public BaseViewHolder<?> createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        return onCreateItemHolder(parent, viewType);
    }

    public BaseViewHolder<?> onCreateItemHolder(@NonNull ViewGroup parent, int viewType) {
        return onCreateHolder(parent, viewType);
    }

    public BaseViewHolder<?> onCreateHolder(@NonNull ViewGroup parent, int viewType) {
        // Reached only when a subclass overrides none of the four factory methods, so the first
        // data row throws.
        throw new IllegalStateException(getClass().getName() + " creates no item holder");
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<?> holder, int position) {
        // The check uses the holder's class, not the position, so a FooterHolder never receives a
        // data item. Data holders get the base binding with getItem(position).
        if (holder instanceof FooterHolder) {
            bindFooter((FooterHolder) holder);
        } else {
            super.onBindViewHolder(holder, position);
        }
    }

    /**
     * 没有数据时表尾不显示内容。
     */
    protected void bindFooter(FooterHolder footer) {
        // Removing any earlier state view and restoring wrap-content height is needed here,
        // because LoadMoreAdapter falls back to this method when it has no state page to show.
        footer.showStateView(null, false);
        if (getDataCount() == 0) {
            footer.tvLoadMore.setVisibility(View.GONE);
        } else {
            footer.tvLoadMore.setText(hasMore ? R.string.lists_loading : R.string.lists_no_more);
            footer.tvLoadMore.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 只重绑表尾。
     */
    protected void notifyFooterChanged() {
        // getItemCount() - 1 is always the footer position, because getItemCount adds the footer
        // row.
        notifyItemChanged(getItemCount() - 1);
    }

    // ---------------- 是否还有更多 ----------------

    public void setHasMore(boolean hasMore) {
        // Every hasMore setter ends here, so each call rebinds the footer even when the value did
        // not change.
        this.hasMore = hasMore;
        notifyFooterChanged();
    }

    public void setLoadMoreEnabled(boolean enabled) {
        setHasMore(enabled);
    }

    public void setCanLoadMore(boolean canLoadMore) {
        setHasMore(canLoadMore);
    }

    public boolean isLoadMoreEnabled() {
        return hasMore;
    }

    /**
     * end 为 true 表示已到最后一页。
     */
    public void setLoadEnd(boolean end) {
        // Inverts the flag: setLoadEnd(true) makes hasMore false, so the footer shows
        // lists_no_more when there is data; setIsDraveNoEnd and setCompleted behave the same.
        setHasMore(!end);
    }

    public void setIsDraveNoEnd(boolean end) {
        setLoadEnd(end);
    }

    public void setCompleted(boolean completed) {
        setLoadEnd(completed);
    }

    /**
     * isLoadEnd and isDraveNoEnd both return the inverse of hasMore.
     */
    public boolean isLoadEnd() {
        return !hasMore;
    }

    public boolean isDraveNoEnd() {
        return !hasMore;
    }

    /**
     * 重新开始分页时调用：回到“还有更多”。
     */
    public void resetLoadMore() {
        // reset and resetFooter both arrive here, and LoadMoreAdapter also overrides this method
        // to clear its stored state.
        setHasMore(true);
    }

    public void reset() {
        resetLoadMore();
    }

    public void resetFooter() {
        resetLoadMore();
    }

    /**
     * 表尾：一行加载更多文字，或（LoadMoreAdapter 中）整块的状态页。
     */
    protected static class FooterHolder extends BaseViewHolder<Object> {

        final TextView tvLoadMore;

        private View stateView;

        FooterHolder(View itemView) {
            super(itemView);
            tvLoadMore = itemView.findViewById(R.id.tvLoadMore);
        }

        /**
         * 换上 stateView（null 则移除旧的）；fill 为 true 时表尾撑满列表高度。
         */
        void showStateView(View stateView, boolean fill) {
            // The cast requires view_item_load_more to have a FrameLayout root.
            FrameLayout container = (FrameLayout) itemView;
            // The previous view is removed first, so repeated binds keep at most one state view in
            // the container.
            if (this.stateView != null) {
                container.removeView(this.stateView);
            }
            this.stateView = stateView;
            if (stateView != null) {
                // tvLoadMore is hidden only when a state view is added; with null, its visibility
                // is left for bindFooter to set.
                tvLoadMore.setVisibility(View.GONE);
                container.addView(stateView, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            }
            // Height is set on every call, so passing fill false also undoes an earlier
            // full-height footer.
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            params.height = fill ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
            itemView.setLayoutParams(params);
        }

        @Override
        public void onBindItem(int position, Object data) {
        }
    }
}
