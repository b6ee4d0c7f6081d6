/*
 * Builds a message dialog on top of BaseDialog. The Builder stores the message and its gravity,
 * and passes the title and button listeners on to BaseDialog.Builder. build passes the builder
 * into the dialog, and createCustomView reads the message fields back from it to make the body
 * view.
 */
package com.calrovik.islangpost.widget.dialog.base;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.calrovik.islangpost.R;

/**
 * 提示对话框：标题、一段文字和确定/取消按钮
 */
public class BaseDialog2 extends BaseDialog {

    public static class Builder extends BaseDialog.Builder {
        /**
         * Stays null until it is set, and the TextView then shows no text.
         */
        private CharSequence message;
        /**
         * 文字的对齐方式，默认居中
         */
        private int contentGravity = Gravity.CENTER;

        public Builder(Context context) {
            super(context);
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setContentGravity(int gravity) {
            this.contentGravity = gravity;
            return this;
        }

        /**
         * These wrappers return this Builder type, so a chain can continue with setMessage or
         * setContentGravity.
         */
        public Builder setPositiveButton(OnPositiveClickListener listener) {
            setPositiveListener(listener);
            return this;
        }

        public Builder setNegativeButton(OnNegativeClickListener listener) {
            setNegativeListener(listener);
            return this;
        }

        public Builder title(CharSequence title) {
            setTitle(title);
            return this;
        }

        /**
         * Short aliases of the set methods that return the same builder.
         */
        public Builder message(CharSequence message) {
            return setMessage(message);
        }

        public Builder positiveButton(OnPositiveClickListener listener) {
            return setPositiveButton(listener);
        }

        public Builder negativeButton(OnNegativeClickListener listener) {
            return setNegativeButton(listener);
        }

        public BaseDialog2 build() {
            return new BaseDialog2(getContext(), this);
        }

        /**
         * Same as build.
         */
        public BaseDialog2 create() {
            return build();
        }
    }

    /**
     * 与 Builder 相同
     */
    public static class BaseDialogBuilder extends Builder {
        public BaseDialogBuilder(Context context) {
            super(context);
        }
    }

    public BaseDialog2(Context context, Builder builder) {
        super(context, builder);
    }

    @Override
    public View createCustomView(View parent) {
        // The constructor only accepts a BaseDialog2.Builder, which is what makes this cast hold.
        Builder builder = (Builder) this.builder;
        // Inflated with a null root, so the layout-params attributes on the layout's root element
        // are not applied.
        TextView tvMessage = (TextView) inflater.inflate(R.layout.dialog_box_message, null);
        tvMessage.setText(builder.message);
        tvMessage.setGravity(builder.contentGravity);
        return tvMessage;
    }

    @Override
    public DialogInterface getDialogInterface() {
        return this;
    }
}
