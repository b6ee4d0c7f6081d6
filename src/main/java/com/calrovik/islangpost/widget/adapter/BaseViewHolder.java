/*
 * A base RecyclerView holder: it keeps the bound item in data, passes clicks and long clicks on
 * the item view to optional listeners along with that item, and caches child view lookups by id.
 * bind stores the item and the listeners. The click handlers read those fields at click time, so
 * they report the item from the most recent bind.
 */
package com.calrovik.islangpost.widget.adapter;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import listener.OnItemClickListener;
import listener.OnItemLongClickListener;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

	public T data;

	/**
	 * getView fills this id-to-view cache lazily, for this holder's item view only.
	 */
	private SparseArray<View> views;

	private OnItemClickListener itemClickListener;
	private OnItemLongClickListener itemLongClickListener;

	public BaseViewHolder(View itemView) {
		super(itemView);
		this.views = new SparseArray<>();
	}

	private View.OnClickListener clickHandler = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (itemClickListener != null)
				itemClickListener.onItemClick(v, data);
		}
	};

	private View.OnLongClickListener longClickHandler = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			// Returns true whether or not a listener is set, so a long press is never followed by
			// a regular click.
			if (itemLongClickListener != null)
				itemLongClickListener.onItemLongClick(v, data);

			// 返回true表示消费长按事件
			return true;
		}
	};

	public void bind(T data, OnItemClickListener itemClickListener,
			OnItemLongClickListener itemLongClickListener) {
		this.data = data;
		this.itemClickListener = itemClickListener;
		this.itemLongClickListener = itemLongClickListener;

		// Handlers are attached only when a listener is given; if a later bind passes null, the
		// attached handler stays but finds the field null and does nothing.
		if (itemClickListener != null) {
			itemView.setOnClickListener(clickHandler);
		}

		if (itemLongClickListener != null) {
			itemView.setOnLongClickListener(longClickHandler);
		}
	}

	/**
	 * Hands off to the empty bind(int, T) hook, so a subclass can override either name.
	 */
	public void onBindItem(int position, T data) {
		bind(position, data);
	}

	/**
	 * Same hook as onBindItem under the other name some holders override.
	 */
	public void bind(int position, T data) {
	}

	/**
	 * The cast is unchecked: asking for the wrong view type fails with a ClassCastException where
	 * the result is assigned.
	 */
	@SuppressWarnings("unchecked")
	public <VT extends View> VT getView(int id) {
		View view = views.get(id);
		if (view == null) {
			view = itemView.findViewById(id);
			views.put(id, view);
		}
		return (VT) view;
	}

	/**
	 * findView is another name callers use for getView.
	 */
	public <VT extends View> VT findView(int id) {
		return getView(id);
	}
}
