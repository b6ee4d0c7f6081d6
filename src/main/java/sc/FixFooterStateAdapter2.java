/*
 * Narrows LoadMoreAdapter's item holder hook so that subclasses build SimpleViewHolder instances.
 * The state view provider and reload listener go to the parent unchanged. Subclasses implement
 * only onCreateSimpleViewHolder, and onCreateItemViewHolder passes every call through to it.
 */
package sc;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.calrovik.islangpost.widget.adapter.BaseViewHolder;
import com.calrovik.islangpost.widget.load.ReloadListener;
import com.calrovik.islangpost.widget.load.StateViewProvider;

import adapter.SimpleViewHolder;
import app.adapter.LoadMoreAdapter;

/**
 * LoadMoreAdapter whose item hook is onCreateSimpleViewHolder.
 */
public abstract class FixFooterStateAdapter2<T> extends LoadMoreAdapter<T> {

    public FixFooterStateAdapter2(StateViewProvider stateViewProvider, ReloadListener reloadListener) {
        super(stateViewProvider, reloadListener);
    }

    @Override
    public BaseViewHolder<?> onCreateItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Returning a SimpleViewHolder where a BaseViewHolder is expected compiles, so
        // LoadMoreAdapter sees the same type as before while subclasses are held to the narrower
        // one.
        return onCreateSimpleViewHolder(parent, viewType);
    }

    public abstract SimpleViewHolder<?> onCreateSimpleViewHolder(@NonNull ViewGroup parent, int viewType);
}
