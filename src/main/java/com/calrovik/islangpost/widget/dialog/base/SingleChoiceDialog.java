/*
 * Shows a list where a tap moves the single check mark to the tapped row, with no callback of its
 * own. The adapter keeps one checked index and draws the check drawable and selected state only on
 * that row. The caller reads the choice with getCheckedItem, usually from a button listener of the
 * base dialog, and can reset it with clearSelection.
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
 * 单选列表对话框
 */
public class SingleChoiceDialog extends BaseDialog {
    public class SingleChoiceAdapter extends BaseAdapter {
        private CharSequence[] items;
        /**
         * -1, or any index outside the list, leaves every row unchecked.
         */
        private int checkedIndex;

        public SingleChoiceAdapter(CharSequence[] items, int checkedIndex) {
            this.items = items;
            this.checkedIndex = checkedIndex;
        }

        @Override
        public CharSequence getItem(int position) {
            return items != null && items.length > position ? items[position]
                    : null;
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
            // Both the selected state and the end drawable are reset on unchecked rows, because
            // recycled views may still carry the previous row's check mark.
            if (position != this.checkedIndex) {
                holder.textView.setSelected(false);
                holder.textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            } else {
                holder.textView.setSelected(true);
                holder.textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.check_3_mark, 0);
            }
            return itemView;
        }

        /**
         * notifyDataSetChanged redraws the visible rows so the old mark clears and the new one
         * appears.
         */
        public void setCheckedIndex(int checkedIndex) {
            this.checkedIndex = checkedIndex;
            notifyDataSetChanged();
        }

        public class ViewHolder {
            public TextView textView;
        }
    }

    public static class Builder extends BaseDialog.Builder {
        /**
         * -1 means nothing is preselected.
         */
        public int checkedItem = -1;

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
         * An empty list returns early and keeps any items set before.
         */
        public Builder setItems(ArrayList<String> items) {
            int size = items.size();
            if (size == 0) {
                return this;
            }
            String[] result = new String[size];
            for (int i = 0; i < size; i++) {
                result[i] = items.get(i);
            }
            this.items = result;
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

        public SingleChoiceDialog build() {
            return new SingleChoiceDialog(getContext(), this);
        }

        private CharSequence[] items;
    }
    /**
     * Set during the superclass constructor through createCustomView, so it must keep having no
     * initializer or it would be reset to null afterwards.
     */
    private SingleChoiceAdapter adapter;

    private SingleChoiceDialog(Context context, Builder builder) {
        super(context, builder);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public View createCustomView(View parent) {
        ListView listView = (ListView) inflater.inflate(R.layout.dialog_box_choice, null);
        Builder builder = (Builder) this.builder;
        // With no items, no adapter exists, so getCheckedItem returns -1 and clearSelection does
        // nothing.
        if (builder.items == null) {
            listView.setVisibility(View.GONE);
        } else {
            adapter = new SingleChoiceAdapter(builder.items, builder.checkedItem);
            listView.setVisibility(View.VISIBLE);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A tap only moves the mark; the choice is read later through getCheckedItem.
                    adapter.setCheckedIndex(position);
                }
            });
        }
        return listView;
    }

    /**
     * Returns the index as stored, which is the Builder's starting value until the first tap, even
     * if that value is out of range.
     */
    public int getCheckedItem() {
        return adapter != null ? adapter.checkedIndex : -1;
    }

    /**
     * Sets the index to -1, which matches no row, and redraws the list.
     */
    public void clearSelection() {
        if (adapter != null) {
            adapter.setCheckedIndex(-1);
        }
    }

    @Override
    public DialogInterface getDialogInterface() {
        return this;
    }
}
