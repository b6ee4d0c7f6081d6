/*
 * Builds a centred dialog whose width is a fraction of the screen width, with an optional title
 * and subtitle, up to two buttons, and a body view supplied by a subclass. A Builder collects the
 * text, colours, backgrounds, listeners and a numeric id. The constructor turns them into views at
 * once by calling buildContentView, which inflates the base layout, asks the subclass for its body
 * through createCustomView, and then fills the title area and buttons. Button clicks report to the
 * Builder's listeners with the dialog returned by getDialogInterface and the Builder's id.
 */
package com.calrovik.islangpost.widget.dialog.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;

import com.calrovik.islangpost.R;
import com.calrovik.islangpost.widget.MaxHeightFrameLayout;
import com.solvonex.widget.InsideLineLinearLayout;

/**
 * 基本的对话框，提供标题、两个按钮、于子类自定义内容
 */
public abstract class BaseDialog extends Dialog {
    /**
     * Shared with subclasses, which cast it to their own Builder subclass inside createCustomView
     * to read their extra settings.
     */
    public Builder builder;
    public LayoutInflater inflater;
    /**
     * Used when getWidthRatio returns zero or a negative number.
     */
    private static final float DEFAULT_WIDTH_RATIO = 0.78f;

    public interface OnPositiveClickListener {
        void onClick(DialogInterface dialog, int which);
    }

    public interface OnNegativeClickListener {
        void onClick(DialogInterface dialog, int which);
    }

    /**
     * Throughout the Builder, an int colour or background of 0 means "not set", so the matching
     * view keeps its layout default.
     */
    public static class Builder {
        private Context context;
        private int titleColor;
        private CharSequence title;
        private CharSequence subTitle;
        private int subTitleColor;
        private OnNegativeClickListener negativeListener;
        private int negativeTextColor;
        private CharSequence negativeText;
        private int negativeBackground;
        private OnPositiveClickListener positiveListener;
        private int positiveTextColor;
        private CharSequence positiveText;
        private int positiveBackground;
        /**
         * Stays 0 unless the two-argument constructor is used; it is passed to button listeners as
         * their which argument.
         */
        private int dialogId;
        private int titleBackgroundColor;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder(Context context, int dialogId) {
            this.context = context;
            this.dialogId = dialogId;
        }

        public Builder setTitle(@StringRes int resId) {
            this.title = getResources().getString(resId);
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setTitleColor(@ColorRes int resId) {
            // The colour is resolved from the Context when the setter is called, not when the
            // dialog is built, so the stored value is already an ARGB int.
            this.titleColor = getResources().getColor(resId);
            return this;
        }

        public Builder setSubTitle(@StringRes int resId) {
            this.subTitle = getResources().getString(resId);
            return this;
        }

        public Builder setSubTitle(CharSequence subTitle) {
            this.subTitle = subTitle;
            return this;
        }

        public Builder setSubTitleColor(@ColorRes int resId) {
            this.subTitleColor = getResources().getColor(resId);
            return this;
        }

        public Builder setPositiveText(@StringRes int resId) {
            this.positiveText = getResources().getString(resId);
            return this;
        }

        public Builder setPositiveText(CharSequence text) {
            this.positiveText = text;
            return this;
        }

        public Builder setPositiveTextColor(@ColorRes int resId) {
            this.positiveTextColor = getResources().getColor(resId);
            return this;
        }

        public Builder setTitleBackgroundColor(@ColorRes int resId) {
            this.titleBackgroundColor = getResources().getColor(resId);
            return this;
        }

        public Builder setPositiveListener(OnPositiveClickListener listener) {
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeListener(OnNegativeClickListener listener) {
            this.negativeListener = listener;
            return this;
        }

        public Builder setNegativeText(@StringRes int resId) {
            this.negativeText = getResources().getString(resId);
            return this;
        }

        public Builder setNegativeText(CharSequence text) {
            this.negativeText = text;
            return this;
        }

        public Builder setNegativeTextColor(@ColorRes int resId) {
            this.negativeTextColor = getResources().getColor(resId);
            return this;
        }

        public Builder setPositiveBackground(@DrawableRes int resId) {
            // Only the drawable resource id is stored; it is applied with setBackgroundResource
            // when the content view is built.
            positiveBackground = resId;
            return this;
        }

        public Builder setNegativeBackground(@DrawableRes int resId) {
            negativeBackground = resId;
            return this;
        }

        public Resources getResources() {
            return context.getResources();
        }

        public Context getContext() {
            return context;
        }

        public int getDialogId() {
            return dialogId;
        }
    }

    public BaseDialog(Context context, Builder builder) {
        this(context, R.style.MMMDialog, builder);
    }

    /**
     * The content view is built inside this constructor, so a subclass's createCustomView runs
     * before that subclass's own constructor body. Fields the subclass assigns after super are
     * still unset at that point.
     */
    public BaseDialog(Context context, @StyleRes int themeResId, Builder builder) {
        super(context, themeResId);
        this.builder = builder;
        inflater = LayoutInflater.from(context);
        setContentView(buildContentView());
        // 窗口大小随内容，居中显示
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The window is sized to its content; the visible width comes from the frame layout width
        // set in buildContentView.
        if (lp != null) {
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
        }
    }

    public LayoutInflater getMInflater() {
        return inflater;
    }

    /**
     * 构建内容视图
     */
    private View buildContentView() {
        // 按屏幕宽度的比例设置对话框宽度
        int width = getContext().getResources().getDisplayMetrics().widthPixels;
        // Inflated with no parent, so the root has no layout params here; the frame layout's
        // params below come from its place inside this layout.
        View parentView = inflater.inflate(R.layout.dialog_box_base, null);
        MaxHeightFrameLayout frameLayout = parentView
                .findViewById(R.id.maxHeightFrameLayout);
        // The cast needs the frame layout's parent in dialog_box_base to give it margin-capable
        // layout params.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) frameLayout
                .getLayoutParams();
        float ratio = getWidthRatio();
        // A 1080-pixel-wide screen with the default ratio gives round(1080 × 0.78) = round(842.4)
        // = 842 pixels.
        lp.width = Math.round(width * (ratio <= 0 ? DEFAULT_WIDTH_RATIO : ratio));
        // 创建内容
        View customView = createCustomView(parentView);
        // A subclass may return null, which leaves the frame layout empty.
        if (null != customView) {
            // 子类自定义条目内容
            frameLayout.addView(customView);
        }
        // title
        InsideLineLinearLayout layout = parentView.findViewById(R.id.titleLayout);
        TextView title = parentView.findViewById(R.id.tvTitle);
        // With no title the whole title area is hidden, and any subtitle in the Builder is
        // ignored.
        if (TextUtils.isEmpty(builder.title)) {
            layout.setVisibility(View.GONE);
            layout.hideLines(View.GONE);
        } else {
            title.setText(builder.title);
            // A colour resolving to 0 cannot be applied here, because 0 means "not set".
            if (builder.titleColor != 0) {
                title.setTextColor(builder.titleColor);
            }
            TextView sub = parentView.findViewById(R.id.tvSubTitle);
            if (TextUtils.isEmpty(builder.subTitle)) {
                sub.setVisibility(View.GONE);
            } else {
                sub.setText(builder.subTitle);
                if (builder.subTitleColor != 0) {
                    sub.setTextColor(builder.subTitleColor);
                }
                sub.setVisibility(View.VISIBLE);
            }
            // A custom title background hides the divider lines and tints the title background
            // drawable with the Builder's colour.
            if (builder.titleBackgroundColor != 0) {
                layout.hideLines(View.GONE);
                layout.setBackgroundResource(R.drawable.dialog_box_title_background);
                // The cast needs dialog_box_title_background to be a shape drawable.
                GradientDrawable drawable = (GradientDrawable) layout.getBackground();
                drawable.setColor(builder.titleBackgroundColor);
            }
            layout.setVisibility(View.VISIBLE);
        }
        // A button is set up and shown only when its listener is set, so button text without a
        // listener has no effect.
        if (null != builder.positiveListener) {
            Button btn = parentView.findViewById(R.id.btnConfirm);
            if (!TextUtils.isEmpty(builder.positiveText)) {
                btn.setText(builder.positiveText);
            }
            if (builder.positiveTextColor != 0) {
                btn.setTextColor(builder.positiveTextColor);
            }
            // An explicit background takes priority. Otherwise a lone button, one with no negative
            // listener, gets the single-button background.
            if (0 != builder.positiveBackground) {
                btn.setBackgroundResource(builder.positiveBackground);
            } else if (null == builder.negativeListener) {
                btn.setBackgroundResource(R.drawable.dialog_box_prompt_single_btn);
            }
            // The listener receives getDialogInterface(), or this dialog when that returns null,
            // together with the Builder's dialogId. The handler does not dismiss the dialog
            // itself.
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (builder.positiveListener != null) {
                        builder.positiveListener.onClick(
                                getDialogInterface() == null ? BaseDialog.this
                                        : getDialogInterface(),
                                builder.dialogId);
                    }
                }
            });
            btn.setVisibility(View.VISIBLE);
        }
        if (null != builder.negativeListener) {
            Button btn = parentView.findViewById(R.id.btnCancel);
            if (!TextUtils.isEmpty(builder.negativeText)) {
                btn.setText(builder.negativeText);
            }
            if (builder.negativeTextColor != 0) {
                btn.setTextColor(builder.negativeTextColor);
            }
            // Same choice as for the confirm button: an explicit background first, otherwise the
            // single-button background when no positive listener exists.
            if (0 != builder.negativeBackground) {
                btn.setBackgroundResource(builder.negativeBackground);
            } else if (null == builder.positiveListener) {
                btn.setBackgroundResource(R.drawable.dialog_box_prompt_single_btn);
            }
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (builder.negativeListener != null) {
                        builder.negativeListener.onClick(
                                getDialogInterface() == null ? BaseDialog.this
                                        : getDialogInterface(),
                                builder.dialogId);
                    }
                }
            });
            btn.setVisibility(View.VISIBLE);
        }
        // The button bar is hidden only when neither listener is set.
        parentView.findViewById(R.id.layoutBottom).setVisibility(
                (null == builder.positiveListener && null == builder.negativeListener)
                        ? View.GONE : View.VISIBLE);
        return parentView;
    }

    /**
     * 宽度比例
     */
    public float getWidthRatio() {
        // Subclasses may override this to change the width. A value of 0 or below falls back to
        // the default in buildContentView.
        return DEFAULT_WIDTH_RATIO;
    }

    /**
     * 创建你自定义的子视图
     *
     * @param parent 父视图
     */
    public abstract View createCustomView(View parent);

    /**
     * Handed to button listeners; if it returns null, the dialog itself is used.
     */
    public abstract DialogInterface getDialogInterface();
}
