/*
 * Shows a list in which each tap toggles a row's checked flag, drawing a check mark at the row's
 * end. Flags live in an int array, 0 for unchecked and anything else for checked. The adapter
 * works on the Builder's array itself, not a copy. An optional OnMultiChoiceListener sees each tap
 * first and can block the toggle. The caller reads the current flags through getCheckedItems.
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
 * 多选列表对话框
 */
public class MultiChoiceDialog extends BaseDialog {
    public class MultiChoiceAdapter extends BaseAdapter {
        private CharSequence[] items;

        /**
         * Kept by reference, so toggles write into the array given to setCheckedItems and are
         * visible to whoever holds it.
         */
        private int[] checkedItems;

        public MultiChoiceAdapter(CharSequence[] items, int[] checkedItems) {
            this.items = items;
            // With no flag array, all rows start unchecked. If items are null as well, the flags
            // stay null and toggle does nothing.
            if (checkedItems == null && items != null) {
                this.checkedItems = new int[items.length];
            } else {
                this.checkedItems = checkedItems;
            }
        }

        /**
         * Any nonzero flag becomes 0 and 0 becomes 1; for example {0, 2, 0} after toggle(1) is {0,
         * 0, 0}. An index at or past the array length is ignored.
         */
        public void toggle(int index) {
            if (checkedItems != null && checkedItems.length > index) {
                checkedItems[index] = checkedItems[index] == 0 ? 1 : 0;
                notifyDataSetChanged();
            }
        }

        /**
         * Returns the live array, so later taps keep changing what the caller holds.
         */
        public int[] getCheckedItems() {
            return this.checkedItems;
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
            // Rows beyond the flag array are shown unchecked.
            if (this.checkedItems == null || this.checkedItems.length <= position
                    || this.checkedItems[position] == 0) {
                holder.textView.setSelected(false);
                holder.textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            } else {
                holder.textView.setSelected(true);
                holder.textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.check_3_mark, 0);
            }
            return itemView;
        }

        public class ViewHolder {
            public TextView textView;
        }
    }

    public static class Builder extends BaseDialog.Builder {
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

        public Builder setItems(ArrayList<String> items) {
            // Also replaces the flags with an all-zero array of the same size. Call
            // setCheckedItems after this overload, or its flags are lost. An empty list changes
            // nothing.
            int size = items.size();
            if (size == 0) {
                return this;
            }
            String[] result = new String[size];
            for (int i = 0; i < size; i++) {
                result[i] = items.get(i);
            }
            this.items = result;
            this.checkedItems = new int[size];
            return this;
        }

        public Builder setCheckedItems(int[] checkedItems) {
            this.checkedItems = checkedItems;
            return this;
        }

        /**
         * Unlike the list overload, this leaves any earlier flag array as it is, so its length may
         * no longer match the items.
         */
        public Builder setItems(int resId) {
            this.items = getResources().getStringArray(resId);
            return this;
        }

        public Builder setListener(OnMultiChoiceListener listener) {
            this.listener = listener;
            return this;
        }

        public MultiChoiceDialog build() {
            return new MultiChoiceDialog(getContext(), this);
        }

        private CharSequence[] items;
        private OnMultiChoiceListener listener;
        private int[] checkedItems;
    }

    /**
     * Assigned from createCustomView during the superclass constructor. It must stay without an
     * initializer, or Java would reset it to null after super returns.
     */
    private MultiChoiceAdapter adapter;
    private OnMultiChoiceListener listener;

    private MultiChoiceDialog(Context context, Builder builder) {
        super(context, builder);
        setCanceledOnTouchOutside(true);
        this.listener = builder.listener;
    }

    /**
     * Null when no items were set, because no adapter is created in that case.
     */
    public int[] getCheckedItems() {
        return adapter != null ? adapter.getCheckedItems() : null;
    }

    @Override
    public DialogInterface getDialogInterface() {
        return this;
    }

    @Override
    public View createCustomView(View parent) {
        ListView listView = (ListView) inflater.inflate(R.layout.dialog_box_choice, null);
        Builder builder = (Builder) this.builder;
        // Unlike ListDialog, a listener is optional; only missing items hide the list.
        if (builder.items == null) {
            listView.setVisibility(View.GONE);
        } else {
            adapter = new MultiChoiceAdapter(builder.items, builder.checkedItems);
            listView.setVisibility(View.VISIBLE);
            listView.setAdapter(adapter);
            // The listener gets this dialog and the tapped position, not the Builder's dialogId.
            // The dialog is not dismissed here.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // 监听器返回true时不切换选中状态
                    if (listener == null || !listener.onClick(getDialogInterface(), position)) {
                        adapter.toggle(position);
                    }
                }
            });
        }
        return listView;
    }

    /**
     * Callback that runs before each toggle.
     */
    public interface OnMultiChoiceListener {
        // return true:拦截点按item事件
        boolean onClick(DialogInterface dialog, int which);
    }

}
