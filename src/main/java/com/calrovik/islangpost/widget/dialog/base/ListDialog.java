/*
 * Shows a tappable list of strings below the base dialog's title and above its buttons. Tapping a
 * row marks it as selected and passes the dialog, the row position and the Builder's id to the
 * Builder's OnItemChosenListener. The list is shown only when both items and a listener are set.
 * The adapter keeps the marked index, and each rebind sets the matching row's text view selected.
 */
package com.calrovik.islangpost.widget.dialog.base;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calrovik.islangpost.R;

import java.util.ArrayList;

/**
 * 列表对话框，点按条目时标记该条目并回调监听器
 */
public class ListDialog extends BaseDialog {
    /**
     * Non-static so that it can use the outer dialog's inflater when creating rows.
     */
    public class ListAdapter extends BaseAdapter {
        private CharSequence[] items;
        private int checkedIndex;

        public ListAdapter(CharSequence[] items, int checkedIndex) {
            this.items = items;
            this.checkedIndex = checkedIndex;
        }

        @Override
        public CharSequence getItem(int position) {
            // A position past the end of the array, or a null array, yields null, which leaves
            // that row's text empty.
            return items != null && items.length > position ? items[position]
                    : null;
        }

        /**
         * notifyDataSetChanged rebinds the visible rows so the selected state moves to the new
         * index.
         */
        public void setCheckedIndex(int checkedIndex) {
            this.checkedIndex = checkedIndex;
            notifyDataSetChanged();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getCount() {
            return items != null ? items.length : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View itemView = null;
            ViewHolder holder;
            if (convertView == null) {
                // Rows are inflated once and then reused; the ViewHolder stored in the tag avoids
                // repeated findViewById calls on recycled rows.
                itemView = inflater.inflate(
                        R.layout.dialog_box_item_txt, null);
                holder = new ViewHolder();
                holder.textView = itemView.findViewById(R.id.tvContent);
                itemView.setTag(holder);
            } else {
                holder = (ViewHolder) (convertView.getTag());
                itemView = convertView;
            }
            holder.textView.setText(getItem(position));
            // Only the selected state changes here, so any checked look depends on the row
            // layout's state-based styling.
            holder.textView.setSelected(position == checkedIndex);
            return itemView;
        }

        public class ViewHolder {
            public TextView textView;
        }
    }

    public static class Builder extends BaseDialog.Builder {
        /**
         * -1 matches no position, so no row starts selected.
         */
        public int checkedItem = -1;
        private CharSequence[] items;
        private OnItemChosenListener listener;

        public Builder(Context context) {
            super(context);
        }

        public Builder(Context context, int dialogId) {
            super(context, dialogId);
        }

        public Builder setItems(CharSequence[] items) {
            this.items = items;
            return this;
        }

        /**
         * A null or empty list leaves any previously set items in place.
         */
        public Builder setItems(ArrayList<String> items) {
            if (items != null) {
                int size = items.size();
                if (size != 0) {
                    String[] result = new String[size];
                    for (int i = 0; i < size; i++) {
                        result[i] = items.get(i);
                    }
                    this.items = result;
                }
            }
            return this;
        }

        public Builder setItems(int resId) {
            this.items = getResources().getStringArray(resId);
            return this;
        }

        public Builder setCheckedItem(int checkedItem) {
            this.checkedItem = checkedItem;
            return this;
        }

        public Builder setListener(OnItemChosenListener listener) {
            this.listener = listener;
            return this;
        }

        public ListDialog build() {
            return new ListDialog(getContext(), this);
        }
    }

    /**
     * Assigned after super returns, so it is still null while createCustomView runs; the click
     * handler reads it only later, at tap time.
     */
    private OnItemChosenListener listener;

    public interface OnItemChosenListener {
        void onItemChosen(DialogInterface dialog, int which, int dialogId);
    }

    public ListDialog(Context context, Builder builder) {
        super(context, builder);
        this.listener = builder.listener;
        setCanceledOnTouchOutside(true);
    }

    @Override
    public View createCustomView(View parent) {
        ListView listView = (ListView) inflater.inflate(R.layout.dialog_box_choice, null);
        Builder builder = (Builder) this.builder;
        // The Builder's listener is checked here because the field above is not yet assigned.
        // Without both items and a listener, the list stays hidden.
        if (builder.items == null || builder.listener == null) {
            listView.setVisibility(View.GONE);
        } else {
            final ListAdapter adapter = new ListAdapter(builder.items,
                    builder.checkedItem);
            listView.setVisibility(View.VISIBLE);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The row is marked before the callback, so a listener that reads the list
                    // sees the new index. The dialog stays open unless the listener closes it.
                    adapter.setCheckedIndex(position);
                    if (listener != null) {
                        listener.onItemChosen(ListDialog.this, position, builder.getDialogId());
                    }
                }
            });
        }
        return listView;
    }

    @Override
    public DialogInterface getDialogInterface() {
        return this;
    }
}
