/*
 * Base list adapter that owns one ArrayList of items plus optional click and long-click listeners.
 * Binding casts each holder to the item type, gives it getItem(position) and the listeners, then
 * calls onBindItem. The many alternatively named data methods all lead to setData, addData or a
 * few single-item edits, and each ends in notifyDataSetChanged.
 */
package app.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calrovik.islangpost.widget.adapter.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import listener.OnItemClickListener;
import listener.OnItemLongClickListener;

/**
 * 列表适配器的底层：持有数据和条目点击监听，绑定时把 getItem(position) 交给 holder。
 * 子类给出 onCreateViewHolder；同一操作在各页面的不同叫法都在这里转到同一实现。
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder<?>> {

    /**
     * final, so getData and its aliases always return this same list; its contents are replaced by
     * clear and addAll, never by reassignment.
     */
    private final List<T> data = new ArrayList<>();

    private OnItemClickListener<T> itemClickListener;

    private OnItemLongClickListener<T> itemLongClickListener;

    @Override
    public int getItemCount() {
        return data.size();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<?> holder, int position) {
        // Unchecked cast: the holder is assumed to accept T. Subclasses that add non-data rows,
        // such as a footer, must intercept those holders before calling this method.
        BaseViewHolder<T> itemHolder = (BaseViewHolder<T>) holder;
        T item = getItem(position);
        // bind runs before onBindItem on every bind and receives the current listeners, which stay
        // null until they are set.
        itemHolder.bind(item, itemClickListener, itemLongClickListener);
        itemHolder.onBindItem(position, item);
    }

    /**
     * 不在数据范围内的位置（表头、表尾、附加格）返回 null。
     */
    public T getItem(int position) {
        // For example, with 3 items, position 3 (a footer) or -1 returns null instead of throwing
        // IndexOutOfBoundsException.
        if (position < 0 || position >= data.size()) {
            return null;
        }
        return data.get(position);
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        itemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener<T> listener) {
        itemLongClickListener = listener;
    }

    // ---------------- 数据 ----------------

    /**
     * 适配器自己的列表，调用方可直接增删，之后自行 notify。
     */
    public List<T> getData() {
        return data;
    }

    public List<T> items() {
        return data;
    }

    public List<T> getDataList() {
        return data;
    }

    /**
     * 用 list 替换全部数据；null 视为空。
     */
    public void setData(List<? extends T> list) {
        // Clearing first means that null or an empty list leaves the adapter empty. addAll copies
        // the elements, so later changes to the caller's list are not seen here.
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        // Every edit, including single inserts and removals, uses a full notifyDataSetChanged,
        // which rebinds all rows.
        notifyDataSetChanged();
    }

    public void replaceData(List<? extends T> list) {
        setData(list);
    }

    public void setNewData(List<? extends T> list) {
        setData(list);
    }

    public void setItems(List<? extends T> list) {
        setData(list);
    }

    public void refreshData(List<? extends T> list) {
        setData(list);
    }

    public void onRefreshSuccess(List<? extends T> list) {
        setData(list);
    }

    /**
     * 追加到末尾；null 视为空。
     */
    public void addData(List<? extends T> list) {
        // addData(null) still notifies, which in subclasses also rebinds the footer.
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void appendData(List<? extends T> list) {
        addData(list);
    }

    public void addItems(List<? extends T> list) {
        addData(list);
    }

    public void appendItems(List<? extends T> list) {
        addData(list);
    }

    public void addMoreData(List<? extends T> list) {
        addData(list);
    }

    public void onLoadMoreSuccess(List<? extends T> list) {
        addData(list);
    }

    public void insertItem(int index, T item) {
        // index must be within 0..size; otherwise List.add throws IndexOutOfBoundsException.
        data.add(index, item);
        notifyDataSetChanged();
    }

    public void addItem(T item) {
        data.add(item);
        notifyDataSetChanged();
    }

    public void removeItem(int index) {
        // remove(int) removes by position, so index must be within 0..size-1.
        data.remove(index);
        notifyDataSetChanged();
    }

    public void removeAt(int index) {
        removeItem(index);
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    // ---------------- 数据条数（不含表头表尾） ----------------

    public int getDataCount() {
        // All the count methods return data.size() only, never the extra footer row that
        // subclasses add to getItemCount.
        return data.size();
    }

    public int dataCount() {
        return data.size();
    }

    public int dataSize() {
        return data.size();
    }

    public int getDataSize() {
        return data.size();
    }

    public int size() {
        return data.size();
    }

    public boolean hasData() {
        return !data.isEmpty();
    }
}
