/*
 * Placeholder view for an empty list. Its Builder inflates the end-empty layout through StateView
 * and collects an optional top icon and title. The constructor then applies these to the tvEmpty
 * text view.
 */
package app.ui.state;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.calrovik.islangpost.R;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

public class EmptyStateView extends StateView {

    public EmptyStateView(Builder builder) {
        super(builder);
        initViews(builder);
    }

    /**
     * Runs after super(builder) has inflated the layout, so tvEmpty can be found. An icon of 0, or
     * an empty or null title, leaves the layout's own drawable and text in place.
     */
    private void initViews(Builder builder) {
        TextView tvEmpty = findViewById(R.id.tvEmpty);

        if (Builder.getIconRes(builder) != 0) {
            // The icon goes in the top drawable slot, above the text.
            tvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, Builder.getIconRes(builder), 0, 0);
        }

        if (!TextUtils.isEmpty(Builder.getTitle(builder))) {
            tvEmpty.setText(Builder.getTitle(builder));
        }

    }

    public static class Builder extends StateView.Builder {

        private int iconRes;

        private CharSequence title;

        /**
         * Private, so create is the only way to get this Builder from outside.
         */
        private Builder(Context context) {
            super(context, R.layout.view_load_state_end_empty);
        }

        public static Builder create(Context context) {
            return new Builder(context);
        }

        @Override
        public EmptyStateView build() {
            return new EmptyStateView(this);
        }

        /**
         * Returns the base Builder type, so in a chain, subclass setters such as setTitle must
         * come before this call.
         */
        public StateView.Builder setIconRes(@DrawableRes int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        public StateView.Builder setTitleRes(@StringRes int stringRes) {
            // Resolves the string at once through the context's resources. Between this and
            // setTitle, the last call wins.
            this.title = this.getResources().getString(stringRes);
            return this;
        }

        public StateView.Builder setTitle(CharSequence text) {
            this.title = text;
            return this;
        }

        /**
         * Static accessor that initViews uses to read the private field.
         */
        public static int getIconRes(Builder builder) {
            return builder.iconRes;
        }

        public static CharSequence getTitle(Builder builder) {
            return builder.title;
        }

    }

}
